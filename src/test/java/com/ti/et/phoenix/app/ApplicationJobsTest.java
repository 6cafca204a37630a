package com.ti.et.phoenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.nspirews.panels.DocumentsToolbox;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** Jobs of the running main program: workspace, welcome screen and recent documents, About, files handed in, language. */
public class ApplicationJobsTest
{
    /**
     * Waits on the event thread, so the action's effects are done on return; an action that opens
     * a modal dialog would block here, so such actions go through clickMenuItem.
     */
    private static void perform(final String actionKey) throws Exception
    {
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                RunningApplication.actions().getAction(actionKey).actionPerformed(new ActionEvent(RunningApplication.frame(), 0, actionKey));
            }
        });
    }

    /** Waits for a showing dialog of that title (or holding a component of that name). */
    private static JDialog waitForDialog(final String title, final String componentName) throws Exception
    {
        // A null title or name matches any; the name may be the dialog's own or belong to a
        // component inside it.
        return (JDialog) RunningApplication.window(w -> w instanceof JDialog
            && (title == null || title.equals(((JDialog) w).getTitle()))
            && (componentName == null || componentName.equals(w.getName())
                || RunningApplication.find(w, java.awt.Component.class, componentName) != null));
    }

    @Test
    public void workspaceSwitchResetAndF6BetweenPanels() throws Exception
    {
        final Application app = RunningApplication.get();
        perform("action.nspirePerspective");
        assertEquals(Application.NSPIRE_PERSPECTIVE, app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());
        // a workspace without a perspective here: the switch fails and the documents workspace stays, so switching goes on
        perform("action.myfilesPerspective");
        perform("action.nspirePerspective");
        assertEquals(Application.NSPIRE_PERSPECTIVE, app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());

        final DocumentsToolbox toolbox = (DocumentsToolbox) app.getPerspective().getLeftPanel();
        // Window > Hide panel automatically hides the toolbox to its side, and brings it back
        clickMenuItem(DocumentsWorkspace.actions().getAction("action.autohidePanel"));
        RunningApplication.flushEdt();
        assertTrue(toolbox.isAutohide());
        clickMenuItem(DocumentsWorkspace.actions().getAction("action.autohidePanel"));
        RunningApplication.flushEdt();
        assertFalse(toolbox.isAutohide());
        assertTrue(toolbox.isShowing());
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                // F6 and Shift+F6 pressed in a panel of the workspace
                JTabbedPane panel = toolbox.getTabbedPane();
                // F6 has to move between tabs, so the toolbox needs at least two.
                int tabs = panel.getTabCount();
                assertTrue(tabs > 1);
                int start = toolbox.getSelectedTab();
                press(panel, 0);
                // One F6 moves to the next tab and wraps around at the end: with 3 tabs, going
                // from tab 2 lands on tab 0.
                assertEquals((start + 1) % tabs, toolbox.getSelectedTab());
                press(panel, KeyEvent.SHIFT_DOWN_MASK);
                press(panel, KeyEvent.SHIFT_DOWN_MASK);
                // Two Shift+F6 from start+1 land on start-1, wrapping: with start 0 and 3 tabs,
                // that is tab 2.
                assertEquals((start + tabs - 1) % tabs, toolbox.getSelectedTab());
                // One more F6 brings the selection back to the starting tab.
                press(panel, 0);

                // reset brings a hidden panel back
                app.getPerspective().getDockingManager().hideFrame(toolbox.getKey());
                assertFalse(toolbox.isShowing());
            }
        });
        // Performed outside the runnable above, because perform itself waits on the event thread.
        perform("action.resetPerspective");
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                assertTrue(toolbox.isShowing());
            }
        });
    }

    /** F6 with the modifiers, pressed while the component has the focus. */
    private static void press(Component c, int modifiers)
    {
        // Sent straight to the component rather than through the focus manager.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void secondLaunchHandsFileThroughPortAndWelcomeScreenListsItAsRecent() throws Exception
    {
        final Application app = RunningApplication.get();
        final File lesson = new File(RunningApplication.documentsFolder(), "lesson.tns");
        // a document file as the engine keeps them: its bytes
        java.nio.file.Files.write(lesson.toPath(), new byte[] { 1, 2, 3 });
        assertTrue(lesson.isFile());

        // the second launch's hand-over: the file name on the student edition's port (CAS: 45001), when this
        // program got it (another program on the machine may hold it)
        boolean listening = false;
        // The listener thread runs only when this program bound the port, so its name shows
        // whether the hand-over can be tested.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            listening |= "OpenFileListener".equals(t.getName()) && t.isAlive();
        }
        int port = ProductConfig.isCASEnabled() ? 45001 : 45002;
        Assume.assumeTrue("port " + port + " is taken by another program", listening);
        // Counted before the hand-overs, so only the documents they add are compared.
        final int documents = RunningApplication.onEdt(new Callable<Integer>()
        {
            public Integer call()
            {
                return app.getDocumentApp().getDocumentCount();
            }
        });
        // what is no document is dropped; "-n" asks for a blank document
        handOver(port, "notes.txt");
        handOver(port, "-n");
        handOver(port, lesson.getPath());
        // Polls for up to 100 × 50 ms = 5 s until the lesson is open.
        for (int i = 0; i < 100 && !RunningApplication.onEdt(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return app.getDocumentApp().isDocumentOpen(lesson);
            }
        }); i++)
        {
            Thread.sleep(50);
        }
        // Plus 2: the blank document from "-n" and the lesson; notes.txt adds none. The -1 makes
        // the assertion fail when the lesson is not open.
        assertEquals(documents + 2, (int) RunningApplication.onEdt(new Callable<Integer>()
        {
            public Integer call()
            {
                return app.getDocumentApp().isDocumentOpen(lesson) ? app.getDocumentApp().getDocumentCount() : -1;
            }
        }));

        // the welcome screen, from its action, lists it among the recent documents
        perform("action.welcome");
        JDialog welcome = waitForDialog(null, "WelcomeScreen");
        JList recent = RunningApplication.find(welcome, JList.class, "recentDocumentsList");
        // The lesson, opened last, is expected first in the list.
        assertEquals("lesson.tns", recent.getModel().getElementAt(0).toString());
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                // Closed so that later tests do not find the welcome dialog still showing.
                app.getWelcomeManager().closeDialog();
            }
        });
    }

    /** The menu bar's item of the action, picked later on the EDT (it may open a modal dialog). */
    private static void clickMenuItem(final Action action)
    {
        assertTrue(action != null);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // A press time of 0 ms.
                DocumentsWorkspace.item(RunningApplication.frame().getJMenuBar(), action).doClick(0);
            }
        });
    }

    @Test
    public void aboutShowsTheUnlicensedTrialState() throws Exception
    {
        clickMenuItem(RunningApplication.actions().getAction("action.about"));
        final JDialog about = waitForDialog(null, MessageUtils.lookupMessage("about.name"));
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                JLabel name = RunningApplication.find(about, JLabel.class, "AppNameLabel");
                String title = name.getText();
                // the background image holds the texts placed over it, up to 500 x 500
                Dimension size = about.getContentPane().getSize();
                // The size is at least 500 in both directions.
                assertTrue(size.toString(), size.width >= 500 && size.height >= 500);
                assertTrue(title, title.contains(MessageUtils.lookupMessage("app.versionType.trial")));
                // the refusing licence manager has no licence number to show
                assertEquals("", RunningApplication.get().license().getLicenseNumber());
                // Closed through its OK button, as a user would.
                DocumentsWorkspace.click(name, "OK");
            }
        });
        // Waits up to 100 × 20 ms = 2 s for the dialog to close.
        for (int i = 0; i < 100 && about.isShowing(); i++)
        {
            Thread.sleep(20);
        }
        assertFalse(about.isShowing());
    }

    @Test
    public void changedLanguageIsKeptForTheNextStart() throws Exception
    {
        RunningApplication.get();
        final String before = UserPropertyManagement.getLocale();
        // Queued rather than waited for: the action shows modal dialogs, and onEdt would block
        // until they closed.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RunningApplication.actions().getAction("action.changeLocale").actionPerformed(null);
            }
        });
        try
        {
            // The language is chosen by its display name, as the dialog lists it.
            answer(waitForDialog(MessageUtils.lookupMessage("changeLocaleDialog.title"), null), Settings.getLocaleName("de"));
            // "Quit Later": the program goes on in its language
            answer(waitForDialog(MessageUtils.lookupMessage("changeLocaleDialog.title"), null), MessageUtils.lookupMessage("changeLocaleDialog.quitAppLater"));
            assertEquals("de", UserPropertyManagement.getLocale());
            assertFalse(RunningApplication.get().isClosed());
        }
        finally
        {
            // Restored so later tests and later starts keep the earlier language.
            UserPropertyManagement.setLocale(before);
        }
    }

    private static void handOver(int port, String line) throws Exception
    {
        // Over loopback; the program reads one line, the file name or "-n".
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes("UTF-8"));
        // Ends the output side, so the program sees the end of its input.
        socket.shutdownOutput();
        // the program closes the connection once it has read the name
        socket.getInputStream().read();
        socket.close();
    }

    private static void answer(final JDialog dialog, final Object value) throws Exception
    {
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                JOptionPane pane = RunningApplication.find(dialog, JOptionPane.class, null);
                // An input pane takes the answer as its input value and is then confirmed with OK;
                // a message pane takes the chosen option as its value.
                if (pane.getWantsInput())
                {
                    pane.setInputValue(value);
                    pane.setValue(JOptionPane.OK_OPTION);
                }
                else
                {
                    pane.setValue(value);
                }
            }
        });
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
        {
            Thread.sleep(20);
        }
        assertFalse(dialog.isShowing());
    }
}
