/*
 * Drives the running application from the test thread through RunningApplication. Every test
 * instance calls start through its field initializers and switches to the Documents workspace, and
 * endClass stops the class session after every test. Clicks that bring up a dialog are posted with
 * invokeLater, which returns at once, and the test then finds the dialog with window and a
 * predicate. onEdt runs a block on the event thread and, where the test needs a value, hands back
 * its result. Classes are added to the roster held by NavCompLocator, which the tests share.
 */
package com.ti.et.app.nav;

import static com.ti.et.phoenix.app.RunningApplication.findAll;
import static com.ti.et.phoenix.app.RunningApplication.window;
import static org.junit.Assert.*;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.app.nav.view.ClassDropDownMenu;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The classroom edition's menus as a teacher uses them: Class > Select Class, File > Settings >
 * Change Database Location, File > Send to Class, Class > End Class with files waiting, and the
 * debug toolkit's keys.
 */
public class NavigatorMenusClassroomEditionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Field initializers run for each new instance, so start, and with it the workspace switch,
     * runs before every test.
     */
    private final Application app = start();
    private final NspireApplication docs = (NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

    private static Application start() {
        System.setProperty("shiny.port", "0");
        Application app = RunningApplication.get();
        try {
            // the edition starts in the Content workspace: Window > Documents Workspace
            RunningApplication.onEdt(() -> app.getActionManager().getAction("action.nspirePerspective").actionPerformed(null));
        } catch (Exception e) {
            // start runs from a field initializer, which may not throw a checked exception here,
            // so a failure from onEdt is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return app;
    }

    @After
    public void endClass() throws Exception {
        // Stops any class session so that one started by a test doesn't carry over into the next;
        // tests that never start one also pass through here.
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession());
    }

    /**
     * Creates the class and adds it to the roster. The class picker isn't refreshed here, so tests
     * that use the picker call updateList themselves.
     */
    private static ClassPeriod addClass(String name) {
        ClassPeriod cp = new ClassPeriod(new ClassPeriodName(name), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(cp);
        return cp;
    }

    /**
     * Returns the first AbstractButton under c whose text equals text exactly; text.equals
     * tolerates buttons with null text. If no button matches, the test fails with the label it
     * looked for.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test(timeout = 60000)
    public void selectClassStartsTheClassPicked() throws Exception {
        // made in this order; the class picker lists them by name
        addClass("Geometry");
        addClass("Algebra");
        // Refreshes the picker so the classes just added appear in the Select Class menu.
        RunningApplication.onEdt(() -> ((NavigatorApplication) app.getAppDelegateManager().getDelegate(Application.NAV_APP))
            .getGlobalToolBar().getClassPicker().updateList(false));

        // Class > Select Class > Algebra, then Class > Begin Class
        RunningApplication.onEdt(() -> {
            // Takes the first ClassDropDownMenu in the main frame's menu bar; its buttons carry
            // the class names.
            ClassDropDownMenu selectClass = findAll(RunningApplication.frame().getJMenuBar(), ClassDropDownMenu.class).get(0);
            button(selectClass, "Algebra").doClick();
        });
        RunningApplication.onEdt(() -> docs.getActionManager().getAction("action.navigatorws.classroom.beginEndClass").actionPerformed(null));
        // Begin Class must have started a session for the class clicked, not for the one added
        // first.
        assertEquals("Algebra", ClassSession.getCurrent().getPeriod().getNameString());
    }

    /** Tools > Change Database Location, Browse, past its warning, picks the folder; the location dialog stays open. */
    private static JDialog pickDatabaseFolder(final File folder) throws Exception {
        // Posted rather than run with onEdt because the click brings up the location dialog;
        // window then finds that dialog.
        SwingUtilities.invokeLater(() -> NspireMenuBar.nspireMenuItemMap.get("action.changeDatabaseLocation").doClick());
        final JDialog location = (JDialog) window(w -> w instanceof JDialog && "Database Location".equals(((JDialog) w).getTitle()));
        SwingUtilities.invokeLater(() -> button(location, "Browse").doClick());

        // the warning before the folder is picked
        Window warning = window(w -> !findAll((Container) w, JOptionPane.class).isEmpty());
        // Like the titles and labels checked later, the warning's text must not contain "###".
        assertFalse(findAll((Container) warning, JOptionPane.class).get(0).getMessage().toString().contains("###"));
        // The warning's first JButton is taken as the one that goes on to the folder chooser.
        SwingUtilities.invokeLater(() -> findAll((Container) warning, JButton.class).get(0).doClick());
        final Window chooser = window(w -> !findAll((Container) w, JFileChooser.class).isEmpty());
        RunningApplication.onEdt(() -> {
            JFileChooser fc = findAll((Container) chooser, JFileChooser.class).get(0);
            // Selecting and then approving the folder takes the same path as a user choosing it in
            // the chooser.
            fc.setSelectedFile(folder);
            fc.approveSelection();
        });
        // Returns only after window finds the location dialog again once the chooser has been
        // approved.
        window(w -> w == location);
        return location;
    }

    @Test(timeout = 60000)
    public void changeDatabaseLocationShowsItsTexts() throws Exception {
        final JDialog location = pickDatabaseFolder(tmp.newFolder("database"));
        SwingUtilities.invokeLater(() -> button(location, "OK").doClick());

        // the dialog that offers to quit: its title and its message
        final Dialog quit = (Dialog) window(w -> "LocaleDialog".equals(w.getName()));
        assertFalse(quit.getTitle().contains("###"));
        for (JLabel label : findAll(quit, JLabel.class)) {
            assertFalse(label.getText(), label.getText().contains("###"));
        }
        // Closes the quit offer through the button named QuitLaterPB.
        RunningApplication.onEdt(() -> RunningApplication.find(quit, JButton.class, "QuitLaterPB").doClick());
    }

    @Test(timeout = 60000)
    public void escapeAfterPickingADatabaseFolderKeepsTheStoredOne() throws Exception {
        // Read before the folder is picked so the value can be compared after the dialog is
        // dismissed.
        final String stored = NavCompLocator.getInstance().getPropertyManager().getApplicationProps().getProperty("database.path");
        final JDialog location = pickDatabaseFolder(tmp.newFolder("unwanted"));

        // Escape closes the dialog instead of Cancel
        RunningApplication.onEdt(() -> location.getRootPane().dispatchEvent(new KeyEvent(location.getRootPane(),
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        // Lets queued events run before the dialog's visibility is checked.
        RunningApplication.flushEdt();
        assertFalse(location.isShowing());
        // Picking the folder alone must not have changed the stored database path.
        assertEquals(stored, NavCompLocator.getInstance().getPropertyManager().getApplicationProps().getProperty("database.path"));
    }

    @Test(timeout = 60000)
    public void sendToClassOpensTheSendWizardWithTheDocument() throws Exception {
        ClassPeriod biology = addClass("Biology");
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(biology);
        // Send to Class follows the class session
        final JMenuItem sendToClass = NspireMenuBar.nspireMenuItemMap.get("action.navigatorws.tools.sendToClass");
        // With a class selected but no session running, Send to Class stays disabled; starting the
        // session must enable it.
        assertFalse(sendToClass.isEnabled());
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30));
        assertTrue(sendToClass.isEnabled());
        // The current document's file name is read on the event thread and compared with the
        // wizard's first entry.
        final String document = RunningApplication.onEdt(() -> docs.focusManager().getCurrentDocController().getDocument().getDocumentFileName());

        // File > Send to Class: the wizard, with the current document among the files to send
        SwingUtilities.invokeLater(() -> sendToClass.doClick());
        final Window wizard = window(w -> w instanceof SimpleWizardDialog);
        RunningApplication.onEdt(() -> {
            // The first JList in the wizard lists the files to send, and its first element, a
            // File, must be the current document.
            assertEquals(document, ((File) findAll((Container) wizard, JList.class).get(0).getModel().getElementAt(0)).getName());
            button(wizard, "Cancel").doClick();
        });

        // the lesson bundle's Send to Class still sends the document straight to the connected
        // handhelds: the simulated one on USB
        RunningApplication.onEdt(() -> PXConnectExternalAPI.getInstance().getSaveableFactory().doSendToClass());
        assertTrue(new File(RunningApplication.folder(), "handheld/" + document).isFile());
    }

    @Test(timeout = 60000)
    public void endClassWarnsThatFilesWaitingForStudentsNotLoggedInAreRemoved() throws Exception {
        ClassPeriod physics = addClass("Physics");
        Student eve = new Student("eve", "Eve", "Ash", "Evie", "S5");
        Student finn = new Student("finn", "Finn", "Orr", "Finny", "S6");
        physics.add(eve);
        physics.add(finn);
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(physics);
        RunningApplication.onEdt(() -> ((NavigatorApplication) app.getAppDelegateManager().getDelegate(Application.NAV_APP))
            .getGlobalToolBar().getClassPicker().updateList(false));
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30));
        // Only Eve's handheld connects and logs in, so Finn is the student whose copy is left
        // waiting.
        new DummyPhoenixDevice(true).connectAndLogin("eve", "pw");
        // a file sent to both: Eve gets it, Finn's waits until he logs in
        NavOneHomeFactory.getInstance().getNavActionsFacade().sendFiles(
            new SendableToClassList(Arrays.asList(tmp.newFile("quiz.tns")), physics), new Person[] { eve, finn }, "", true);

        // Class > End Class: the warning says what ending does to the waiting file; Cancel keeps the class
        SwingUtilities.invokeLater(() -> NspireMenuBar.nspireMenuItemMap.get("action.navigatorws.classroom.beginEndClass").doClick());
        // The warning is found by its title once the End Class click has been posted.
        final Window warning = window(w -> w instanceof Dialog && "End Class".equals(((Dialog) w).getTitle()));
        RunningApplication.onEdt(() -> {
            // String.valueOf turns a null message into "null", so a missing message fails the
            // assertion rather than throwing.
            assertTrue(String.valueOf(findAll((Container) warning, JOptionPane.class).get(0).getMessage()).contains("Ending the class removes them"));
            button(warning, "Cancel").doClick();
        });
        // Cancel must leave the session running, so a current session still exists.
        assertNotNull(ClassSession.getCurrent());
    }

    @Test(timeout = 60000)
    public void ctrlShiftAltDOpensTheDebugToolkit() throws Exception {
        final Component page = RunningApplication.onEdt(() -> docs.focusManager().getCurrentDocController().getCardViewer());
        // The masks build up as keys go down: Control carries CTRL, Shift carries CTRL|SHIFT, and
        // both Alt and D carry all three, as a keyboard reports them while the keys are held.
        final int ctrl = InputEvent.CTRL_DOWN_MASK;
        final int ctrlShift = ctrl | InputEvent.SHIFT_DOWN_MASK;
        final int ctrlShiftAlt = ctrlShift | InputEvent.ALT_DOWN_MASK;
        final int[][] keys = { { KeyEvent.VK_CONTROL, ctrl }, { KeyEvent.VK_SHIFT, ctrlShift }, { KeyEvent.VK_ALT, ctrlShiftAlt },
            { KeyEvent.VK_D, ctrlShiftAlt } };
        RunningApplication.onEdt(() -> {
            for (int[] key : keys) {
                // Only presses are dispatched, with no releases, in order on the event thread to
                // the document's card viewer.
                page.dispatchEvent(new KeyEvent(page, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), key[1], key[0], KeyEvent.CHAR_UNDEFINED));
            }
        });
        final Window toolkit = window(w -> w instanceof JDialog && "Debug Toolkit".equals(((JDialog) w).getTitle()));
        RunningApplication.onEdt(() -> {
            for (AbstractButton b : findAll(toolkit, AbstractButton.class)) {
                // A button text starting with "action." counts as an unresolved key;
                // String.valueOf keeps buttons with null text from throwing.
                assertFalse(b.getText(), String.valueOf(b.getText()).startsWith("action."));
            }
            // Disposes the toolkit on the event thread so the dialog doesn't remain open.
            toolkit.dispose();
        });
    }
}
