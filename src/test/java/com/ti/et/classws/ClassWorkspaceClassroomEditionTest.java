/*
 * Drives the Class workspace of the classroom edition through its menus and buttons. Two classes
 * and two students are made through message dialogs, and the list is switched to user names. A
 * class is begun and student programs log in and out over the network proxy. Password reset is
 * enabled only for a selection that is not entirely logged in, and it changes only the password of
 * the student who is out of the session. Helpers run Swing work on the event thread through
 * RunningApplication and poll with waitFor for changes that arrive later.
 */
package com.ti.et.classws;

import static com.ti.et.phoenix.app.RunningApplication.waitFor;
import static org.junit.Assert.*;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.ShinyNodeID;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.utils.ClassUtilities;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Class workspace of the classroom edition (run by the build with PHOENIX_EDITION=classroom),
 * from a new database: Window > Class Workspace, two classes and their students made with its
 * buttons, a student program logging in to the class begun, and Class > Reset Student Passwords
 * on the students selected in it.
 */
public class ClassWorkspaceClassroomEditionTest {

    /** The item of the main window's menu bar, in the menu of that text (and its submenus). */
    private static JMenuItem menuItem(String menu, String item) throws Exception {
        // Finds the top-level menu by its text in the frame's menu bar, then the item within it,
        // both on the event thread.
        return RunningApplication.onEdt(() -> DocumentsWorkspace.item(DocumentsWorkspace.item(RunningApplication.frame().getJMenuBar(), menu), item));
    }

    private static void click(AbstractButton button) throws Exception {
        RunningApplication.onEdt((Runnable) button::doClick);
    }

