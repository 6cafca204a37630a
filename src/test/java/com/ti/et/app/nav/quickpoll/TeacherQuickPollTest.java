package com.ti.et.app.nav.quickpoll;

import static com.ti.et.phoenix.app.RunningApplication.waitFor;
import static org.junit.Assert.*;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.network.LoggedInClientModule;
import com.ti.et.phoenix.network.StudentProgram;
import com.ti.et.phoenix.network.support.DiscoveredClass;
import com.ti.et.reviewws.QuickPollManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import org.junit.Test;

/**
 * The classroom edition (run by the build with PHOENIX_EDITION=classroom) with a class begun and a
 * student program's network side (its proxy and LoggedInClientModule, as its Login action joins
 * them) logged in: the teacher's Start Poll sends the page's question, the student answers it and
 * submits, and the answer reaches the teacher under the question's GUID. The poll is the second of
 * the session (the first was started and stopped before the student logged in), and its options go
 * with it.
 */
public class TeacherQuickPollTest {

    /**
     * The waits below poll without a limit of their own, so the whole test is capped at two
     * minutes.
     */
    @Test(timeout = 120000)
    public void startPollSendsTheQuestionAndTheSubmittedAnswerComesBack() throws Exception {
        // Port 0 lets the system choose any free port, so runs don't clash on a fixed one.
        System.setProperty("shiny.port", "0");
        final Application app = RunningApplication.get();
        final NspireApplication docs = (NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        // Synchronized because the listener may be called off the test thread while the test reads
        // the list.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        CommProxyMux.getInstance().addReponseChangeListener(new IResponseChangeListener() {
            // Only submissions are recorded; response changes are ignored.
            public void responseChanged(INodeID id, String uuid, String response) { }
            public void responseSubmitted(INodeID id, String uuid, String response) { heard.add(uuid + "=" + response); }
        });

        // a class of one student, begun as Class > Begin Class does
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        algebra.add(new Student("ann", "Ann", "Lee", "Annie", "S1"));
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30));

        // the teacher puts a question on the page (as the question picker does), in the Documents
        // workspace (the edition starts in the Content workspace)
        RunningApplication.onEdt(() -> RunningApplication.actions().getAction("action.nspirePerspective").actionPerformed(null));
        // Returns the execution context of the document the question was put in, which is later
        // read for the question's GUID.
        final long questionDoc = RunningApplication.onEdt(() -> {
            long ec = docs.focusManager().getCurrentDocController().getExecContext().getId();
            ApplWrapper.DoCommand(ec, 2900, 0);
            ((NspireFocusManager) docs.getFocusManager()).getQuestionInPageIterator().fireQuestionInPageEvent(true);
            return ec;
        });
        // The test checks only that the GUID is 32 characters long.
        String guid = ApplWrapper.getC1WidgetGuid(questionDoc, 1, 1);
        assertEquals(32, guid.length());
        final Action startPoll = docs.getActionManager().getAction("action.navigatorws.file.startStopPoll");
        // Start Poll has to be enabled before anyone logs in.
        assertTrue(startPoll.isEnabled());
        // a first poll, before anyone logged in: started and stopped
        RunningApplication.onEdt(() -> startPoll.actionPerformed(null));
        RunningApplication.onEdt(() -> startPoll.actionPerformed(null));
        assertFalse(QuickPollManager.getInstance().isActiveQuickPoll());

        // the student program finds the class and logs in, as its Login action joins it
        StudentProgram program = new StudentProgram("Algebra", "ann", "secret");
        ClientShinyCommProxy student = program.proxy;
        DiscoveredClass found = program.found;
        LoggedInClientModule ann = program.module;
        File incoming = program.incoming;
        // the engine's answers go to the teacher through the student program's proxy, as
        // LoggedInClientModule.reportResponseChange sends them there (this program's proxy is the teacher's)
        ApplWrapper.addClientResponseChangedListener((uuid, response, last) -> {
            try {
                student.reportResponseChange(found.getNodeID(), uuid, response, last);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // the second poll, with Tools > Quick Poll Options > Allow Resubmit on: the option goes with it
        RunningApplication.onEdt(() -> NspireMenuBar.nspireMenuItemMap.get("action.navigatorws.tools.allowResubmit").doClick());
        RunningApplication.onEdt(() -> startPoll.actionPerformed(null));
        assertTrue(QuickPollManager.getInstance().isActiveQuickPoll());
        // While a poll is active, the action's name changes to Stop Poll.
        assertEquals("Stop Poll", startPoll.getValue(Action.NAME));

        // the poll reaches the student program and opens there; the student types 42 and submits,
        // as the student's Submit action hands the poll's document to the engine
        waitFor(() -> {
            File poll = Files.walk(incoming.toPath()).map(Path::toFile).filter(File::isFile).findFirst().orElse(null);
            return poll != null && docs.isDocumentOpen(poll);
        });
        // The Allow Resubmit option set before the poll started has reached the student.
        assertTrue(ann.getResubmit());
        int submitted = RunningApplication.onEdt(() -> {
            long pollDoc = ann.getQPExecutionContextID();
            // The keys '4' then '2' type the answer 42.
            ApplWrapper.ProcessEventN(pollDoc, new EventClass(120, '4', 0, 0));
            ApplWrapper.ProcessEventN(pollDoc, new EventClass(120, '2', 0, 0));
            return ApplWrapper.submitPollAnswerN(pollDoc);
        });
        // The test expects the submit to return 0.
        assertEquals(0, submitted);
        waitFor(() -> !heard.isEmpty());
        // Exactly one submission arrived, keyed by the GUID of the page's question.
        assertEquals(Collections.singletonList(guid + "=42"), heard);
        student.shutdown();
    }
}
