/*
 * Drives the student edition end to end against a teacher proxy run in the same process. Setup
 * starts a class session on a local ShinyCommProxy and points the running application at it
 * through the shiny.hosts property. The test then logs a student in the way the Login action does,
 * and has the teacher send poll documents and start quick polls. Through the Swing frame it checks
 * the Submit button, the open documents and the responses that reach the teacher. The static
 * teacher proxy and the heard list are shared by setup, the response listener and the test, and
 * stop shuts the proxy down.
 */
package com.ti.et.phoenix.network;

import static com.ti.et.phoenix.app.RunningApplication.waitFor;
import static org.junit.Assert.*;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.network.support.DiscoveredClass;
import com.ti.et.phoenix.network.support.DiscoveredClassHolder;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The student program (the main program, student edition) logged in to a class as its Login
 * action does: the teacher's file is announced, the teacher's quick poll opens for Submit, the answer
 * typed on it goes to the teacher, and the poll follows the teacher's options (document access,
 * resubmit).
 */
public class StudentQuickPollTest {

    /**
     * Created with 0 and read back through getPort; that port is what the student side is pointed
     * at in setup.
     */
    private static ShinyCommProxy teacher;
    /**
     * Each submitted response as uuid=response, in arrival order; synchronized because the
     * teacher's listener adds to it while the test reads it.
     */
    private static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startTeacherAndStudent() {
        teacher = new ShinyCommProxy(0);
        // Accepts any user and password, reports nobody as a teacher and offers 30 seats, so the
        // student's login always gets through.
        teacher.startClassSession(new IAuthenticator() {
            // This name is what the student's discovery reports and what the test logs in to.
            public String getName() { return "Algebra"; }
            public boolean authenticate(String user, String pass) { return true; }
            public int login(String user, INodeID nid) { return 0; }
            public void logout(String user, INodeID nid) { }
            public boolean validateSession(String user, int zoneid, INodeID nid) { return true; }
            public boolean isTeacher(String user) { return false; }
            public boolean isNodeInSession(INodeID nid) { return false; }
            public boolean isSessionActive() { return true; }
            public int getSeatsAvailable() { return 30; }
        });
        // Only submissions are recorded, so heard gets one entry per Submit click and ignores
        // edits in between.
        teacher.addReponseChangeListener(new IResponseChangeListener() {
            public void responseChanged(INodeID id, String uuid, String response) { }
            public void responseSubmitted(INodeID id, String uuid, String response) { heard.add(uuid + "=" + response); }
        });
        // Must be set before RunningApplication.get, so the program's network looks for hosts at
        // this teacher.
        System.setProperty("shiny.hosts", "localhost:" + teacher.getPort());
        // The holder fills its available-classes list from the mux's discoveries, which the test
        // later polls.
        CommProxyMux.getInstance().addClassSessionListener(DiscoveredClassHolder.getInstance());
        RunningApplication.get();
    }

    @AfterClass
    public static void stop() {
        teacher.shutdown();
    }

    /**
     * Looks the Submit button up by the name "Submitresponse" in the main frame; null while no
     * poll is open, which the test uses as the poll's open or closed signal.
     */
    private static JButton submitButton() {
        return RunningApplication.find(RunningApplication.frame(), JButton.class, "Submitresponse");
    }

