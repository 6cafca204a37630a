package com.ti.et.app.nav.debug;

import static org.junit.Assert.*;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavHost;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The classroom debug toolkit (Ctrl+Shift+Alt+D) on the simulated handhelds: launch one, log in a set. */
public class DebugToolkitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String simulated = System.setProperty("nav.simulatedHandhelds", "true");

    @After
    public void stop() throws Exception {
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        // System.setProperty throws on a null value, so a property that was unset before is
        // cleared instead.
        if (simulated == null) {
            System.clearProperty("nav.simulatedHandhelds");
        } else {
            System.setProperty("nav.simulatedHandhelds", simulated);
        }
        // WINDOW_CLOSING is sent rather than calling dispose, so each simulated handheld and
        // toolkit dialog runs its own close handling.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : windows("Simulated handheld", "Debug Toolkit")) {
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }

    @Test
    public void launchesASimulatedHandheldAndLogsInTheSelectedStudents() throws Exception {
        ResUtilsConfigurator.config(ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/"));
        new NavHost(tmp.getRoot()).start();
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        algebra.add(new Student("ann", "Ann", "Lee", "Annie", "S1"));
        algebra.add(new Student("bob", "Bob", "Ray", "Bobby", "S2"));
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DebugToolkit.showToolkit();
                button("Launch Dummy TI-Nspire CAS/non-CAS").doClick();
            }
        });
        // Launching adds exactly one simulated handheld window.
        assertEquals(1, windows("Simulated handheld").size());
        assertTrue(windows("Simulated handheld").get(0).isShowing());

        // a missing description is no tool tip (not its key), a missing mnemonic no mnemonic (not '#', the End key)
        assertNull(button("Create and Login Dummy Phoenix Set").getToolTipText());
        assertEquals(0, button("Create and Login Dummy Phoenix Set").getMnemonic());
        // invokeLater rather than invokeAndWait, because the click opens the student picker.
        // Should the picker be modal, invokeAndWait would not return until it closed, and the test
        // thread has to go on and find it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button("Create and Login Dummy Phoenix Set").doClick();
            }
        });
        final JDialog picker = (JDialog) awaitWindow("Select Students");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The default button accepts the students the picker preselects.
                picker.getRootPane().getDefaultButton().doClick();
            }
        });
        // An empty task flushes the events the logins queued before the sessions are read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        TreeSet<String> loggedIn = new TreeSet<String>();
        for (UserSession u : ClassSession.getCurrent().getUserSessions()) {
            loggedIn.add(u.getUserName());
            assertTrue(CommProxyMux.getInstance().isConnected(u.getNodeID()));
        }
        assertEquals(new TreeSet<String>(Arrays.asList("ann", "bob")), loggedIn);
        // One handheld launched earlier plus one per logged-in student: 1 + 2 = 3.
        assertEquals(3, windows("Simulated handheld").size());
    }

    /**
     * Matches only displayable JDialogs whose title starts with one of the given titles. A window
     * matching two titles is added twice.
     */
    private static List<Window> windows(String... titles) {
        List<Window> found = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            for (String title : titles) {
                if (w instanceof JDialog && w.isDisplayable() && ((JDialog) w).getTitle().startsWith(title)) {
                    found.add(w);
                }
            }
        }
        return found;
    }

    /**
     * Polls up to 100 times, 50 ms apart, about 5 s in all, then fails the test.
     */
    private static Window awaitWindow(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : windows(title)) {
                if (w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /**
     * Throws an AssertionError instead of returning null, so a missing button fails the test with
     * its label.
     */
    private static AbstractButton button(String text) {
        for (Window w : windows("Debug Toolkit")) {
            AbstractButton b = find(w, text);
            if (b != null) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Depth-first search for an exact text match; returns null if nothing matches.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = find((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
