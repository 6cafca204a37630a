/*
 * Integration tests that start a NavHost on a temporary folder and build the class Algebra, with
 * students ann and bob, before each test, then stop any class and the host after it. Tests drive
 * the class session through the actions facade and through ClassSession directly. They use dummy
 * handhelds for the queue and quick polls, and call restart to check what was saved. The session
 * listener records every callback in heard, which one test compares against the expected order of
 * events.
 */
package com.ti.eps.nav.integration;

import static org.junit.Assert.*;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ClassRecordEventListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.ClassSessionLoggerHolder;
import com.ti.eps.nav.host.session.PauseManager;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.logManagement.SessionLogger;
import com.ti.et.reviewws.QuickPollManager;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Classes and students, a class session, its queue and its records, as the class tool bar runs them. */
public class NavClassroomTest {

    /**
     * Each test gets a fresh folder; the host stores its data there, so restart reads back what
     * the test saved.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new test instance is created for every test, so this list starts empty each time.
     */
    private final List<String> heard = new ArrayList<String>();
    private ClassPeriod algebra;
    private Student ann;
    private Student bob;

    /**
     * Each callback appends a short tag, the class or user name after the event word, so the whole
     * sequence can be compared as a list of strings.
     */
    private final ClassSession.Listener sessionListener = new ClassSession.Listener() {
        public void open(ClassPeriod cp) { heard.add("open " + cp.getNameString()); }
        public void addUserSession(UserSession u) { heard.add("join " + u.getUserName()); }
        public void removeUserSession(UserSession u) { heard.add("leave " + u.getUserName()); }
        public void close() { heard.add("close"); }
        public void closed() { heard.add("closed"); }
    };

    @Before
    public void aClassWithTwoStudents() throws Exception {
        // The host starts before any NavCompLocator lookup below.
        new NavHost(tmp.getRoot()).start();
        // ClassPicker.createClass
        algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        // Added to the roster so it is saved and, as the only class, is index 0 of the active
        // classes after restart.
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        ann = new Student("ann", "Ann", "Lee", "Annie", "S1");
        bob = new Student("bob", "Bob", "Ray", "Bobby", "S2");
        // The order matters: restart takes ann as student 0 and bob as student 1.
        algebra.add(ann);
        algebra.add(bob);
        // startSession opens the class for the selected class period, as the assertSame on
        // getPeriod shows.
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        ClassSession.addListener(sessionListener);
    }

    @After
    public void endAndStop() {
        // ClassSession.open returns null while another class runs, and the current class is
        // static, so a class left running would block every later test.
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        ClassSession.removeListener(sessionListener);
        // Disposes any windows the tests opened.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        NavHost.stop();
    }

    /**
     * Restarts the host on the same folder and re-reads algebra, ann and bob from the reloaded
     * roster, since the fields would otherwise point to the objects of the earlier run.
     */
    private void restart() {
        NavHost.stop();
        new NavHost(tmp.getRoot()).start();
        algebra = NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods().get(0);
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        ann = algebra.getStudents().get(0);
        bob = algebra.getStudents().get(1);
    }

    /**
     * Only the display string is given; equals stays Object identity, so a later logout must pass
     * back the very object used to log in, which is why the tests take it from the session.
     */
    private static INodeID node(final String name) {
        return new INodeID() {
            public String getIDDisplayString() { return name; }
        };
    }

