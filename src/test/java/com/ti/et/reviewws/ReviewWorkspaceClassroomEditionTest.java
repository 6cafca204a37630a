package com.ti.et.reviewws;

import static com.ti.et.phoenix.app.RunningApplication.waitFor;
import static org.junit.Assert.*;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.LoggedInClientModule;
import com.ti.et.phoenix.network.StudentProgram;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The classroom edition (run by the build with PHOENIX_EDITION=classroom) with a class of three
 * begun and the students' programs' network sides logged in: the answers to a poll are recorded in
 * the poll's class record, shown in the Review workspace with their analysis, the poll is sent again
 * to the student who did not answer, and the answers are in the database when it is opened again.
 */
public class ReviewWorkspaceClassroomEditionTest {

    /** A student program's network side, as its Login action joins it; it counts the polls that reach it. */
    private static class Handheld extends StudentProgram {
        /**
         * Volatile because the network side increments it while waitFor reads it on the test
         * thread.
         */
        volatile int polls;

        Handheld(String user) throws Exception {
            // The class name must be the class period begun in the test for the login to join it.
            super("Geometry", user, "secret");
        }

        /**
         * Received polls are only counted and files ignored, so no handheld behaviour is needed.
         */
        protected LoggedInClientModule newModule(String user, String password, INodeID host, String className, int handle) {
            return new LoggedInClientModule(user, password, host, className, handle) {
                public void fileReceived(String calcPath) {
                }

                public void startQuickPoll(int noOfSec, boolean hostInitiated, boolean stopCalls) {
                    polls++;
                }

                public void stopQuickPoll() {
                }
            };
        }

        void answer(String guid, String answer) throws Exception {
            proxy.reportResponseChange(found.getNodeID(), guid, answer, true);
        }
    }

    /**
     * Copies a row's cells into a list so one assertEquals against Arrays.asList checks the whole
     * row.
     */
    private static List<Object> row(JTable table, int row) {
        Object[] cells = new Object[table.getColumnCount()];
        for (int c = 0; c < cells.length; c++) {
            cells[c] = table.getValueAt(row, c);
        }
        return Arrays.asList(cells);
    }

    /** The button of the navigator's action in the Review workspace's tool bar. */
    private static AbstractButton toolBarButton(String key) {
        // Buttons are matched by identity with the navigator's Action, not by text, since the tool
        // bar buttons hold the same action objects.
        Action action = RunningApplication.get().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager().getAction(key);
        for (Component c : RunningApplication.frame().getPerspectiveManager().getPerspective(Application.REVIEW_PERSPECTIVE).getToolBar()
                .getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getAction() == action) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no button of " + key);
    }

    /**
     * Only the first item is read, as the poll has one question; returns null when no answer id
     * matches.
     */
    private static String answerOf(AssessmentAnalysisModel aam, Person p) {
        ItemId item = aam.getItemModels().iterator().next().getItemId();
        for (AnswerModel am : aam.getAnswerModels(item)) {
            if (Arrays.asList(aam.getStudentResultsModel(p.getUserID()).getStudentItemResponse(item).getAnswerIds()).contains(am.getAnswerId())) {
                return am.getText();
            }
        }
        return null;
    }

