package com.ti.eps.nav.host.model.queue;

/** What a class record event did; the action code is what a queue element reports. */
public enum ClassRecordEventType {
    /**
     * The action codes are what forAction accepts; the database stores the constant names.
     */
    SEND_FILE(1), COLLECT_FILE(2), DELETE_FILE(3), QUICK_POLL(12), AUTO_LOGIN(14);

    private final int action;

    private ClassRecordEventType(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    static ClassRecordEventType forAction(int action) {
        for (ClassRecordEventType t : values()) {
            if (t.action == action) {
                return t;
            }
        }
        // Any code not listed above ends here.
        throw new IllegalArgumentException("no event type for action " + action);
    }
}
