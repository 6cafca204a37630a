/*
 * Exercises the assessment analysis of class record events against a running host whose Algebra
 * class, with ann as its only student, is in session. One test binds a quick poll's question and
 * answer files into a model, then reads it back after a host restart. Another loads an analysis
 * file serialized from the com.ti.eps.assessment model classes and checks how it is converted. A
 * third logs sent polls with a type code taken from their questions. Every test starts from the
 * state built in setup and is torn down by stopping the session and the host.
 */
package com.ti.et.assessment;

import static org.junit.Assert.*;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.ClassSessionLoggerHolder;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavHost;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.logManagement.SessionLogger;
import com.ti.et.reviewws.QuickPollLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The analysis of a class record event: read from its files, kept with it, converted from old files; its poll's log type. */
public class ClassAnalysisTest {

    static {
        // The static block runs when the class is initialised, so the native library is loaded
        // before setup or any test touches the engine.
        System.loadLibrary("phoenix"); // the engine the program loads at start
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set in setup so each test can look up ann's results by her user ID.
     */
    private Student ann;

    @Before
    public void aClassInSession() throws Exception {
        new NavHost(tmp.getRoot()).start();
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        ann = new Student("ann", "Ann", "Lee", "Annie", "S1");
        algebra.add(ann);
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
    }

    @After
    public void stop() {
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        NavHost.stop();
    }

    /**
     * Copies a resource from the assessment test package into the temp root under a new name.
     * Files.copy without options fails if the target already exists, so each name can be used only
     * once per test.
     */
    private File copy(String resource, String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.copy(Paths.get(getClass().getResource("/com/ti/et/assessment/" + resource).toURI()), f.toPath());
        return f;
    }

    @Test
    public void theAnalysisOfTheClassesAnswersIsKeptWithItsClassRecordAndReadBack() throws Exception {
        // The question file and ann's answer file are copies, so the question copy can be deleted
        // later without touching the resources.
        ClassQueueHistoryElement quiz = ClassSession.getCurrent().getQueueManager().addQuickPoll(copy("questions.xml", "quiz.tns"));
        quiz.addParticipantFile(ann, copy("student.xml", "ann.tns"), "ann.tns");

        AssessmentAnalysisModel aam = AssessmentAnalysisTool.bindClassRecordEvent(quiz);
        // The resources are expected to yield 9 items, with ann scoring 5.0.
        assertEquals(9, aam.getItemModels().size());
        assertEquals(5.0, aam.getStudentResultsModel(ann.getUserID()).getStudentAssessmentScore(aam), 0);
        // Unbinding is expected to leave an analysis file kept with the class record.
        AssessmentAnalysisTool.unBindClassRecordEvent(quiz);
        assertTrue(quiz.doesAnalysisFileExist());

        // Stopping the host and starting it again over the same root makes the record come back
        // from disk; it is then found by its class event ID.
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        NavHost.stop();
        new NavHost(tmp.getRoot()).start();
        ClassQueueHistoryElement kept = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel()
                .findByClassEventId(quiz.getClassEventID());
        // With the question document deleted, the reload can only take its scores and participants
        // from the kept analysis file.
        new File(tmp.getRoot(), "quiz.tns").delete();
        AssessmentAnalysisModel reloaded = AssessmentAnalysisTool.loadAssessmentModel(kept, true, false);
        assertEquals(5.0, reloaded.getStudentResultsModel(ann.getUserID()).getStudentAssessmentScore(reloaded), 0);
        // The maximum is 8.0 while ann scored 5.0, both read back unchanged after the restart.
        assertEquals(8.0, reloaded.getMaximumAssessmentScore(), 0);
        assertEquals("ann", ((PersonParticipant) reloaded.getParticipantById(ann.getUserID())).getPerson().getUserInfo().getUserName());
    }

    @Test
    public void anAnalysisFileOfAnOlderVersionIsConverted() throws Exception {
        // Builds one single-choice item worth 1.0 whose only answer, "blue", is correct, plus
        // ann's response choosing it.
        com.ti.eps.assessment.ItemId sky = new com.ti.eps.assessment.ItemId(UUID.randomUUID(), (byte) 1);
        com.ti.eps.assessment.ItemModel question = new com.ti.eps.assessment.ItemModel(sky);
        question.setItemType(com.ti.eps.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
        question.setMaximumItemScore(1.0);
        com.ti.eps.assessment.AnswerId blueId = new com.ti.eps.assessment.AnswerId(sky, UUID.randomUUID());
        com.ti.eps.assessment.AnswerModel blue = new com.ti.eps.assessment.AnswerModel(blueId);
        blue.setCorrect(true);
        blue.setText("blue");
        Map<com.ti.eps.assessment.ItemId, com.ti.eps.assessment.AnswerModel[]> answers = new HashMap<com.ti.eps.assessment.ItemId, com.ti.eps.assessment.AnswerModel[]>();
        answers.put(sky, new com.ti.eps.assessment.AnswerModel[] { blue });
        com.ti.eps.assessment.StudentResultsModel annsAnswer = new com.ti.eps.assessment.StudentResultsModel(ann.getUserID(), "ann.tns", false,
                Arrays.asList(new com.ti.eps.assessment.StudentItemResponseModel(sky, new com.ti.eps.assessment.AnswerId[] { blueId }, null)));
        File old = tmp.newFile("analysis.blob");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(old));
        // The file holds the int 1 followed by the serialized com.ti.eps.assessment model;
        // loadAssessmentModel is expected to read this layout and convert it.
        out.writeInt(1);
        out.writeObject(new com.ti.eps.assessment.AssessmentAnalysisModel("Sky", false, "sky.tns", UUID.randomUUID(),
                Collections.singletonList(question), answers, Collections.singletonList(annsAnswer)));
        out.close();
        // sky.tns is empty, so the model can come only from the file set as the record's analysis
        // file.
        ClassQueueHistoryElement poll = ClassSession.getCurrent().getQueueManager().addQuickPoll(tmp.newFile("sky.tns"));
        poll.setAnalysisFile(old.getPath());

        AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAssessmentModel(poll, true, false);
        ItemModel converted = aam.getItemModels().iterator().next();
        assertEquals(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE, converted.getItemType());
        // The converted item keeps its single-choice type and gets ONE_CORRECT scoring, so ann's
        // one correct choice scores the item's full 1.0.
        assertEquals(ItemModel.ScoringMode.ONE_CORRECT, converted.getScoringMode());
        assertEquals(1.0, aam.getStudentResultsModel(ann.getUserID()).getStudentAssessmentScore(aam), 0);
    }

    @Test
    public void aSentQuickPollIsLoggedUnderItsQuestionsType() throws Exception {
        File poll = tmp.newFile("poll1.tns");
        // A document with one equation question in a widget, expected in the log as QP-EQ; the
        // empty blank.tns sent next is expected as QP-OR.
        Files.write(poll.toPath(), ("<doc xmlns:qn=\"urn:ti:question\"><wdgt guid=\"00000000000000000000000000000004\"><qn:ques>"
                + "<qn:equa sywk=\"0\" prev=\"false\"><qn:mtxt>Line</qn:mtxt><qn:crct><qn:xact>equation(y=2x+1)</qn:xact></qn:crct>"
                + "</qn:equa></qn:ques></wdgt></doc>").getBytes("UTF-8"));
        File logs = tmp.newFolder(SessionLogger.SESSION_LOGS);
        // The session from setup is stopped so the logger can start and its listener can be added
        // before a new session begins, letting the logger see that session from its start.
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
        // start must return true for the temp root; logs go in the SESSION_LOGS folder made above,
        // where Activities.csv is then read.
        assertTrue(SessionLogger.getInstance().start(tmp.getRoot()));
        ClassSession.addListener(ClassSessionLoggerHolder.classSessionListener);
        NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30);
        new QuickPollLogger().quickPollSent(ClassSession.getCurrent().getQueueManager().addQuickPoll(poll));
        new QuickPollLogger().quickPollSent(ClassSession.getCurrent().getQueueManager().addQuickPoll(tmp.newFile("blank.tns")));
        // The listener is removed and the logger stopped before the CSV is read, so the file's
        // content is final when the assertions run.
        ClassSession.removeListener(ClassSessionLoggerHolder.classSessionListener);
        SessionLogger.getInstance().stop();
        String log = new String(Files.readAllBytes(new File(logs, "Activities.csv").toPath()), "UTF-8");
        assertTrue(log, log.contains("QP-EQ") && log.contains("poll1.tns"));
        assertTrue(log, log.contains("QP-OR") && log.contains("blank.tns"));
    }
}
