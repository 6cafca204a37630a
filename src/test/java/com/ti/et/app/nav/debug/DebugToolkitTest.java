/*
 * Drives the debug toolkit end to end against a host started in a temporary folder with simulated
 * handhelds. A class of two students gets a session, and the toolkit launches one handheld. Its
 * set button then logs the picked students in on handhelds of their own. Each of the two info
 * buttons must yield one table row per connected node, added on the event thread. Swing work runs
 * through invokeAndWait or invokeLater, while the test thread polls for windows and rows with
 * short sleeps. The helpers find displayable dialogs by title prefix and search their component
 * trees for buttons by exact text.
 */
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
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The classroom debug toolkit (Ctrl+Shift+Alt+D) on the simulated handhelds: launch one, log in a set, ask the set for its info. */
public class DebugToolkitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set when JUnit builds the test instance, so before the test body runs; the previous value
     * (null if there was none) is kept so stop can put it back.
     */
    private final String simulated = System.setProperty("nav.simulatedHandhelds", "true");

    @After
    public void stop() throws Exception {
        // Ends the session first, then restores the property, then closes every dialog the test
        // may have left open so the next test starts without them.
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        if (simulated == null) {
            System.clearProperty("nav.simulatedHandhelds");
        } else {
            System.setProperty("nav.simulatedHandhelds", simulated);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : windows("Simulated handheld", "Debug Toolkit", "Nodes Info", "Get file info for path", "Results for")) {
                    // A closing event, rather than dispose, lets each dialog run its own close
                    // handling.
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }

    @Test
    public void launchesASimulatedHandheldAndLogsInTheSelectedStudents() throws Exception {
        ResUtilsConfigurator.config(ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/"));
        // The host is started before any NavCompLocator lookup below.
        new NavHost(tmp.getRoot()).start();
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        algebra.add(new Student("ann", "Ann", "Lee", "Annie", "S1"));
        algebra.add(new Student("bob", "Bob", "Ray", "Bobby", "S2"));
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        // The selected class period must be set before the session starts.
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);

        // invokeAndWait returns only after the click has run, so the handheld window already
        // exists for the checks below.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DebugToolkit.showToolkit();
                button("Launch Dummy TI-Nspire CAS/non-CAS").doClick();
            }
        });
        assertEquals(1, windows("Simulated handheld").size());
        assertTrue(windows("Simulated handheld").get(0).isShowing());

        // a missing description is no tool tip (not its key), a missing mnemonic no mnemonic (not '#', the End key)
        assertNull(button("Create and Login Dummy Phoenix Set").getToolTipText());
        assertEquals(0, button("Create and Login Dummy Phoenix Set").getMnemonic());
        // invokeLater, because the click opens the student picker, which would block an
        // invokeAndWait; the test thread waits for the picker instead.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button("Create and Login Dummy Phoenix Set").doClick();
            }
        });
        final JDialog picker = (JDialog) awaitWindow("Select Students");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The picker's default button accepts the selection.
                picker.getRootPane().getDefaultButton().doClick();
            }
        });
        // An empty task that returns only once every event queued before it has run, so the logins
        // triggered by the accept are done before the session is read.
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
        // The handheld launched first plus one per logged-in student: 1 + 2 = 3.
        assertEquals(3, windows("Simulated handheld").size());

        // the nodes' answers come in on threads of their own, and each becomes a row on the event thread
        final int nodes = NavCompLocator.getInstance().getCommProxy().getConnectedNodes().length;
        assertEquals(2, nodes);
        // Each list gets one entry per table change; with two nodes, two entries that are both
        // true pass.
        final List<Boolean> nodesInfoRows = rowsAddedOnEventThread(new Runnable() {
            public void run() {
                button("Get Connected Nodes Info").doClick();
            }
        }, "Nodes Info");
        awaitSize(nodesInfoRows, nodes);
        assertEquals(Arrays.asList(true, true), nodesInfoRows);
        // Opens the path dialog; its own button is pressed inside the next helper so the listener
        // can follow the results table.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button("Get file info for path...").doClick();
            }
        });
        final List<Boolean> pathInfoRows = rowsAddedOnEventThread(new Runnable() {
            public void run() {
                find(windows("Get file info for path").get(0), "Get Info for Path").doClick();
            }
        }, "Results for");
        awaitSize(pathInfoRows, nodes);
        assertEquals(Arrays.asList(true, true), pathInfoRows);
    }

    /** Presses, then follows the results table that the press opens: one entry a change, true where it came on the event thread. */
    private static List<Boolean> rowsAddedOnEventThread(final Runnable press, final String title) throws Exception {
        // Synchronized because the listener may add from any thread while the test thread reads
        // the size.
        final List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The press and the listener attachment share one event-thread task, so a row
                // posted to the event thread by a node's answer runs after the listener is in
                // place and cannot be missed.
                press.run();
                // Takes the first dialog whose title starts with the given prefix, and the first
                // table found in it.
                RunningApplication.find(windows(title).get(0), JTable.class, null).getModel().addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        onEventThread.add(SwingUtilities.isEventDispatchThread());
                    }
                });
            }
        });
        return onEventThread;
    }

    /**
     * Polls up to 100 times 50 ms, about 5 seconds, and does not fail on timeout; the caller's
     * equality check reports a short list.
     */
    private static void awaitSize(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms lets any surplus changes arrive, so the equality check after it also
        // catches too many rows, not only too few.
        Thread.sleep(200);
    }

    private static List<Window> windows(String... titles) {
        List<Window> found = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            for (String title : titles) {
                // Prefix match, so "Results for" also finds a title that goes on after it; a
                // dialog matching two of the given prefixes would be listed twice.
                if (w instanceof JDialog && w.isDisplayable() && ((JDialog) w).getTitle().startsWith(title)) {
                    found.add(w);
                }
            }
        }
        return found;
    }

    /**
     * Returns the first matching dialog that is showing, polling about 5 seconds before failing
     * the test.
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
     * Searches only the toolkit dialogs and fails the test rather than returning null.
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
     * Depth-first over the component tree, returning the first button in component order whose
     * text equals the given text exactly, or null.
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