    @Test(timeout = 60000)
    public void theTeachersPollOpensForSubmitAndTheAnswerReachesTheTeacher() throws Exception {
        final Application app = RunningApplication.get();
        final NspireApplication docs = (NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        // the classroom network is available: the actions that need it are on
        assertTrue(docs.getActionManager().getAction("action.login").isEnabled());
        assertTrue(docs.getActionManager().getAction("action.sendfile2class").isEnabled());
        // Discovery happens in the background, so the test waits for the class before taking the
        // first one found.
        waitFor(() -> !DiscoveredClassHolder.getInstance().getAvailablesClassesNow().isEmpty());
        DiscoveredClass algebra = DiscoveredClassHolder.getInstance().getAvailablesClassesNow().get(0);
        ClientShinyCommProxy proxy = app.getNetwork().getClientShinyCommProxyIfAvailable();
        // The handle from this login is what the module below is built with.
        int handle = proxy.login(algebra.getNodeID(), "Algebra", "ann", "secret");

        // as the Login action's login runnable joins a logged-in student
        LoggedInClientModule ann = new LoggedInClientModule("ann", "secret", algebra.getNodeID(), "Algebra", handle);
        // Received files are placed under this folder in a subfolder named for the class, as the
        // path checked after sending shows.
        ann.setIncommingRoot(RunningApplication.documentsFolder());
        ann.setLoginLogoutHandler((LoginLogoutAction) docs.getActionManager().getAction("action.login"));
        ApplWrapper.addClientResponseChangedListener(ann);
        // Routes the network's client events to the module, so files and polls from the teacher
        // reach it.
        app.getNetwork().setEventProcessingClientHandler(ann);
        // Ann is the only student connected, so the first node is hers.
        INodeID annsNode = teacher.getConnectedNodes()[0];
        // the teacher's screen capture sees the student's program
        Image screen = teacher.getScreen(annsNode, false);
        // A capture as wide as the main frame shows that the teacher sees this program's window.
        assertEquals(RunningApplication.frame().getWidth(), screen.getWidth(null));

        File poll = File.createTempFile("poll", ".tns");
        // a poll document as the engine makes it of a question page
        Files.write(poll.toPath(), "question 0123456789abcdef0123456789abcdef\n".getBytes("UTF-8"));
        // Sent under a new name, the file arrives as Algebra/Poll 1.tns, and a FileInfoDialog
        // announces it.
        teacher.sendFileToNode(annsNode, poll.getPath(), "Poll 1.tns");
        final File received = new File(RunningApplication.documentsFolder(), "Algebra/Poll 1.tns");
        assertTrue(received.isFile());
        waitFor(() -> RunningApplication.findWindow(FileInfoDialog.class, null) != null);

        // Unlike the second poll below, this one keeps document access and has no resubmit.
        teacher.startQuickPoll(annsNode, true, false, 0);
        waitFor(() -> submitButton() != null && docs.isDocumentOpen(received));
        // Opening the poll also closes the file announcement.
        assertNull(RunningApplication.findWindow(FileInfoDialog.class, null));

        // the student types the answer on the question's page and submits: the engine hands it on
        RunningApplication.onEdt(() -> {
            DocController pollWnd = docs.focusManager().getCurrentDocController();
            // The focused document runs in the execution context the module reports for the quick
            // poll, so the keys below reach the poll.
            assertEquals(ann.getQPExecutionContextID(), pollWnd.getExecContext().getId());
            // Sends each character as a KEY_TYPED event aimed at the poll's card viewer, as typing
            // would.
            for (char c : "y=2x+1-x".toCharArray()) {
                docs.getNspireKeyboardManager().keyTyped(new KeyEvent(pollWnd.getCardViewer(), KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
            submitButton().doClick();
            return null;
        });
        // The uuid is the text after "question" in the poll document, and the response is the
        // typed answer.
        assertEquals(Collections.singletonList("0123456789abcdef0123456789abcdef=y=2x+1-x"), heard);
        // Without resubmit, Submit ends the poll: the button goes away and the poll document
        // closes.
        assertNull(submitButton());
        assertFalse(docs.isDocumentOpen(received));

        // a poll without document access, with resubmit: the other documents are off until it ends,
        // and it stays open after Submit
        final DocController other = RunningApplication.onEdt(() -> docs.focusManager().getCurrentDocController());
        // other is the document that has focus after the first poll closed.
        teacher.sendFileToNode(annsNode, poll.getPath(), "Poll 2.tns");
        final File second = new File(RunningApplication.documentsFolder(), "Algebra/Poll 2.tns");
        teacher.startQuickPoll(annsNode, false, true, 0);
        waitFor(() -> submitButton() != null && docs.isDocumentOpen(second));
        // Without document access, other documents are disabled while the poll runs.
        assertFalse(RunningApplication.onEdt(() -> other.getCardViewer().isEnabled()));
        RunningApplication.onEdt(() -> {
            // This time the answer goes straight to the engine as an event in the poll's context,
            // not through the keyboard manager.
            ApplWrapper.ProcessEventN(ann.getQPExecutionContextID(), new EventClass(120, '5', 0, 0));
            submitButton().doClick();
            return null;
        });
        // Second entry, same uuid, since both polls were sent from the same file.
        assertEquals("0123456789abcdef0123456789abcdef=5", heard.get(1));
        // With resubmit, the poll and its document stay open after Submit.
        assertNotNull(submitButton());
        assertTrue(docs.isDocumentOpen(second));
        // Only stopping the poll ends it; then the button goes, the document closes and the other
        // document is enabled again.
        teacher.stopQuickPoll(annsNode);
        waitFor(() -> submitButton() == null && !docs.isDocumentOpen(second));
        assertTrue(RunningApplication.onEdt(() -> other.getCardViewer().isEnabled()));
    }
}
