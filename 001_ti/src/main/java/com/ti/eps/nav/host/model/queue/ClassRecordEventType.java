package com.ti.eps.nav.host.model.queue;

/** What a class record event did; the action code is what a queue element reports. */
public enum ClassRecordEventType {
    SEND_FILE(1), COLLECT_FILE(2), DELETE_FILE(3), QUICK_POLL(12);

    private final int action;

    private ClassRecordEventType(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
