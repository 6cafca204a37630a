/*
 * Checks licence handling in two ways. One test starts the program in a child JVM with
 * licence-vendor system properties and judges it only by its merged output log and exit code. The
 * others use the shared in-process program and fire its licence actions later with invokeLater,
 * because the modal windows those actions open would block the event thread. Meanwhile the test
 * thread polls the window list on the EDT (await), matching each window's option-pane and label
 * texts, and then disposes the dialog it found.
 */
package com.ti.et.phoenix.app;

import static org.junit.Assert.*;

import com.ti.eps.sda.SDAMessages;
import com.ti.et.app.actions.controller.BorrowReturnLicenseAction;
import com.ti.et.phoenix.gui.AboutDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The licence check of the main program, against the licence manager that finds no licence. */
public class LicenseTest {

    /**
     * Each test gets a fresh folder, deleted after it, which here serves as the child process's
     * home and app-data paths and holds its log.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Started with the licence vendor set, the check runs, refuses and the program ends. */
    @Test(timeout = 90000)
    public void safenetStartRefusesAndEnds() throws Exception {
        // Collects the child's standard output and error together.
        File log = tmp.newFile("start.log");
        // The child runs on the same Java runtime as the test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child gets the test's class path and native library path and runs Application's main
        // directly; the --add-exports options open those internal JDK packages to classes on the
        // class path.
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(java,
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
                "--add-exports", "java.desktop/sun.awt.shell=ALL-UNNAMED",
                "--add-exports", "java.desktop/sun.font=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
                "-Duser.home=" + tmp.getRoot(), "-Duser.appdata.path=" + tmp.newFolder("appdata"),
                // silent: the refusal goes to the log instead of a dialog
                "-Dlicense.vendor=SAFENET", "-Dapp.nspire.silentActivation=true",
                "-cp", System.getProperty("java.class.path"), Application.class.getName()));
        // Sending the output to a file rather than a pipe means the child can never block on
        // unread output, and merging keeps both streams in one order.
        pb.redirectErrorStream(true).redirectOutput(log);
        Process start = pb.start();
        try {
            // waitFor returns false if the child still runs after 80 s; that limit sits below the
            // 90 s test timeout, so a hanging start fails here with a clear assertion.
            assertTrue(start.waitFor(80, TimeUnit.SECONDS));
            String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            // The log is each assertion's message, so a failure shows what the child printed; the
            // child must end with exit code 255.
            assertEquals(out, 255, start.exitValue());
            // the check ends where the licence manager's signed classes are verified (no keystore here)
            assertTrue(out, out.contains("Error verifying SDA classes."));
        } finally {
            // Kills the child if an assertion failed while it still ran; for a process that has
            // already ended this has no effect.
            start.destroyForcibly();
        }
    }

    /** The showing window of that type whose message or labels hold the text. */
    private static Window await(Class<? extends Window> type, String text) throws Exception {
        // Up to 1000 polls 10 ms apart, so roughly 10 s plus the time of each EDT call.
        for (int i = 0; i < 1000; i++) {
            Window found = RunningApplication.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    // The texts are gathered afresh on every poll, and a substring match is
                    // enough.
                    if (type.isInstance(w) && w.isShowing() && texts(w, new StringBuilder()).contains(text)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no window saying " + text);
    }

    /**
     * Depth first, appends each JOptionPane's message and each JLabel's text followed by a
     * newline. An option pane is also descended into, so its inner labels add their text too, and
     * a non-string message is appended through its string form.
     */
    private static String texts(Container c, StringBuilder text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                text.append(((JOptionPane) child).getMessage()).append('\n');
            } else if (child instanceof JLabel) {
                text.append(((JLabel) child).getText()).append('\n');
            }
            if (child instanceof Container) {
                texts((Container) child, text);
            }
        }
        return text.toString();
    }

    /** Chooses the item later, as the modal windows it opens block the event thread. */
    private static void choose(String action) {
        // The action is looked up by key in the running program's action manager, with the main
        // frame as the event source. A modal dialog pumps events itself, so await's EDT calls keep
        // running.
        SwingUtilities.invokeLater(() -> RunningApplication.actions().getAction(action)
                .actionPerformed(new ActionEvent(RunningApplication.frame(), ActionEvent.ACTION_PERFORMED, action)));
    }

    private static void close(Window w) throws Exception {
        // Waits on the EDT until the window is disposed, which also ends its modal loop.
        RunningApplication.onEdt(() -> w.dispose());
    }

    /** Started as the README does (no licence vendor), the program runs unlicensed; About says so. */
    @Test(timeout = 150000)
    public void withoutVendorTheProgramRunsUnpaid() throws Exception {
        // This program was started in-process without a licence vendor, so both flags must be
        // false.
        Application app = RunningApplication.get();
        assertFalse(app.license().isSafenet());
        assertFalse(app.license().isPaidVersion());
        choose("action.about");
        // The About dialog must show the localised trial version-type text.
        close(await(AboutDialog.class, MessageUtils.lookupMessage("app.versionType.trial")));
    }

    /** Help's licence items: activation, update, reminders, diagnostics and borrowing are refused. */
    @Test(timeout = 150000)
    public void helpMenuLicenceItemsAreRefused() throws Exception {
        // Each menu item's action is compared with this action by identity to find the activation
        // item in whichever top-level menu holds it; submenus are not searched.
        final Action activate = RunningApplication.get().getActionManager().getAction("action.activate");
        JMenuItem item = RunningApplication.onEdt(() -> {
            JMenuBar bar = RunningApplication.frame().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                for (Component c : bar.getMenu(i).getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == activate) {
                        return (JMenuItem) c;
                    }
                }
            }
            return null;
        });
        // A null item here means no menu item carries the activation action.
        assertTrue(item.isEnabled());
        // The click runs later, since the refusal dialog it opens is modal.
        SwingUtilities.invokeLater(() -> item.doClick());
        // Each refusal dialog is matched by the licence library's localised message for the given
        // key.
        close(await(JDialog.class, SDAMessages.getMessage("c08")));

        choose("action.updateLicense");
        close(await(JDialog.class, SDAMessages.getMessage("c08")));
        choose("action.reminderSettings");
        close(await(JDialog.class, SDAMessages.getMessage("c01")));
        choose("action.runDiagnosticsTool");
        close(await(JDialog.class, SDAMessages.getMessage("c07")));

        BorrowReturnLicenseAction borrow = (BorrowReturnLicenseAction) RunningApplication.actions().getAction("action.license");
        // Runs and waits on the EDT, so this step ends only once the action returns.
        RunningApplication.onEdt(() -> borrow.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "borrow")));
        // The toggle stays off because nothing was borrowed.
        assertFalse(borrow.getToggleState());
        // still unlicensed, still offering activation
        assertFalse(RunningApplication.get().license().isPaidVersion());
        // The activation item must still be enabled after all the refused actions.
        assertTrue(item.isEnabled());
    }
}