    @Test
    public void classesAndStudentsAreListedInTheNameFormatAndPasswordsReset() throws Exception {
        // Captured before restart so the reloaded students can be compared with those created.
        List<Student> created = Arrays.asList(ann, bob);
        restart();
        assertEquals(1, NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods().size());
        assertEquals("Algebra", algebra.getNameString());
        assertEquals(created, algebra.getStudents());

        final List<NameFormat> told = new ArrayList<NameFormat>();
        NameFormatManager.addNameFormatListener(new INameFormatListener() {
            public void nameFormatChanged(NameFormat f) { told.add(f); }
        });
        String[] shown = new String[6];
        // Sets each of the six format types in turn and formats ann with each; the expected array
        // is indexed by type.
        for (int type = 0; type < 6; type++) {
            NameFormatManager.setNameFormat(type);
            shown[type] = ann.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
        }
        assertArrayEquals(new String[] { "********", "Lee, Ann", "Ann Lee", "ann", "Annie", "S1" }, shown);
        // 42 is not one of the six types. The listener was told once per setNameFormat, so entries
        // 0 to 5 come from the loop and entry 6 from this call, which must be the default.
        NameFormatManager.setNameFormat(42);
        assertEquals(NameFormatManager.DEFAULT_NAME_FORMAT, told.get(6));

        // ResetStudentPasswordsAction.resetPasswords, outside a class session
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        ClassSession session = ClassSession.getCurrent();
        // ann has no password yet, so this login sets "first", and the next login with "second"
        // fails.
        assertTrue(session.authenticate("ann", "first"));
        assertFalse(session.authenticate("ann", "second"));
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        NavCompLocator.getInstance().getAppSelectionManager().setSelection(new PersonSelection(new Person[] { ann }));
        // The selected students' stored passwords are emptied, which is what authenticate treats
        // as having no password.
        for (Student s : ((PersonSelection) NavCompLocator.getInstance().getAppSelectionManager().getSelection()).getStudents()) {
            s.getUserInfo().setPasswordCipherText("");
        }
        // The earlier class was stopped, so a new one is started; ann's next login sets "second".
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        assertTrue(ClassSession.getCurrent().authenticate("ann", "second"));
    }

    @Test
    public void studentsWithTheSamePasswordStoreDifferentHashesAndAnEarlierVersionsHashStillLogsIn() throws Exception {
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        ClassSession session = ClassSession.getCurrent();
        // Each first login stores cipher(pw, "") with a fresh random 16-byte salt, so ann and bob
        // end up with different stored strings for the same password.
        assertTrue(session.authenticate("ann", "pw"));
        assertTrue(session.authenticate("bob", "pw"));
        assertNotEquals(algebra.getStudents().get(0).getUserInfo().getPasswordCipherText(),
                algebra.getStudents().get(1).getUserInfo().getPasswordCipherText());
        assertTrue(session.authenticate("ann", "pw"));
        assertFalse(session.authenticate("ann", "wp"));

        // bob's password as an earlier version stored it: the plain SHA-256 of "pw"
        String earlier = "30c952fab122c3f9759f02a6d95c3758b246b4fee239957b2d4fee46e26170c4";
        // A stored value without ':' sends cipher down its plain SHA-256 branch.
        bob.getUserInfo().setPasswordCipherText(earlier);
        // A wrong password fails before any upgrade, leaving the unsalted hash stored.
        assertFalse(session.authenticate("bob", "wp"));
        // The match stores a newly salted hash in its place, so the stored value changes while pw
        // keeps working and wp keeps failing.
        assertTrue(session.authenticate("bob", "pw"));
        assertNotEquals(earlier, algebra.getStudents().get(1).getUserInfo().getPasswordCipherText());
        assertTrue(session.authenticate("bob", "pw"));
        assertFalse(session.authenticate("bob", "wp"));
    }

