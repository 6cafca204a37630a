/*
 * Drives the screen capture action against a started host whose one class has two students. It
 * checks the enable states of the capture and bring-forward actions before and after a session
 * login. It checks that the capture window shows tiles only for logged-in students, and that
 * bring-forward restores the window after it is iconified. The test sets things up in a fixed
 * order: resources, host start, class and students, class selection, and only then the actions.
 * Teardown disposes the frame on the event thread, then stops the session and the host, so the
 * next test starts over.
 */
package com.ti.et.app.nav.actions;

import static org.junit.Assert.*;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavHost;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The class's screen capture window from the Tools menu, and Capture Class Window bringing it forward. */
public class ClassScreenCaptureTest {

    /**
     * Each test gets a fresh folder as NavHost's root, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() throws Exception {
        // The frame is a Swing window, so it is disposed on the event thread, and invokeAndWait
        // holds teardown until that is done. The null check covers a test that failed before the
        // capture window was ever created.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ScreenCaptureFrame frame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
                if (frame != null) {
                    frame.dispose();
                }
            }
        });
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        NavHost.stop();
    }

    /**
     * Walks the container depth first and collects the text of every JLabel that has a border;
     * these bordered labels are taken to be the student tiles. The participant picker panel is not
     * descended into, so its labels are never counted.
     */
    private static void tiles(Container c, List<String> names) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && ((JLabel) child).getBorder() != null) {
                names.add(((JLabel) child).getText());
            } else if (child instanceof Container && child != LivePresenterApplication.getInstance().getParticipantPickerPanel()) {
                tiles((Container) child, names);
            }
        }
    }

    @Test
    public void theCaptureWindowShowsTheStudentsLoggedInAndIsBroughtForward() throws Exception {
        // as NavigatorApplication starts and builds its actions
        ResUtilsConfigurator.config(ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/"));
        IResourceManagement rm = ResourceManagementFactory.getResourceManagement("navigatorstrings", "/navigatoricons/");
        new NavHost(tmp.getRoot()).start();
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        algebra.add(new Student("ann", "Ann", "Lee", "Annie", "S1"));
        algebra.add(new Student("bob", "Bob", "Ray", "Bobby", "S2"));
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        final ScreenCaptureAction capture = new ScreenCaptureAction(rm, "action.navigatorws.window.screenCapture");
        final CaptureClassAction bringForward = new CaptureClassAction(rm, "action.navigatorws.tools.captureClassWindow");
        // With no session begun, bringing the class window forward is disabled.
        assertFalse(bringForward.isEnabled());

        // Only ann logs in after the session starts, so bob stays out of the session and should
        // get no tile.
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        ClassSession.getCurrent().login("ann", new INodeID() {
            public String getIDDisplayString() { return "h1"; }
        });
        // The enable state is refreshed explicitly after the login. Capture is then enabled, while
        // bring-forward stays disabled because no capture window exists yet.
        capture.updateEnableState();
        assertTrue(capture.isEnabled());
        assertFalse(bringForward.isEnabled());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                capture.actionPerformed(null);
            }
        });
        // This empty task is queued behind anything the action posted to the event queue, so the
        // frame is built and showing before the test reads it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        final ScreenCaptureFrame frame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
        assertTrue(frame.isShowing());
        List<String> names = new ArrayList<String>();
        tiles(frame.getContentPane(), names);
        // A tile reads "Last, First", so ann appears as "Lee, Ann" and bob, never logged in, is
        // absent. The collected names are used as the failure message.
        assertTrue(names.toString(), names.contains("Lee, Ann") && !names.contains("Ray, Bob"));
        // Once the capture window exists the two actions swap: bring-forward turns on and capture
        // turns off.
        assertTrue(bringForward.isEnabled());
        assertFalse(capture.isEnabled());

        // Iconifying the frame and calling bring-forward in one event-thread task means the state
        // checked afterwards is what actionPerformed left: NORMAL rather than ICONIFIED.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setState(Frame.ICONIFIED);
                bringForward.actionPerformed(null);
            }
        });
        assertEquals(Frame.NORMAL, frame.getState());
    }
}
