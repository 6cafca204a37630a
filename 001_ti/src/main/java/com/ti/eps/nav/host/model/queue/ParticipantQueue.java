package com.ti.eps.nav.host.model.queue;

/** The items of one user still waiting on the queue manager. */
public class ParticipantQueue {

    private final QueueManager manager;
    private final String userName;

    ParticipantQueue(QueueManager manager, String userName) {
        this.manager = manager;
        this.userName = userName;
    }

    public int getLength() {
        // Counted afresh on each call, so the length drops as items start or are removed.
        return manager.waitingCount(userName);
    }

    /** Drops the user's waiting item, giving it the status (-1 failed). */
    public void remove(ParticipantQueueItem item, int status) {
        // An item of another user is ignored and keeps its status.
        if (item.getUsername().equals(userName)) {
            manager.remove(item, status);
        }
    }
}
