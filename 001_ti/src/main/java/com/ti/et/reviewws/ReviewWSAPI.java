package com.ti.et.reviewws;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.Settings;

/**
 * What the review workspace offers the rest of the program: the class events' documents, the
 * students taking part, and the monitoring of the quick poll being answered.
 */
public class ReviewWSAPI {

    private static final Logger LOG = Logger.getLogger(ReviewWSAPI.class.getSimpleName());

    /** Told each time a quick poll is sent to the class, and of each answer recorded for it. */
    public interface QuickPollMonitoringListener {
        void quickPollSent(ClassRecordEvent quickPoll);

        void quickPollAnswered(ClassRecordEvent quickPoll, Person student);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified, and each
     * notification works on a snapshot.
     */
    private static final List<QuickPollMonitoringListener> monitoringListeners = new CopyOnWriteArrayList<QuickPollMonitoringListener>();

    /** The quick poll being monitored, the review document and the problem that show it. */
    private static ClassRecordEvent monitoredEvent;
    private static DocController monitoredDoc;
    private static int monitoredProblem;

    /** The quick poll each review document shows (startQuickPoll). */
    private static final Map<DocController, ClassRecordEvent> pollDocs = new HashMap<DocController, ClassRecordEvent>();

    private static ADocumentApplication reviewApp() {
        return (ADocumentApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.REVIEW_APP);
    }

    /** @return the question settings of the review document shown */
    public static Settings getCurrentQuestionSettings() {
        // Throws NullPointerException when the review workspace has no current document.
        return ApplWrapper.GetDocumentSettings(reviewApp().focusManager().getCurrentDocController().getExecContext().getId());
    }

    /**
     * @return the quick poll of the review document shown in the review workspace, or null (a new
     *         poll) outside it or for a document of no poll
     */
    public static ClassRecordEvent getQuickPollClassRecordEvent() {
        Application app = Application.getINSTANCE();
        // Outside the review perspective the answer is null even if a review document is current.
        if (!Application.REVIEW_APP.equals(app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey())) {
            return null;
        }
        // Returns null when no document is current, because the map returns null for a null key.
        return getQuickPoll(reviewApp().focusManager().getCurrentDocController());
    }

    /** @return the quick poll the review document shows, or null */
    public static ClassRecordEvent getQuickPoll(DocController reviewDoc) {
        return pollDocs.get(reviewDoc);
    }

    /**
     * @return the problem name of the question's page, in the review or the documents workspace
     */
    public static String formatPollProblemName(boolean fromWorkAreaRW) {
        // fromWorkAreaRW picks the review workspace; otherwise the documents workspace's current
        // document is used.
        ADocumentApplication app = fromWorkAreaRW ? reviewApp() : (ADocumentApplication) Application.getINSTANCE()
                .getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        DocController doc = app.focusManager().getCurrentDocController();
        return ApplWrapper.GetProblemName(doc.getExecContext().getId(), doc.getDocument().getProblemId());
    }

    /**
     * Puts the quick poll in its review document (opened from the poll's master file the first
     * time, into the review workspace as its current document) with the question's settings,
     * monitors it and tells the monitoring listeners that it is sent.
     * 
     * @return the review document of the poll
     */
    public static DocController startQuickPoll(ClassRecordEvent quickPoll, Settings settings, ExecutionContext questionContext,
            boolean fromWorkAreaRW) {
        ADocumentApplication reviewApp = reviewApp();
        DocController doc = null;
        // Finds the document already opened for this poll (ClassRecordEvent.equals), so a poll
        // sent again reuses it instead of opening the master file again.
        for (Map.Entry<DocController, ClassRecordEvent> e : pollDocs.entrySet()) {
            if (e.getValue().equals(quickPoll)) {
                doc = e.getKey();
            }
        }
        if (doc == null) {
            // the engine draws no page: the review workspace shows the document's answers, not a view of it
            try {
                doc = reviewApp.openViewlessDoc(getMasterFile(quickPoll));
            } catch (BadDocumentException e) {
                // Wrapped unchecked; nothing has been added to pollDocs or to the workspace at
                // this point.
                throw new IllegalStateException("Cannot open the master file of event " + quickPoll.getClassEventID(), e);
            }
            pollDocs.put(doc, quickPoll);
            reviewApp.addWindow(doc);
            reviewApp.addDocument(doc.getDocument());
            // shown by no viewer, its view mode has no menus or scaling to follow
            doc.getDocumentMode().unregisterListeners();
        }
        // the review workspace's current document (one without a view is not activated in the engine)
        reviewApp.focusManager().setLastDocController(reviewApp.focusManager().getCurrentDocController());
        reviewApp.focusManager().setCurrentDocController(doc);
        // The settings go to the engine and to the Java document alike, so both report the same
        // question settings.
        ApplWrapper.SetDocumentSettings(doc.getExecContext().getId(), settings, false);
        doc.getDocument().setDocumentSettings(settings);
        // The monitoring state is set before the listeners are told, so a listener sees this poll
        // as the one monitored.
        monitoredDoc = doc;
        monitoredProblem = doc.getDocument().getProblemId();
        monitoredEvent = quickPoll;
        notifySessionLogger(quickPoll);
        return doc;
    }

