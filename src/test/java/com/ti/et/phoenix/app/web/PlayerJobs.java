/*
 * Drives the running player through its toolbar as a user would, one job per test, all sharing the
 * one player that start opens on the lesson. Jobs run in name order, so a job that changes the
 * open document, as job6 does, has to sort last. Every check of Swing state goes through await,
 * which runs a condition on the event thread and polls until it holds. Clicks and file choices are
 * queued with invokeLater, because the modal dialogs they open would otherwise block the caller.
 * Dialogs are found by what they hold, a JFileChooser or a JOptionPane, and answered by button
 * text; toolbar buttons are found by component name in the player's frame.
 */
package com.ti.et.phoenix.app.web;

import static com.ti.et.phoenix.app.RunningApplication.findAll;
import static com.ti.et.phoenix.app.RunningApplication.window;
import static org.junit.Assert.*;

import com.ti.et.phoenix.app.web.view.PlayerAboutDialog;
import com.ti.et.phoenix.app.web.view.PlayerCustomSharingSite;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.view.PrintDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The player's jobs, run by PlayerApplicationTest in a process of their own (the player takes the
 * process over): started as PlayerApplet.main with the arguments of -Dplayer.args.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerJobs {

    /**
     * The document the player was started with, taken from the first entry of player.args; start
     * waits until the player has it open, and the save jobs put their copies in its folder.
     */
    private static File lesson;

    @BeforeClass
    public static void start() throws Exception {
        // The arguments arrive as one property joined with the platform path separator: on Unix,
        // a.tns:x gives two arguments, and the first must be the lesson.
        String[] args = System.getProperty("player.args").split(File.pathSeparator);
        lesson = new File(args[0]);
        PlayerApplet.main(args);
        // the licence agreement comes first; accepted, it is kept
        await(() -> PlayerEULA.okButton != null && PlayerEULA.okButton.isShowing());
        // Checked before the click, so this run must begin with the agreement not yet accepted;
        // the assertion after the document opens then shows the acceptance was recorded.
        assertFalse(PlayerEULA.isAlreadyAccepted());
        click(PlayerEULA.okButton);
        // Waiting for the document also waits for the queued click to have run.
        await(() -> lesson.equals(PlayerApplet.getDocument()));
        assertTrue(PlayerEULA.isAlreadyAccepted());
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls up to 2000 times, 10 ms apart, so it fails after at least 20 seconds. The condition
     * runs inside invokeAndWait, so it reads Swing state on the event thread. The one-element
     * array carries the answer out of the lambda, which cannot assign a local. A checked exception
     * from the condition is wrapped, and invokeAndWait throws it back out as an
     * InvocationTargetException, which ends the wait at once.
     */
    private static void await(Condition c) throws Exception {
        for (int i = 0; i < 2000; i++) {
            final boolean[] holds = new boolean[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    holds[0] = c.holds();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (holds[0]) {
                return;
            }
            Thread.sleep(10);
        }
        fail("waited in vain");
    }

    /**
     * Throws IndexOutOfBoundsException when the container holds no component of the type.
     */
    private static <T extends Component> T first(Container c, Class<T> type) {
        return findAll(c, type).get(0);
    }

    /**
     * The text must match exactly, case included; the first match in findAll's order wins, and a
     * missing button fails the job with its text.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Toolbar buttons are told apart by component name, not by text, so a message key such as
     * player.toolbar.print picks the button; get() throws NoSuchElementException when no button
     * carries that name.
     */
    private static AbstractButton toolbar(String key) {
        return (AbstractButton) findAll(PlayerApplet.getParentFrame(), JButton.class)
                .stream().filter(b -> key.equals(b.getName())).findFirst().get();
    }

    /** Clicks later on the event thread, as the modal windows a click opens block it. */
    private static void click(AbstractButton b) {
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /**
     * The file is set and approved on a later event-thread turn, for the same reason as click:
     * approving can open a further modal dialog, such as the overwrite question, which would block
     * a caller that waited on it.
     */
    private static void choose(File file) throws Exception {
        Window w = window(x -> x instanceof JDialog && !findAll((JDialog) x, JFileChooser.class).isEmpty());
        JFileChooser chooser = first((JDialog) w, JFileChooser.class);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Waits for the dialog to close, so the next answer or choose cannot find this same dialog
     * again.
     */
    private static void answer(String buttonText) throws Exception {
        Window w = window(x -> x instanceof JDialog && !findAll((JDialog) x, JOptionPane.class).isEmpty());
        click(button((JDialog) w, buttonText));
        await(() -> !w.isShowing());
    }

    @Test
    public void job1_savesACopy() throws Exception {
        // The name is chosen without an extension, yet the file checked is copy.tns, so the save
        // adds .tns; the copy must read exactly lesson as UTF-8.
        File copy = new File(lesson.getParentFile(), "copy.tns");
        click(toolbar("player.save.button.title"));
        choose(new File(lesson.getParentFile(), "copy"));
        // The save ends in a message dialog that OK closes.
        answer("OK");
        assertEquals("lesson", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        // saving over it asks first, naming the file
        Files.write(copy.toPath(), "old".getBytes("UTF-8"));
        // Because old is written first, the second check proves the file was written again rather
        // than left over from the first save.
        click(toolbar("player.save.button.title"));
        choose(copy);
        Window w = window(x -> x instanceof JDialog && !findAll((JDialog) x, JOptionPane.class).isEmpty());
        // The question is compared with the formatted message itself, so the check fails if the
        // name shown is not copy.tns.
        assertEquals(MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text", "copy.tns"),
                first((JDialog) w, JOptionPane.class).getMessage());
        answer(MessageUtils.lookupMessage("player.save.overwrite.yes"));
        answer("OK");
        assertEquals("lesson", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void job1b_aCopyIntoAMissingFolderIsRefusedAndAskedAgain() throws Exception {
        click(toolbar("player.save.button.title"));
        // The folder missing does not exist; the save is refused with a message, then the chooser
        // comes back and is cancelled.
        choose(new File(lesson.getParentFile(), "missing/copy.tns"));
        answer("OK");
        Window chooser = window(x -> x instanceof JDialog && !findAll((JDialog) x, JFileChooser.class).isEmpty());
        SwingUtilities.invokeLater(() -> first((JDialog) chooser, JFileChooser.class).cancelSelection());
        await(() -> !chooser.isShowing());
        // The refusal must not create the folder along the way.
        assertFalse(new File(lesson.getParentFile(), "missing").exists());
    }

    @Test
    public void job1c_afterARefusedNameAnotherExistingFileIsStillAskedFor() throws Exception {
        // The save refuses con.tns even after the overwrite is confirmed; what is checked is that
        // the next choice, copy.tns, still gets its own overwrite question.
        File refused = new File(lesson.getParentFile(), "con.tns");
        File copy = new File(lesson.getParentFile(), "copy.tns");
        Files.write(refused.toPath(), "con".getBytes("UTF-8"));
        Files.write(copy.toPath(), "old".getBytes("UTF-8"));
        click(toolbar("player.save.button.title"));
        // The dialogs come in this order: the overwrite question for con.tns, the refusal message,
        // then the chooser again.
        choose(refused);
        answer(MessageUtils.lookupMessage("player.save.overwrite.yes"));
        answer("OK");
        choose(copy);
        Window w = window(x -> x instanceof JDialog && !findAll((JDialog) x, JOptionPane.class).isEmpty());
        assertEquals(MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text", "copy.tns"),
                first((JDialog) w, JOptionPane.class).getMessage());
        // Answering no returns to the chooser, and cancelling it leaves copy.tns with the old
        // text.
        answer(MessageUtils.lookupMessage("player.save.overwrite.no"));
        Window chooser = window(x -> x instanceof JDialog && !findAll((JDialog) x, JFileChooser.class).isEmpty());
        SwingUtilities.invokeLater(() -> first((JDialog) chooser, JFileChooser.class).cancelSelection());
        await(() -> !chooser.isShowing());
        assertEquals("old", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void job2_printsThroughThePrintWindow() throws Exception {
        // printed on the PDF printer that .ci/run sets up, when there is one
        Assume.assumeTrue(Arrays.stream(PrintServiceLookup.lookupPrintServices(null, null))
                .anyMatch(s -> "PDF".equals(s.getName())));
        // The job expects its output in HOME/PDF. The time limit used below is before less one
        // second, which allows for a coarse file time stamp: a file stamped 400 ms before the
        // print began still counts.
        File pdfFolder = new File(System.getenv("HOME"), "PDF");
        long before = System.currentTimeMillis();
        click(toolbar("player.toolbar.print"));
        // The print window is reached through the PrintControl singleton; the later wait expects
        // that instance to become null once printing ends.
        await(() -> PrintControl.getINSTANCE() != null && PrintControl.getINSTANCE().getPrintDialog() != null
                && PrintControl.getINSTANCE().getPrintDialog().isShowing());
        // while the print window works on the document the toolbar is off
        assertFalse(toolbar("player.toolbar.print").isEnabled());
        // The printer choice and the Print click run in one event-thread task, and both controls
        // are found by their component names, PrinterCB and PrintPB.
        SwingUtilities.invokeAndWait(() -> {
            PrintDialog dialog = PrintControl.getINSTANCE().getPrintDialog();
            ((JComboBox<?>) findAll(dialog, JComboBox.class).stream()
                    .filter(c -> "PrinterCB".equals(c.getName())).findFirst().get()).setSelectedItem("PDF");
            findAll(dialog, AbstractButton.class).stream()
                    .filter(b -> "PrintPB".equals(b.getName())).findFirst().get().doClick();
        });
        // Both must hold together: the print control gone and the toolbar enabled again.
        await(() -> PrintControl.getINSTANCE() == null && toolbar("player.toolbar.print").isEnabled());
        // The PDF can appear some time after the window closes, so the folder is polled; listFiles
        // returns null while the folder does not exist.
        await(() -> {
            File[] files = pdfFolder.listFiles();
            return files != null && Arrays.stream(files).anyMatch(f -> f.getName().endsWith(".pdf")
                    && f.lastModified() >= before - 1000 && f.length() > 0);
        });
    }

    @Test
    public void job3_undoRedoFollowTheEngineAndResetUndoesAll() throws Exception {
        // The menu update is called as the engine would call it. With states 1 and 0, undo turns
        // on and redo stays off; states 0 and 1 then turn redo on.
        SwingUtilities.invokeAndWait(() -> HostApplication.updateMenu(0, new int[] { 2010, 2011 }, new int[] { 1, 0 }));
        assertTrue(toolbar("player.toolbar.undo").isEnabled());
        assertFalse(toolbar("player.toolbar.redo").isEnabled());
        // the engine here has nothing to undo: undo and reset leave the document as it is
        SwingUtilities.invokeAndWait(() -> toolbar("player.toolbar.undo").doClick());
        SwingUtilities.invokeAndWait(() -> HostApplication.updateMenu(0, new int[] { 2010, 2011 }, new int[] { 0, 1 }));
        assertTrue(toolbar("player.toolbar.redo").isEnabled());
        // These clicks run directly inside invokeAndWait, unlike click, so each has finished
        // before the next line; after reset the lesson must still be the open document.
        SwingUtilities.invokeAndWait(() -> toolbar("player.toolbar.redo").doClick());
        SwingUtilities.invokeAndWait(() -> toolbar("player.toolbar.reset").doClick());
        assertEquals(lesson, PlayerApplet.getDocument());
    }

    @Test
    public void job4_aboutShowsTheVersion() throws Exception {
        click(toolbar("player.toolbar.about"));
        Window about = window(w -> w instanceof PlayerAboutDialog);
        // Some label must end in a colon followed by the version; String.valueOf turns a label
        // with no text into the text null, which simply fails to match.
        assertTrue(findAll((Container) about, JLabel.class).stream()
                .anyMatch(l -> String.valueOf(l.getText()).endsWith(":" + PlayerApplet.getVersion())));
        click(button((Container) about, "OK"));
        await(() -> !about.isShowing());
    }

    @Test
    public void job5_sharesWithTheKeptSitesAndACustomOne() throws Exception {
        click(toolbar("player.toolbar.share"));
        // The share window is the dialog that holds at least one site row.
        JDialog share = (JDialog) window(w -> w instanceof JDialog
                && !findAll((JDialog) w, PlayerCustomSharingSite.class).isEmpty());
        // Everything here runs in one event-thread task, and the listeners are called directly
        // rather than through the event queue, so the new row exists and is filled in before the
        // window is closed.
        SwingUtilities.invokeAndWait(() -> {
            List<PlayerCustomSharingSite> rows = findAll(share, PlayerCustomSharingSite.class);
            // The first row must be the site already kept, Our school.
            assertEquals("Our school", rows.get(0).getSiteName());
            JLabel add = findAll(share, JLabel.class).stream()
                    .filter(l -> l.getText() != null && l.getText().contains("Add a site")).findFirst().get();
            for (MouseListener m : add.getMouseListeners()) {
                m.mouseReleased(new MouseEvent(add, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            }
            rows = findAll(share, PlayerCustomSharingSite.class);
            // The added row is the second one; its first text field takes the name and its second
            // the address.
            List<JTextField> fields = findAll(rows.get(1), JTextField.class);
            fields.get(0).setText("My class");
            fields.get(1).setText("localhost/class");
            for (FocusListener f : fields.get(1).getFocusListeners()) {
                f.focusLost(new FocusEvent(fields.get(1), FocusEvent.FOCUS_LOST));
            }
            // dispatchEvent handles the closing synchronously, so the sites file is read only
            // after this task has returned.
            share.dispatchEvent(new WindowEvent(share, WindowEvent.WINDOW_CLOSING));
        });
        File sites = new File(PlatformManagement.getPreferencesFolder(),
                "Texas Instruments/ClassroomDesktop-Player/playersites.xml");
        String kept = new String(Files.readAllBytes(sites.toPath()), "UTF-8");
        // The file content is the failure message, so a failure shows what was kept.
        assertTrue(kept, kept.contains("<entry key=\"My class\">http://localhost/class</entry>"));
        assertTrue(kept, kept.contains("<entry key=\"Our school\">http://localhost/school</entry>"));
    }

    @Test
    public void job6_opensAnotherDocumentByTheButton() throws Exception {
        File other = new File(lesson.getParentFile(), "other.tns");
        click(toolbar("player.open.button.title"));
        // other.tns must already exist in the lesson's folder.
        choose(other);
        // another document is open: the player asks before replacing it
        answer(MessageUtils.lookupMessage("player.open.warning.accept"));
        // This job sorts last, so no earlier job sees any document but the lesson.
        await(() -> other.equals(PlayerApplet.getDocument()));
    }
}
