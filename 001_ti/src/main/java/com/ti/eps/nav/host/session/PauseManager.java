/*
 * Pauses or resumes every handheld of the current class session through CommProxyMux, and keeps a
 * single shared state, IDLE or PAUSED. pause and resume send the command to each user's node, then
 * set the state and tell the registered listeners. reset returns a paused class to IDLE and tells
 * the listeners, but sends nothing to the nodes.
 */
package com.ti.eps.nav.host.session;

import com.ti.et.education.commproxy.CommProxyMux;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pauses and resumes the handhelds of the class session. State 0 is running (idle), 1 paused.
 */
public class PauseManager {

    public static interface Listener {
        void classPaused(boolean pause);
    }

    public static final int IDLE = 0;
    public static final int PAUSED = 1;

    private static final Logger LOG = Logger.getLogger(PauseManager.class.getName());
    private static final PauseManager instance = new PauseManager();
    /**
     * Static and copy-on-write, so fire walks a snapshot: a listener added or removed while
     * listeners are being called does not change the current pass.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private int state = IDLE;

    public static PauseManager getInstance() {
        return instance;
    }

    public static void addListener(Listener l) {
        listeners.add(l);
    }

    public synchronized int getState() {
        return state;
    }

    /** Pauses every node of the session; false when there is no session. */
    public boolean pause() {
        return setPaused(true);
    }

    public boolean resume() {
        return setPaused(false);
    }

    /** The class ended: a paused class counts as running again, with no message to the nodes. */
    void reset() {
        // The check and the change share one lock, so only a call that actually leaves PAUSED
        // notifies anyone; the listeners are then called outside the lock.
        synchronized (this) {
            if (state == IDLE) {
                return;
            }
            state = IDLE;
        }
        fire(false);
    }

    private boolean setPaused(boolean pause) {
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            return false;
        }
        // A node that fails is logged and skipped. The state still changes and true is still
        // returned, even if every node failed.
        for (UserSession user : session.getUserSessions()) {
            try {
                if (pause) {
                    CommProxyMux.getInstance().pauseNodes(user.getNodeID());
                } else {
                    CommProxyMux.getInstance().resumeNodes(user.getNodeID());
                }
            } catch (Exception e) {
                LOG.log(Level.WARNING, "can't " + (pause ? "pause " : "resume ") + user.getUserName(), e);
            }
        }
        synchronized (this) {
            state = pause ? PAUSED : IDLE;
        }
        fire(pause);
        return true;
    }

    private static void fire(boolean pause) {
        for (Listener l : listeners) {
            l.classPaused(pause);
        }
    }
}