    @Test(timeout = 180000)
    public void answersAreRecordedReviewedResentToTheStudentWithoutOneAndAnalysed() throws Exception {
        System.setProperty("shiny.port", "0");
        final Application app = RunningApplication.get();
        final NspireApplication docs = DocumentsWorkspace.app();
        // the quick poll monitoring listeners, as the session log listens
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        ReviewWSAPI.addQuickPollMonitoringListener(new ReviewWSAPI.QuickPollMonitoringListener() {
            public void quickPollSent(ClassRecordEvent quickPoll) {
                heard.add("sent");
            }

            public void quickPollAnswered(ClassRecordEvent quickPoll, Person student) {
                heard.add(student.getUserInfo().getUserName());
            }
        });

        // a class of three students, begun as Class > Begin Class does; all three log in
        ClassPeriod geometry = new ClassPeriod(new ClassPeriodName("Geometry"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(geometry);
        Student ann = new Student("ann", "Ann", "Avery", "Annie", "S1");
        Student bob = new Student("bob", "Bob", "Brown", "Bobby", "S2");
        Student cy = new Student("cy", "Cy", "Cole", "Cyrus", "S3");
        geometry.add(ann);
        geometry.add(bob);
        geometry.add(cy);
        // The class must be selected before startSession, which begins the session for the
        // selected class.
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(geometry);
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30));
        // Built after the session has started, so there is a class for each login to join.
        Handheld annsHandheld = new Handheld("ann");
        Handheld bobsHandheld = new Handheld("bob");
        Handheld cysHandheld = new Handheld("cy");

        // the teacher puts a question on the page (as the question picker does) and starts the poll,
        // in the Documents workspace (the edition starts in the Content workspace)
        DocumentsWorkspace.act("action.nspirePerspective");
        String guid = RunningApplication.onEdt(() -> {
            long ec = docs.focusManager().getCurrentDocController().getExecContext().getId();
            ApplWrapper.DoCommand(ec, 2900, 0);
            ((NspireFocusManager) docs.getFocusManager()).getQuestionInPageIterator().fireQuestionInPageEvent(true);
            return ApplWrapper.getC1WidgetGuid(ec, 1, 1);
        });
        DocumentsWorkspace.act("action.navigatorws.file.startStopPoll");
        // Every handheld must hold exactly one poll before anyone answers, so the counts after the
        // resend mean something.
        waitFor(() -> annsHandheld.polls == 1 && bobsHandheld.polls == 1 && cysHandheld.polls == 1);

        // Ann and Bob answer, Cy does not; Window > Review Workspace shows the answers as recorded
        annsHandheld.answer(guid, "42");
        bobsHandheld.answer(guid, "41");
        DocumentsWorkspace.act("action.reviewPerspective");
        assertEquals(Application.REVIEW_PERSPECTIVE, app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());
        final JTable answers = RunningApplication.find(RunningApplication.frame(), JTable.class, "reviewAnswers");
        // Answers arrive asynchronously; row 1 is Bob, since rows are in last-name order (Avery,
        // Brown, Cole), and column 2 is the answered flag.
        waitFor(() -> answers.getRowCount() == 3 && Boolean.TRUE.equals(answers.getValueAt(1, 2)));
        assertEquals(Arrays.asList("Avery, Ann", "42", true), row(answers, 0));
        assertEquals(Arrays.asList("Brown, Bob", "41", true), row(answers, 1));
        // A student who has not answered shows an empty answer and false.
        assertEquals(Arrays.asList("Cole, Cy", "", false), row(answers, 2));

        // Stop Poll, then Send Poll to Students Who Did Not Answer from the workspace's tool bar:
        // only Cy gets it again, and Cy's answer shows too
        final AbstractButton startStop = toolBarButton("action.navigatorws.file.startStopPoll");
        final AbstractButton resend = toolBarButton("action.navigatorws.file.sendQPToMissing");
        // The resend button stays disabled while the poll runs and is enabled only once it is
        // stopped.
        assertFalse(resend.isEnabled());
        RunningApplication.onEdt(() -> startStop.doClick(0));
        assertTrue(resend.isEnabled());
        RunningApplication.onEdt(() -> resend.doClick(0));
        waitFor(() -> cysHandheld.polls == 2);
        // Unchanged counts for Ann and Bob show the resend went only to the student without an
        // answer.
        assertEquals(1, annsHandheld.polls);
        assertEquals(1, bobsHandheld.polls);
        cysHandheld.answer(guid, "42");
        waitFor(() -> "42".equals(answers.getValueAt(2, 1)));
        assertEquals(Arrays.asList("Cole, Cy", "42", true), row(answers, 2));

        // the analysis of the poll's answers: each answer given and how many students gave it
        JTable analysis = RunningApplication.find(RunningApplication.frame(), JTable.class, "reviewAnalysis");
        // Two rows for three answers: "42" was given by Ann and Cy, so its count is 2, and "41" by
        // Bob alone.
        assertEquals(2, analysis.getRowCount());
        assertEquals(Arrays.asList("42", 2), row(analysis, 0));
        assertEquals(Arrays.asList("41", 1), row(analysis, 1));

        // Stop Poll, and Start Poll again on the poll shown: it goes to all three
        RunningApplication.onEdt(() -> startStop.doClick(0));
        RunningApplication.onEdt(() -> startStop.doClick(0));
        waitFor(() -> annsHandheld.polls == 2 && bobsHandheld.polls == 2 && cysHandheld.polls == 3);
        RunningApplication.onEdt(() -> startStop.doClick(0));
        // "sent" is heard for every send, the resend included, and each student's name once for
        // each answer.
        assertEquals(Arrays.asList("sent", "ann", "bob", "sent", "cy", "sent"), heard);

        // the database shut down and opened again on its folder holds the answers and the students' parts done
        int pollId = ReviewWSAPI.getQuickPollClassRecordEvent().getClassEventID();
        NavNSpireDatabase db = NavOneHomeFactory.getInstance().getNavDataStoreHelper();
        // Shutting down and reopening proves the answers were written to the database and are not
        // only held in memory.
        db.shutdownDatabase();
        assertTrue(db.open());
        ClassQueueHistoryModel history = new ClassQueueHistoryModel(db);
        history.load();
        ClassQueueHistoryElement kept = history.findByClassEventId(pollId);
        // DONE for Cy shows that the answer to the resent poll was stored in the same record.
        assertEquals(ClassQueueHistoryElement.DONE, kept.getUserStatus("cy"));
        AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAssessmentModel(kept, true, false);
        assertEquals("42", answerOf(aam, ann));
        assertEquals("41", answerOf(aam, bob));
        assertEquals("42", answerOf(aam, cy));
    }
}
