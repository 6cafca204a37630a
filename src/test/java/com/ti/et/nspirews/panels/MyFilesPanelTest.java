/*
 * Checks the handheld connection program inside the main program's files panel: that it is placed
 * there, the Help menu's OS check with a local upgrade server, saving and reopening documents on
 * the handheld, and lesson bundles. The class setup starts one simulated handheld and the program,
 * waits for the connection, and installs shared prompts that record what the program tells the
 * user. Every test uses these same static fields, so tests that check the prompts clear them
 * first. The handheld folder is emptied once after all tests.
 */
package com.ti.et.nspirews.panels;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.PXConnectProgramTest;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.TransferableFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.server.UpgradeServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The handheld connection program embedded in the main program's files panel, with the simulated USB handheld. */
public class MyFilesPanelTest
{
    /**
     * Folder standing for the handheld's storage, so tests check sent and saved files directly on
     * disk.
     */
    private static File handheld;
    private static Application app;
    /**
     * Fetched when the class loads, before start runs; only its getters are called afterwards.
     */
    private static PXConnectExternalAPI api = PXConnectExternalAPI.getInstance();
    /**
     * Records each message as kind and text in said, e.g. "info ..." or "ask ..."; shared by all
     * tests.
     */
    private static final PXConnectProgramTest.Prompts prompts = new PXConnectProgramTest.Prompts();

    @BeforeClass
    public static void start() throws Exception
    {
        handheld = PXConnectProgramTest.simulatedHandheld();
        app = RunningApplication.get();
        // Waits up to ten seconds until the connection program is initialised, hosted in the main
        // frame and has a responsive handheld; the first test's assertions catch a timeout.
        for (int i = 0; i < 100 && !(api.wasInitialized() && api.getHostFrame() == app.getMainFrame()
                && !api.getActiveHandheld().isNonResponsive()); i++)
            Thread.sleep(100);
        // Installed after the wait, so the messages of later jobs go to prompts.said.
        PXConnectApp.getInstance().setUserInfoAndPrompt(prompts);
    }

    @AfterClass
    public static void emptyHandheld()
    {
        // Runs once after all tests, so files one test left on the handheld stay visible to the
        // next.
        PXConnectProgramTest.empty(handheld);
    }

    @Test
    public void showsTheComputerAndHandheldFilesInTheFilesPanel() throws Exception
    {
        assertSame(app.getMainFrame(), api.getHostFrame());
        assertFalse(api.getActiveHandheld().isNonResponsive());
        // Null as the name finds the panel by its class alone.
        MyFilesPanel panel = RunningApplication.find(app.getMainFrame(), MyFilesPanel.class, null);
        assertTrue(SwingUtilities.isDescendingFrom(api.getComputerFileBrowser(), panel));
        assertTrue(SwingUtilities.isDescendingFrom(api.getHandheldFileBrowser(), panel));
    }

