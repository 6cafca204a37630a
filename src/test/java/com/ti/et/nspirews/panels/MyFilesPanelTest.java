package com.ti.et.nspirews.panels;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.PXConnectProgramTest;
import com.ti.eps.pxconnect.gui.deviceExplorer.TransferableFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The handheld connection program embedded in the main program's files panel, with the simulated USB handheld. */
public class MyFilesPanelTest
{
    private static File handheld;
    private static Application app;
    private static PXConnectExternalAPI api = PXConnectExternalAPI.getInstance();

    @BeforeClass
    public static void start() throws Exception
    {
        handheld = PXConnectProgramTest.simulatedHandheld();
        app = RunningApplication.get();
        for (int i = 0; i < 100 && !(api.wasInitialized() && api.getHostFrame() == app.getMainFrame()
                && !api.getActiveHandheld().isNonResponsive()); i++)
            Thread.sleep(100);
        PXConnectApp.getInstance().setUserInfoAndPrompt(new PXConnectProgramTest.Prompts());
    }

    @AfterClass
    public static void emptyHandheld()
    {
        PXConnectProgramTest.empty(handheld);
    }

    @Test
    public void showsTheComputerAndHandheldFilesInTheFilesPanel() throws Exception
    {
        assertSame(app.getMainFrame(), api.getHostFrame());
        assertFalse(api.getActiveHandheld().isNonResponsive());
        MyFilesPanel panel = RunningApplication.find(app.getMainFrame(), MyFilesPanel.class, null);
        assertTrue(SwingUtilities.isDescendingFrom(api.getComputerFileBrowser(), panel));
        assertTrue(SwingUtilities.isDescendingFrom(api.getHandheldFileBrowser(), panel));
    }

    @Test
    public void offersTheHandheldOsCheckInTheHelpMenuWhileAHandheldIsConnected() throws Exception
    {
        final String text = MessageUtils.lookupMessage("action.checkHandheldOSUpdates.text");
        final JMenuItem item = RunningApplication.onEdt(new java.util.concurrent.Callable<JMenuItem>() {
            public JMenuItem call()
            {
                for (int m = 0; m < app.getMainFrame().getJMenuBar().getMenuCount(); m++)
                    for (java.awt.Component c : app.getMainFrame().getJMenuBar().getMenu(m).getMenuComponents())
                        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                            return (JMenuItem) c;
                return null;
            }
        });
        for (int i = 0; i < 100 && !item.isEnabled(); i++)
            Thread.sleep(100);
        assertTrue(item.isEnabled());
        // it follows the handheld connection's own check
        RunningApplication.onEdt(new Runnable() {
            public void run() { api.getCheckOSUpdateAction().setEnabled(false); }
        });
        assertFalse(item.isEnabled());
        RunningApplication.onEdt(new Runnable() {
            public void run() { api.getCheckOSUpdateAction().setEnabled(true); }
        });
        assertTrue(item.isEnabled());
    }

    @Test
    public void savesTheCurrentDocumentToTheHandheldAndOpensItAgain() throws Exception
    {
        // in a document of its own, closed at the end with the copy opened from the handheld
        final int documents = app.getDocumentApp().getDocumentCount();
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                app.getDocumentApp().getActionManager().getAction("action.newDocument")
                        .actionPerformed(new ActionEvent(app.getMainFrame(), 0, "newDocument"));
            }
        });
        assertEquals(documents + 1, app.getDocumentApp().getDocumentCount());
        final Action saveAs = app.getDocumentApp().getActionManager().getAction("action.saveToHandheld");
        Timer answer = new Timer(200, new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                try {
                    JDialog d = RunningApplication.findWindow(JDialog.class, "SaveToHandheldDialog.Save");
                    if (d != null) {
                        RunningApplication.find(d, JTextField.class, "SaveToHandheldDialog.FileName").setText("homework");
                        RunningApplication.find(d, JButton.class, "SaveToHandheldDialog.Save").doClick();
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        answer.start();
        try {
            RunningApplication.onEdt(new Runnable() {
                public void run() { saveAs.actionPerformed(new ActionEvent(app.getMainFrame(), 0, "saveToHandheld")); }
            });
        } finally {
            answer.stop();
        }
        File saved = new File(handheld, "homework.tns");
        assertTrue(saved.isFile());

        // saved again: to the handheld file it came from
        saved.delete();
        assertTrue(RunningApplication.onEdt(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() { return app.getDocumentApp().focusManager().getCurrentDocController().getDocument().save(false); }
        }));
        assertTrue(saved.isFile());

        final File copy = new File(PXHost.getInstance().getTempFolder().getFullPath(), "homework.tns");
        assertTrue(RunningApplication.onEdt(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call()
            {
                return api.openFiles(TransferableFactory.createIPXFileListTransferable(
                        Arrays.asList(api.getActiveHandheld().getFile("/homework.tns")))) && api.isDocumentOpen(new PXHostFile(copy));
            }
        }));
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                while (app.getDocumentApp().getDocumentCount() > documents)
                    app.getDocumentApp().getWindows().get(app.getDocumentApp().getDocumentCount() - 1).close(true);
            }
        });
        assertEquals(documents, app.getDocumentApp().getDocumentCount());
    }

    @Test
    public void setsUpLessonBundlesInTheFilesWorkspace() throws Exception
    {
        // as the teacher and classroom editions load it (Application.loadApplicationClass)
        RunningApplication.onEdt(new Runnable() {
            public void run() { new MyFilesApplication(app); }
        });
        assertSame(app.getMainFrame(), LessonBundlePXFactory.getInstance().getMainAppFrame());
        File bundle = new File(Files.createTempDirectory("lessons").toFile(), "Unit.tilb");
        bundle.mkdir();
        Files.write(new File(bundle, "a.tns").toPath(), "a".getBytes("UTF-8"));
        final LessonBundleWindow window = LessonBundlePXFactory.getInstance().createLessonBundleWindow(
                new LessonBundlePXHostFile(bundle.getPath()));
        assertEquals("Add Files...", RunningApplication.find(window, JButton.class, "LessonBundle.Button.Add").getText());
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                window.setVisible(true);
                RunningApplication.find(window, JButton.class, "LB_SEND_TO_CONNECTED").doClick();
            }
        });
        File sent = new File(handheld, "Unit/a.tns");
        for (int i = 0; i < 100 && !sent.exists(); i++)
            Thread.sleep(100);
        assertTrue(sent.exists());
        RunningApplication.onEdt(new Runnable() {
            public void run() { RunningApplication.find(window, JButton.class, "LB_DELETE_ACTION").doClick(); }
        });
        assertFalse(bundle.exists());
        assertFalse(window.isDisplayable());
    }
}
