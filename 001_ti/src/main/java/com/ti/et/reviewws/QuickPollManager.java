package com.ti.et.reviewws;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.education.commproxy.CommProxyMux;

/**
 * Runs the quick poll of the class: sends the poll document to the students logged in and starts
 * the poll on their handhelds, and stops it. A poll sent again goes only to the students who have
 * not answered it.
 */
public class QuickPollManager {

    private static final Logger LOG = Logger.getLogger(QuickPollManager.class.getSimpleName());

    private static QuickPollManager instance;

    private boolean active;
    /** The students (user names) the running poll reached. */
    private final Set<String> sentTo = new HashSet<String>();
    /** The students (user names) who have answered the running poll. */
    private final Set<String> answered = new HashSet<String>();

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized QuickPollManager getInstance() {
        if (instance == null) {
            instance = new QuickPollManager();
        }
        return instance;
    }

    /**
     * True from the first send until stop.
     */
    public boolean isActiveQuickPoll() {
        return active;
    }

    /**
     * Sends the poll to every student logged in and starts it.
     *
     * @throws IOException when no class is in session
     */
    public synchronized void start(File poll, boolean allowDocumentAccess, boolean allowResubmit, boolean enableDocumentAccess)
            throws IOException {
        // Clearing both sets makes a new poll go to every student. A resend keeps them.
        sentTo.clear();
        answered.clear();
        // Document access is given only when it is both allowed and enabled.
        send(poll, allowDocumentAccess && enableDocumentAccess, allowResubmit);
    }

    /** Sends the poll again, to the students logged in who have not answered it. */
    public synchronized void startExcludingUsersSuccessfullySentTo(File poll, boolean allowDocumentAccess, boolean allowResubmit,
            boolean enableDocumentAccess) throws IOException {
        // The sets are kept, so students who answered are skipped. Those reached before who have
        // not answered get the poll again.
        send(poll, allowDocumentAccess && enableDocumentAccess, allowResubmit);
    }

    private void send(File poll, boolean documentAccess, boolean resubmit) throws IOException {
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            // Thrown from start, this comes after the sets are already cleared.
            throw new IOException("No class in session to send the poll to");
        }
        LOG.info("Quick poll " + poll.getName() + " (document access " + documentAccess + ", resubmit " + resubmit + ")");
        CommProxyMux mux = CommProxyMux.getInstance();
        for (UserSession user : session.getUserSessions()) {
            // The teacher's own session is never sent the poll.
            if (answered.contains(user.getUserName()) || session.isTeacher(user.getUserName())) {
                continue;
            }
            try {
                // the poll is on the handheld before it starts there, with its options as the call's two flags
                QueueManager.sendToNode(user.getNodeID(), poll, session.getPeriod().getNameString(), poll.getName());
                mux.startQuickPoll(user.getNodeID(), documentAccess, resubmit, 0);
                // Recorded only after both calls succeed, so stop reaches only these handhelds.
                sentTo.add(user.getUserName());
            } catch (Exception e) {
                // A failure for one student is logged, and the rest are still sent the poll.
                LOG.log(Level.WARNING, "Poll not started for " + user.getUserName(), e);
            }
        }
        // Set even when no student was reached.
        active = true;
    }

    /** The student's answer to the running poll came in: a poll sent again passes the student by. */
    public synchronized void answered(String userName) {
        answered.add(userName);
    }

    /** Stops the poll on the handhelds it reached. */
    public synchronized void stop() {
        ClassSession session = ClassSession.getCurrent();
        // With no class in session, nothing is stopped, but the poll is still marked inactive.
        if (session != null) {
            for (UserSession user : session.getUserSessions()) {
                // Students who already answered are stopped as well, since they stay in sentTo.
                if (sentTo.contains(user.getUserName())) {
                    try {
                        CommProxyMux.getInstance().stopQuickPoll(user.getNodeID());
                    } catch (Exception e) {
                        LOG.log(Level.WARNING, "Poll not stopped for " + user.getUserName(), e);
                    }
                }
            }
        }
        active = false;
    }
}