    /** Clicks the button, then fills the text fields of the message dialog it opens in order and clicks OK. */
    private static void answer(AbstractButton button, String... texts) throws Exception {
        // Clicked with invokeLater so the test thread is not held by the click, which opens a
        // dialog that stays up until OK is clicked below.
        SwingUtilities.invokeLater(button::doClick);
        // A one-element array lets the lambda store the dialog it finds, since a captured local
        // must be effectively final.
        JDialog[] dialog = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Any showing JDialog that contains a JOptionPane is taken; if several are up, the
                // last in getWindows order wins.
                if (w instanceof JDialog && w.isShowing() && RunningApplication.find((JDialog) w, JOptionPane.class, null) != null) {
                    dialog[0] = (JDialog) w;
                }
            }
            return dialog[0] != null;
        });
        RunningApplication.onEdt(() -> {
            List<JTextField> fields = RunningApplication.findAll(dialog[0], JTextField.class);
            for (int i = 0; i < texts.length; i++) {
                // Texts fill the fields in findAll's order; passing more texts than there are
                // fields would throw IndexOutOfBoundsException.
                fields.get(i).setText(texts[i]);
            }
            for (AbstractButton b : RunningApplication.findAll(dialog[0], AbstractButton.class)) {
                if ("OK".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        // Waiting for the dialog to close lets the next step see what OK did.
        waitFor(() -> !dialog[0].isShowing());
    }

    /** The students as the workspace's list shows them. */
    private static List<String> shown(JList list) throws Exception {
        // Each element is rendered through the list's own renderer to get the text actually shown,
        // such as "Lee, Ann" or "ann (logged in)". The cast expects the renderer to return a
        // JLabel.
        return RunningApplication.onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                texts.add(((javax.swing.JLabel) list.getCellRenderer().getListCellRendererComponent(list,
                        list.getModel().getElementAt(i), i, false, false)).getText());
            }
            return texts;
        });
    }

    /**
     * Returns the first active class whose name is exactly the one given, or null.
     */
    private static ClassPeriod classNamed(String name) {
        for (ClassPeriod cp : NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods()) {
            if (cp.getNameString().equals(name)) {
                return cp;
            }
        }
        return null;
    }

    /**
     * A login that throws counts as refused and one that returns counts as accepted, so true means
     * the teacher rejected this user and password for Algebra.
     */
    private static boolean refused(ClientShinyCommProxy program, ShinyNodeID teacher, String user, String password) {
        try {
            program.login(teacher, "Algebra", user, password);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Test(timeout = 180000)
    public void classesAndStudentsAreMadeLogInAndTheSelectedGetTheirPasswordsReset() throws Exception {
        // The shiny port is set to 0, and the port actually used is read back from ShinyCommProxy
        // when the teacher's node ID is built.
        System.setProperty("shiny.port", "0");
        Application app = RunningApplication.get();

        // Window > Class Workspace
        JMenuItem classWorkspace = menuItem("Window", "Class Workspace");
        click(classWorkspace);
        assertEquals(Application.CLASS_PERSPECTIVE, app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());
        Component view = app.getMainFrame().getPerspectiveManager().getPerspective(Application.CLASS_PERSPECTIVE).getContent();
        assertTrue(view.isShowing());
        JList students = RunningApplication.find((java.awt.Container) view, JList.class, "classws.students");
        AbstractButton addClass = RunningApplication.find((java.awt.Container) view, AbstractButton.class, "classws.addClass");
        AbstractButton addStudent = RunningApplication.find((java.awt.Container) view, AbstractButton.class, "classws.addStudent");
        JMenuItem reset = menuItem("Class", "Reset Student Passwords");
        // With no class yet, adding a student and resetting passwords are both disabled.
        assertFalse(addStudent.isEnabled());
        assertFalse(reset.isEnabled());

        // two classes; the one added last is selected, wherever its name sorts
        answer(addClass, "Geometry");
        // Algebra is added last, so it should be the class left selected in the picker.
        answer(addClass, "Algebra");
        JComboBox picker = ((NavigatorApplication) app.getAppDelegateManager().getDelegate(Application.NAV_APP))
                .getGlobalToolBar().getClassPicker();
        assertEquals(2, picker.getItemCount());
        assertEquals("Algebra", picker.getSelectedItem().toString());
        answer(addStudent, "Ann", "Lee", "Annie", "ann", "S1");
        answer(addStudent, "Bob", "Ray", "Bobby", "bob", "S2");
        assertEquals(Arrays.asList("Lee, Ann", "Ray, Bob"), shown(students));
        assertEquals(2, classNamed("Algebra").getStudents().size());
        assertTrue(classNamed("Geometry").getStudents().isEmpty());
        // Class > User Name switches the list from "Last, First" to user names.
        click(menuItem("Class", "User Name"));
        assertEquals(Arrays.asList("ann", "bob"), shown(students));
        assertFalse(reset.isEnabled());

        // Class > Begin Class; Ann and Bob log in from student programs, Bob logs out again
        waitFor(() -> ClassUtilities.getInstance().isNetworkAvailable());
        click(menuItem("Class", "Begin Class"));
        assertEquals("Algebra", ClassSession.getCurrent().getName());
        // Adding a class turns off once the class is in session; the test waits because that
        // change may come later.
        waitFor(() -> !addClass.isEnabled());
        ShinyNodeID teacher = new ShinyNodeID("localhost", ShinyCommProxy.getInstance().getPort(), false);
        // Three client proxies act as student programs; the third is used only for a login
        // expected to be refused.
        ClientShinyCommProxy annsProgram = new ClientShinyCommProxy("");
        ClientShinyCommProxy bobsProgram = new ClientShinyCommProxy("");
        ClientShinyCommProxy another = new ClientShinyCommProxy("");
        // These logins set the passwords that the reset checks below rely on: "first" for ann and
        // "bobs" for bob.
        annsProgram.login(teacher, "Algebra", "ann", "first");
        bobsProgram.login(teacher, "Algebra", "bob", "bobs");
        waitFor(() -> shown(students).equals(Arrays.asList("ann (logged in)", "bob (logged in)")));
        bobsProgram.logout(teacher);
        waitFor(() -> shown(students).equals(Arrays.asList("ann (logged in)", "bob")));

        // a student in the session can't have the password reset; one of those not in it can
        RunningApplication.onEdt(() -> students.setSelectedIndex(0));
        waitFor(() -> !reset.isEnabled());
        RunningApplication.onEdt(() -> students.setSelectedIndices(new int[] { 0, 1 }));
        // The rows selected in the list are mirrored into the app selection manager as both
        // Algebra students.
        assertEquals(Arrays.asList(classNamed("Algebra").getStudents().toArray(new Person[0])),
                Arrays.asList(NavCompLocator.getInstance().getAppSelectionManager().getSelectedPersons()));
        assertTrue(reset.isEnabled());
        // No texts are passed, so this just confirms the reset dialog with OK.
        answer(reset);
        // Ann keeps hers; Bob's next login sets a new one
        assertTrue(refused(another, teacher, "ann", "other"));
        // After the reset, bob's next login with "new" succeeds and sets his password, so the old
        // "bobs" is refused afterwards.
        bobsProgram.login(teacher, "Algebra", "bob", "new");
        bobsProgram.logout(teacher);
        assertTrue(refused(bobsProgram, teacher, "bob", "bobs"));
        RunningApplication.onEdt(() -> students.clearSelection());
        // With nothing selected, reset is disabled again.
        assertFalse(reset.isEnabled());
        annsProgram.shutdown();
        bobsProgram.shutdown();
        another.shutdown();
    }
}