    @Test
    public void aClassStartsUsersJoinAndLeaveItPausesResumesAndEnds() throws Exception {
        NavActionsFacade facade = NavOneHomeFactory.getInstance().getNavActionsFacade();
        // The session log folder is made under the temporary root that the logger is started on;
        // the CSV files are read from it at the end.
        File logs = tmp.newFolder(SessionLogger.SESSION_LOGS);
        // SessionLoggerManager.start
        assertTrue(SessionLogger.getInstance().start(tmp.getRoot()));
        // The logger's listener writes the attendance and class session CSVs; it is removed before
        // the logger stops.
        ClassSession.addListener(ClassSessionLoggerHolder.classSessionListener);
        facade.startSession(1);
        ClassSession session = ClassSession.getCurrent();
        assertSame(algebra, session.getPeriod());
        // While a class runs, open returns null and notifies no one, so the current class and the
        // heard list are unchanged.
        facade.startSession(1);
        assertSame(session, ClassSession.getCurrent());

        // carl is not a member of the class, so findMember gives null and authentication fails.
        assertFalse(session.authenticate("carl", "pw"));
        assertTrue(session.authenticate("ann", "pw"));
        assertEquals(0, session.login("ann", node("h1")));
        // startSession(1) leaves one seat, which ann takes: bob has no session and
        // getSeatsAvailable gives max(0, 1 - 1) = 0, so his login is refused without checking his
        // password.
        assertEquals(-1, session.login("bob", node("h2")));
        assertEquals("ann", session.findUserSessionByUserName("ann").getUserName());
        assertTrue(session.isNodeInSession(session.findUserSessionByUserName("ann").getNodeID()));

        facade.pauseSession();
        assertEquals(1, PauseManager.getInstance().getState());
        facade.resumeSession();
        assertEquals(0, PauseManager.getInstance().getState());
        // Passes the session's own node object, so the identity comparison in logout matches and
        // "leave ann" is heard.
        session.logout("ann", session.findUserSessionByUserName("ann").getNodeID());
        assertNull(session.findUserSessionByUserName("ann"));
        // Pausing before the stop shows that ending the class resets the pause state to 0.
        facade.pauseSession();
        facade.stopSession();
        assertNull(ClassSession.getCurrent());
        assertEquals(0, PauseManager.getInstance().getState());
        assertFalse(session.isSessionActive());
        // No leave is heard at the stop because ann had already logged out, and close comes before
        // closed.
        assertEquals(Arrays.asList("open Algebra", "join ann", "leave ann", "close", "closed"), heard);
        ClassSession.removeListener(ClassSessionLoggerHolder.classSessionListener);
        SessionLogger.getInstance().stop();
        assertTrue(new String(Files.readAllBytes(new File(logs, "Attendance.csv").toPath()), "UTF-8").contains("Lee"));
        assertTrue(new String(Files.readAllBytes(new File(logs, "ClassSession.csv").toPath()), "UTF-8").contains("Algebra"));
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, then asserts so a timeout fails and
     * reports the state reached.
     */
    private static void waitForHistory(ClassQueueHistoryElement element) throws InterruptedException {
        for (int i = 0; i < 100 && element.getState() != 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, element.getState());
    }

    @Test
    public void theQueueSendsCollectsAndDeletesFilesPerUserKeepsItsHistoryAndTakesUnpromptedFiles() throws Exception {
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        ClassSession session = ClassSession.getCurrent();
        CommProxyMux mux = CommProxyMux.getInstance();
        // The dummy handheld connects and logs in as ann; the session then finds her by its device
        // ID.
        DummyPhoenixDevice handheld = new DummyPhoenixDevice(true);
        handheld.connectAndLogin("ann", "pw");
        assertEquals("ann", session.findUserSessionByDeviceID(handheld.getDeviceID()).getUserName());

        // the handheld keeps its files between runs: a name of this run
        String q = "quiz" + System.currentTimeMillis();
        File quiz = tmp.newFile(q + ".tns");
        Files.write(quiz.toPath(), "question".getBytes("UTF-8"));
        // Sent to ann and bob, but only ann has a handheld, so only her status leaves 0 and the
        // element's state stays at 1.
        NavOneHomeFactory.getInstance().getNavActionsFacade().sendFiles(
                new SendableToClassList(Arrays.asList(quiz), algebra), new Person[] { ann, bob }, "", true);
        ClassQueueHistoryModel history = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
        ClassQueueHistoryElement sent = history.getMostRecentHistoryElement();
        for (int i = 0; i < 100 && sent.getUserStatus("ann") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, sent.getUserStatus("ann"));
        assertEquals(0, sent.getUserStatus("bob"));
        assertEquals(1, sent.getState());
        assertTrue(Arrays.asList(mux.listChildren(handheld.getDeviceID(), "")).contains(q + ".tns"));

        // Ann sends it back unprompted, twice
        handheld.unpromptedSendFile(q + ".tns");
        handheld.unpromptedSendFile(q + ".tns");
        File unprompted = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(algebra);
        assertTrue(new File(unprompted, "Lee_Ann_" + q + ".tns").isFile());
        assertTrue(new File(unprompted, "Lee_Ann_" + q + "(1).tns").isFile());

        final List<String> kept = new ArrayList<String>();
        // The file is rewritten and pushed straight to the handheld, so the collect must fetch
        // "answer", not "question".
        Files.write(quiz.toPath(), "answer".getBytes("UTF-8"));
        mux.sendFileToNode(handheld.getDeviceID(), quiz.getPath(), q + ".tns");
        // Collect returns an array of queue elements; the first one's id finds its history
        // element. The name pattern gives Lee_<q>.tns for ann, as asserted below.
        ClassQueueHistoryElement collected = history.findByElementId(session.getQueueManager().addCollectActionToQueue(null,
                new DeviceFileSelection[] { new DeviceFileSelection(0, q) }, Arrays.asList(ann),
                new String[] { tmp.getRoot() + File.separator + "{5}_{2}.{4}" }, true)[0].getQueueElementId());
        collected.addClassRecordEventListener(new ClassRecordEventListener() {
            public void participantFileAdded(Person p, boolean override) { kept.add(p.toString()); }
            public void participantFileRemoved(Person p) { }
        });
        waitForHistory(collected);
        assertEquals(ClassRecordEventType.COLLECT_FILE, collected.getClassRecordEventType());
        assertEquals(q + ".tns", collected.getParticipantFileName(ann));
        assertEquals("answer", new String(Files.readAllBytes(new File(tmp.getRoot(), "Lee_" + q + ".tns").toPath()), "UTF-8"));

        ClassQueueHistoryElement deleted = history.findByElementId(session.getQueueManager().addDeleteActionToQueue(
                new DeviceFileSelection[] { new DeviceFileSelection(0, q) }, true)[0].getQueueElementId());
        for (int i = 0; i < 100 && deleted.getUserStatus("ann") == 0; i++) {
            Thread.sleep(50);
        }
        assertFalse(Arrays.asList(mux.listChildren(handheld.getDeviceID(), "")).contains(q + ".tns"));
        // Deleting the same file a second time finds nothing, and ann's status becomes -1.
        ClassQueueHistoryElement missing = history.findByElementId(session.getQueueManager().addDeleteActionToQueue(
                new DeviceFileSelection[] { new DeviceFileSelection(0, q) }, true)[0].getQueueElementId());
        for (int i = 0; i < 100 && missing.getUserStatus("ann") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(-1, missing.getUserStatus("ann"));
        // the collected file goes back to Ann, into the class's folder
        ClassQueueHistoryElement back = history.findByElementId(session.getQueueManager().addRedistributeActionToQueue(
                collected, q, new Person[] { ann }, true)[0].getQueueElementId());
        waitForHistory(back);
        assertTrue(mux.doesPathExist(handheld.getDeviceID(), "Algebra/" + q + ".tns"));
        // The redistributed copy is removed because the handheld keeps its files between runs.
        mux.deleteFileFromNode(handheld.getDeviceID(), "Algebra/" + q + ".tns");

        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        // Stopping the class finishes the send that bob never received.
        assertEquals(2, sent.getState());
        restart();
        List<ClassQueueHistoryElement> events = NavCompLocator.getInstance().getHostModelManager()
                .getClassQueueHistoryModel().getQueueHistory();
        // Restart reloads the history of the five queued actions; index 1 must still hold ann's
        // collected file.
        assertEquals(5, events.size());
        assertEquals(Arrays.asList("ann"), kept);
        assertTrue(events.get(1).doesParticipantFileExist(ann));
    }

    /**
     * Polls up to about five seconds for the path, then checks once more and returns that result.
     */
    private static boolean onHandheld(DummyPhoenixDevice handheld, String path) throws Exception {
        for (int i = 0; i < 100 && !CommProxyMux.getInstance().doesPathExist(handheld.getDeviceID(), path); i++) {
            Thread.sleep(50);
        }
        return CommProxyMux.getInstance().doesPathExist(handheld.getDeviceID(), path);
    }

    @Test
    public void aQuickPollGoesToTheStudentsLoggedInAndAgainOnlyToThoseWhoHaveNotAnswered() throws Exception {
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        DummyPhoenixDevice annsHandheld = new DummyPhoenixDevice(true);
        annsHandheld.connectAndLogin("ann", "pw");
        String p = "Poll" + System.currentTimeMillis();
        File poll = tmp.newFile(p + ".tns");
        QuickPollManager polls = QuickPollManager.getInstance();
        polls.start(poll, true, false, true);
        assertTrue(polls.isActiveQuickPoll());
        assertTrue(onHandheld(annsHandheld, "Algebra/" + p + ".tns"));
        // Removed so the later check that ann did not get the poll again means something.
        CommProxyMux.getInstance().deleteFileFromNode(annsHandheld.getDeviceID(), "Algebra/" + p + ".tns");

        // Ann answers and Bob logs in late: the poll sent again reaches him, not Ann again
        polls.answered("ann");
        DummyPhoenixDevice bobsHandheld = new DummyPhoenixDevice(true);
        bobsHandheld.connectAndLogin("bob", "pw");
        // ann has answered, so only bob, who logged in late, is sent the poll again.
        polls.startExcludingUsersSuccessfullySentTo(poll, true, false, true);
        assertTrue(onHandheld(bobsHandheld, "Algebra/" + p + ".tns"));
        assertFalse(CommProxyMux.getInstance().doesPathExist(annsHandheld.getDeviceID(), "Algebra/" + p + ".tns"));
        CommProxyMux.getInstance().deleteFileFromNode(bobsHandheld.getDeviceID(), "Algebra/" + p + ".tns");
        polls.stop();
        assertFalse(polls.isActiveQuickPoll());
    }

    @Test
    public void filesTooLargeOrNamedAsHandheldsCantTakeAreReported() throws Exception {
        File big = tmp.newFile("big.tns");
        File odd = tmp.newFile("a:b.tns");
        Files.write(big.toPath(), new byte[10]);
        int max = CommProxyMux.getInstance().getMaxFileSize();
        // A 5-byte limit makes the 10-byte file too large; the empty file with ':' in its name
        // passes the size check but is flagged for its name. The finally block restores the limit
        // on the shared mux for other tests.
        CommProxyMux.getInstance().setMaxFileSize(5);
        try {
            SendableToClassList list = new SendableToClassList(Arrays.asList(big, odd), algebra);
            assertTrue(list.wasInitializedWithInvalidFiles());
            // The file that is too large is dropped, leaving only the oddly named one.
            assertEquals(1, list.size());
            assertFalse(list.get(0).hasValidNameForHH());
        } finally {
            CommProxyMux.getInstance().setMaxFileSize(max);
        }
    }

    @Test
    public void classRecordEventsKeepTheirFilesAndPoints() throws Exception {
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        File poll = tmp.newFile("poll1.tns");
        Files.write(poll.toPath(), "poll".getBytes("UTF-8"));
        File analysis = tmp.newFile("a.xml");
        Files.write(analysis.toPath(), "<analysis/>".getBytes("UTF-8"));
        ClassQueueHistoryElement event = ClassSession.getCurrent().getQueueManager().addQuickPoll(poll);
        assertEquals(12, event.getAction());
        assertFalse(event.doesAnalysisFileExist());
        event.setAnalysisFile(analysis.getPath());
        event.setAvailablePoints(2.0);
        event.setParticipantPoints(ann, 1.5);
        event.setParticipantPoints(bob, null);
        // The poll file is deleted before the stop, so the copy retrieved after restart must come
        // from what the history stored.
        poll.delete();
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();

        restart();
        ClassQueueHistoryElement kept = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel()
                .findByClassEventId(event.getClassEventID());
        assertEquals(2, kept.getState());
        assertEquals(Arrays.asList(ann, bob), kept.getParticipants());
        assertEquals(Double.valueOf(1.5), kept.getParticipantPoints(ann));
        // bob's null points survive the restart as null rather than 0.
        assertNull(kept.getParticipantPoints(bob));
        assertEquals("poll1.tns", kept.getPrimaryFileName());
        kept.retrievePrimaryFile(poll.getPath());
        assertEquals("poll", new String(Files.readAllBytes(poll.toPath()), "UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        kept.retrieveAnalysisFile(out);
        assertEquals("<analysis/>", out.toString("UTF-8"));
    }
}