    @Test
    public void offersTheHandheldOsCheckInTheHelpMenuWhileAHandheldIsConnected() throws Exception
    {
        // The item is looked up by its localised text, so this follows the current message bundle.
        final String text = MessageUtils.lookupMessage("action.checkHandheldOSUpdates.text");
        final JMenuItem item = RunningApplication.onEdt(() -> DocumentsWorkspace.item(app.getMainFrame().getJMenuBar(), text));
        // The item may still be disabled until the connection reports a handheld; polls up to ten
        // seconds.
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

        // chosen, with a newer OS on the upgrade server, and Continue: the OS downloads and goes on to the handheld
        File folder = Files.createTempDirectory("server").toFile();
        // The OS file's content is arbitrary; only its name is referenced by the properties below.
        Files.write(new File(folder, "os.tnc").toPath(), "os".getBytes("UTF-8"));
        Files.write(new File(folder, api.getActiveHandheld().getDeviceInfo().getDeviceName() + ".properties").toPath(),
                "ProductName=Handheld OS\nProductRevision=9.0.0.1\nFile=os.tnc\n".getBytes("UTF-8"));
        UpgradeServer server = new UpgradeServer(folder,
                java.net.URI.create(System.getenv("webUpdateServer").substring("custom:".length())).getPort());
        // Cleared so that only messages from this check are looked for below.
        prompts.said.clear();
        // Answers Continue on the dialog once it is shown; stopped in finally with the server so
        // neither outlives the test, even after a timeout.
        Timer proceed = PXConnectProgramTest.pressWhenShown(null, "Continue");
        try {
            // Queued rather than run through onEdt, so this thread is not blocked while the click
            // shows its dialogs and can poll for the result.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { item.doClick(); }
            });
            for (int i = 0; i < 100 && !prompts.said.contains("info The OS was installed on the handheld."); i++)
                Thread.sleep(100);
        } finally {
            proceed.stop();
            server.stop();
        }
        // The full list is the failure message, showing what was said instead.
        assertTrue(prompts.said.toString(), prompts.said.contains("info The OS was installed on the handheld."));
        // (back after its restart, for the other tests)
        for (int i = 0; i < 100 && (api.getActiveHandheld().getINodeID() == null || api.getActiveHandheld().isNonResponsive()); i++)
            Thread.sleep(100);
    }

    @Test
    public void savesTheCurrentDocumentToTheHandheldAndOpensItAgain() throws Exception
    {
        // in a document of its own, closed at the end with the copy opened from the handheld; a
        // name of its own, as the computer copy it is written to sits in the shared temporary folder
        final String name = "homework" + System.nanoTime();
        // Baseline count; the test closes documents until it is back to this.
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
        // One entry per save dialog found: whether it showed the not-responding message.
        final List<Boolean> notRespondingShown = new ArrayList<Boolean>();
        // A javax.swing.Timer fires on the EDT, so it can fill in the dialog while the save
        // action, run through onEdt, is waiting on it; after Save the dialog is gone and later
        // ticks find nothing.
        Timer answer = new Timer(200, new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                try {
                    JDialog d = RunningApplication.findWindow(JDialog.class, "SaveToHandheldDialog.Save");
                    if (d != null) {
                        notRespondingShown.add(shows(d, "The handheld is not responding. Connect it again to see its files."));
                        RunningApplication.find(d, JTextField.class, "SaveToHandheldDialog.FileName").setText(name);
                        RunningApplication.find(d, JButton.class, "SaveToHandheldDialog.Save").doClick();
                    }
                } catch (Exception ex) {
                    // actionPerformed cannot throw checked exceptions, so they are wrapped.
                    throw new RuntimeException(ex);
                }
            }
        });
        // Started before the action, since the action does not return until its dialog is
        // answered.
        answer.start();
        try {
            RunningApplication.onEdt(new Runnable() {
                public void run() { saveAs.actionPerformed(new ActionEvent(app.getMainFrame(), 0, "saveToHandheld")); }
            });
        } finally {
            // In finally, so the timer stops even if the action throws.
            answer.stop();
        }
        // the dialog showed the handheld's files, not the message of a handheld that does not answer
        assertEquals(Arrays.asList(false), notRespondingShown);
        // The simulated handheld writes the document into its folder under the typed name with a
        // .tns extension.
        File saved = new File(handheld, name + ".tns");
        assertTrue(saved.isFile());

        // saved again: to the handheld file it came from
        saved.delete();
        // The file is deleted first, so its presence afterwards shows this second save wrote it
        // again.
        assertTrue(save());
        assertTrue(saved.isFile());

        // Where opening a handheld file puts the computer copy, in the host's shared temporary
        // folder.
        final File copy = new File(PXHost.getInstance().getTempFolder().getFullPath(), name + ".tns");
        // True only if the open succeeded and the document now open is that computer copy.
        assertTrue(RunningApplication.onEdt(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call()
            {
                return api.openFiles(TransferableFactory.createIPXFileListTransferable(
                        Arrays.asList(api.getActiveHandheld().getFile("/" + name + ".tns")))) && api.isDocumentOpen(new PXHostFile(copy));
            }
        }));

        // a save the handheld refuses (a folder holds the name) is told as the transfers tell theirs
        saved.delete();
        // A folder now holds the document's name on the handheld, so the next save cannot write
        // there.
        saved.mkdir();
        // A file inside keeps the folder from being empty.
        Files.write(new File(saved, "kept.tns").toPath(), "kept".getBytes("UTF-8"));
        prompts.said.clear();
        assertFalse(save());
        // Exactly one message, the error, and no other prompt.
        assertEquals(Arrays.asList("error The file could not be read or written on the computer."), prompts.said);
        // Removes the computer copy from the shared temporary folder.
        copy.delete();
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                // Each pass closes the last window until the count is back to the baseline; this
                // relies on the test's documents being the last ones.
                while (app.getDocumentApp().getDocumentCount() > documents)
                    app.getDocumentApp().getWindows().get(app.getDocumentApp().getDocumentCount() - 1).close(true);
            }
        });
        assertEquals(documents, app.getDocumentApp().getDocumentCount());
    }

    /** File > Save of the current document. */
    private static boolean save() throws Exception
    {
        // Run on the EDT; returns what the current document's save reports, true in the first save
        // above and false in the refused one.
        return RunningApplication.onEdt(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() { return app.getDocumentApp().focusManager().getCurrentDocController().getDocument().save(false); }
        });
    }

    /** Whether a label of that text shows in the container. */
    private static boolean shows(Container c, String text)
    {
        // Depth first; && binds tighter than ||, so a label must match both text and showing,
        // while any container, a JLabel included, is searched again. A hidden label with the text
        // gives false.
        for (Component child : c.getComponents())
            if (child instanceof JLabel && text.equals(((JLabel) child).getText()) && child.isShowing()
                    || child instanceof Container && shows((Container) child, text))
                return true;
        return false;
    }

    /** The names the view's table lists. */
    private static List<String> listed(FileBrowser browser)
    {
        // Names come from column 0 in the table's row order, so the assertions depend on how the
        // table sorts; a cell that is not an IPXFile throws ClassCastException.
        JTable table = RunningApplication.find((Container) browser.getmTableView(), JTable.class, null);
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++)
            names.add(((IPXFile) table.getValueAt(row, 0)).getName());
        return names;
    }

    @Test
    public void setsUpLessonBundlesInTheFilesPanel() throws Exception
    {
        // the student edition loads no files workspace: its files panel sets the bundles up
        assertSame(app.getMainFrame(), LessonBundlePXFactory.getInstance().getMainAppFrame());
        // A new temporary folder holding exactly the two bundles below, so the panel lists only
        // them.
        final File lessons = Files.createTempDirectory("lessons").toFile();
        File bundle = new File(lessons, "Unit.tilb");
        bundle.mkdir();
        Files.write(new File(bundle, "a.tns").toPath(), "a".getBytes("UTF-8"));
        final File other = new File(lessons, "Unit2.tilb");
        other.mkdir();
        Files.write(new File(other, "b.tns").toPath(), "b".getBytes("UTF-8"));
        final FileBrowser computer = (FileBrowser) api.getComputerFileBrowser();
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                // Window > Files
                app.getDocumentApp().getActionManager().getAction("action.showMyFilesPanel")
                        .actionPerformed(new ActionEvent(app.getMainFrame(), 0, "showMyFilesPanel"));
                // Refreshed first, since the lessons folder was made after the browser last read
                // the disk.
                computer.refresh();
                computer.selectFolderNode(lessons.getPath());
            }
        });
        // Both bundles are listed, Unit before Unit2.
        assertEquals(Arrays.asList("Unit.tilb", "Unit2.tilb"), listed(computer));

        // Opened on the first bundle's folder path.
        final LessonBundleWindow window = LessonBundlePXFactory.getInstance().createLessonBundleWindow(
                new LessonBundlePXHostFile(bundle.getPath()));
        assertEquals("Add Files...", RunningApplication.find(window, JButton.class, "LessonBundle.Button.Add").getText());
        // the student edition has no send to class
        assertNull(RunningApplication.find(window, JButton.class, "LessonBundle.Button.SendToClass"));
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                window.setVisible(true);
                // Sends the bundle to the connected handheld.
                RunningApplication.find(window, JButton.class, "LB_SEND_TO_CONNECTED").doClick();
            }
        });
        // The sent file lands in a handheld folder named after the bundle without its .tilb
        // extension.
        File sent = new File(handheld, "Unit/a.tns");
        for (int i = 0; i < 100 && !sent.exists(); i++)
            Thread.sleep(100);
        assertTrue(sent.exists());
        RunningApplication.onEdt(new Runnable() {
            public void run() { RunningApplication.find(window, JButton.class, "LB_DELETE_ACTION").doClick(); }
        });
        // Checked with no wait, right after the click returns, so the removal and the window's
        // disposal both happen within the click.
        assertFalse(bundle.exists());
        assertFalse(window.isDisplayable());
        // the files panel no longer lists it
        assertEquals(Arrays.asList("Unit2.tilb"), listed(computer));

        // the other one from the panel's right-click menu, chosen once the bundle is selected
        prompts.said.clear();
        // Enabled states of the Delete and Package Lesson Bundle items, in menu order.
        final List<Boolean> enabled = new ArrayList<Boolean>();
        RunningApplication.onEdt(new Runnable() {
            public void run()
            {
                FileTable view = (FileTable) computer.getmTableView();
                view.fireCurrentPanelChanged(); // the click gives the table the focus, then selects
                // Row 0 is Unit2.tilb, now the only row.
                view.getTable().setRowSelectionInterval(0, 0);
                JPopupMenu menu = view.getComponentPopupMenu();
                menu.show(view.getTable(), 5, 5);
                // Stays null if no item reads Delete, and the click below then throws, failing the
                // test.
                JMenuItem delete = null;
                for (Component c : menu.getComponents())
                    if (c instanceof JMenuItem && Arrays.asList("Delete", "Package Lesson Bundle").contains(((JMenuItem) c).getText())) {
                        enabled.add(c.isEnabled());
                        if ("Delete".equals(((JMenuItem) c).getText()))
                            delete = (JMenuItem) c;
                    }
                delete.doClick();
            }
        });
        // Exactly two matching items were found, both enabled.
        assertEquals(Arrays.asList(true, true), enabled);
        // Polls up to 50 times at 100 ms, about five seconds.
        for (int i = 0; i < 50 && other.exists(); i++)
            Thread.sleep(100);
        assertFalse(other.exists());
        // The deletion asked once, through the prompts, and the folder's removal shows the answer
        // let it go on.
        assertEquals(Arrays.asList("ask Delete Unit2? It will be removed for good."), prompts.said);
    }
}