    /**
     * @return a temporary copy of the event's master (primary) document, or null when it has none
     */
    public static File getMasterFile(ClassRecordEvent cre) {
        if (!cre.doesPrimaryFileExist()) {
            return null;
        }
        try {
            // Each call makes a new temporary file, which is deleted only when the JVM exits.
            File master = File.createTempFile("master", ".tns");
            master.deleteOnExit();
            cre.retrievePrimaryFile(master.getAbsolutePath());
            return master;
        } catch (IOException e) {
            // A failed retrieval returns the same null as "no primary file", so callers cannot
            // tell the two apart.
            LOG.log(Level.WARNING, "Cannot retrieve the master file of event " + cre.getClassEventID(), e);
            return null;
        }
    }

    /**
     * @return the participant of the student logged in to the current class under that user
     *         name, or null when none is
     */
    public static Participant findPersonParticipant(String userName) {
        // An existing participant is preferred; otherwise a new PersonParticipant is built from
        // the class session and is not kept here.
        PersonParticipant pp = PersonParticipant.findPersonParticipant(userName);
        if (pp != null) {
            return pp;
        }
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            return null;
        }
        UserSession user = session.findUserSessionByUserName(userName);
        return (user == null) ? null : new PersonParticipant(user.getPerson());
    }

    /**
     * @return true when the window is the review document of the monitored quick poll and the
     *         problem is the one that shows it
     */
    public static boolean isLastDocInMonitoring(DocController wnd, int problemNumber) {
        // The window is compared by identity, and the problem must also match, so a different
        // problem of the same document is not in monitoring.
        return monitoredEvent != null && wnd == monitoredDoc && problemNumber == monitoredProblem;
    }

    /**
     * Monitors a quick poll sent again from the review document shown, on its page shown.
     */
    public static void monitoringResentQP(ClassRecordEvent quickPoll) {
        ADocumentApplication reviewApp = (ADocumentApplication) Application.getINSTANCE().getAppDelegateManager()
                .getDelegate(Application.REVIEW_APP);
        // Assumes a current review document; without one, the next line throws
        // NullPointerException.
        monitoredDoc = reviewApp.focusManager().getCurrentDocController();
        monitoredProblem = monitoredDoc.getDocument().getProblemId();
        monitoredEvent = quickPoll;
    }

    /** @return the quick poll being monitored, or null */
    static ClassRecordEvent getMonitoredQuickPoll() {
        return monitoredEvent;
    }

    /** Tells the monitoring listeners that an answer to the quick poll was recorded. */
    static void notifyQuickPollAnswered(ClassRecordEvent quickPoll, Person student) {
        for (QuickPollMonitoringListener l : monitoringListeners) {
            l.quickPollAnswered(quickPoll, student);
        }
    }

    /** Ends the monitoring of the quick poll, when it is the one monitored. */
    public static void stopMonitoring(ClassRecordEvent quickPoll) {
        // A null or different poll leaves the monitoring as it is. monitoredProblem is not reset,
        // but isLastDocInMonitoring checks monitoredEvent first.
        if (quickPoll != null && quickPoll.equals(monitoredEvent)) {
            monitoredEvent = null;
            monitoredDoc = null;
        }
    }

    public static void addQuickPollMonitoringListener(QuickPollMonitoringListener l) {
        monitoringListeners.add(l);
    }

    public static void removeQuickPollMonitoringListener(QuickPollMonitoringListener l) {
        monitoringListeners.remove(l);
    }

    /** Tells the listeners that the quick poll was sent. */
    public static void notifySessionLogger(ClassRecordEvent quickPoll) {
        for (QuickPollMonitoringListener l : monitoringListeners) {
            l.quickPollSent(quickPoll);
        }
    }
}
