/*
 * Checks the debug participant dialog on a three-student class in which only bob is logged in.
 * getStudentSelection returns the preselected persons in the order given, and
 * getBiasedStudentSelection moves logged-in students to the front. Ticking "Logged in only" drops
 * everyone not logged in. The find helper walks the dialog's component tree to reach that checkbox
 * by its label.
 */
package com.ti.et.app.nav.debug;

import static org.junit.Assert.*;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavHost;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.util.Arrays;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The debug toolkit's student picker: who is picked, logged-in students first, "logged in only". */
public class SelectParticipantsDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Ends the session begun in the test so a later test can start its own.
     */
    @After
    public void stop() {
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
    }

    @Test
    public void picksTheSelectedStudentsLoggedInFirst() throws Exception {
        // as NavigatorApplication starts
        ResUtilsConfigurator.config(ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/"));
        new NavHost(tmp.getRoot()).start();
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        Student ann = new Student("ann", "Ann", "Lee", "Annie", "S1");
        Student bob = new Student("bob", "Bob", "Ray", "Bobby", "S2");
        Student cy = new Student("cy", "Cy", "Fox", "Cy", "S3");
        algebra.add(ann);
        algebra.add(bob);
        algebra.add(cy);
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        ClassSession session = ClassSession.getCurrent();
        session.login("bob", new INodeID() {
            public String getIDDisplayString() { return "h1"; }
        });

        // cy belongs to the class but is not preselected, so neither selection ever contains him;
        // ann and bob are passed in that order.
        SelectParticipantsDialog dialog = new SelectParticipantsDialog(null, algebra, new Person[] { ann, bob });
        assertEquals(Arrays.asList(ann, bob), Arrays.asList(dialog.getStudentSelection()));
        // bob is logged in and ann is not, so the biased order turns [ann, bob] into [bob, ann].
        assertEquals(Arrays.asList(bob, ann), Arrays.asList(dialog.getBiasedStudentSelection(session)));

        JCheckBox loggedInOnly = find(dialog.getContentPane(), "Logged in only");
        // doClick toggles the box the way a user click would, and the dialog then reports
        // logged-in-only as set.
        loggedInOnly.doClick();
        assertTrue(dialog.isLoggedInOnly());
        // With logged-in-only on, ann drops out and the biased selection is just [bob].
        assertEquals(Arrays.asList(bob), Arrays.asList(dialog.getBiasedStudentSelection(session)));
        dialog.dispose();
    }

    /**
     * Depth-first search that tests each child before its descendants and returns the first
     * checkbox whose text equals the given text exactly, or null if there is none.
     */
    private static JCheckBox find(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JCheckBox && text.equals(((JCheckBox) child).getText())) {
                return (JCheckBox) child;
            }
            if (child instanceof java.awt.Container) {
                JCheckBox found = find((java.awt.Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
