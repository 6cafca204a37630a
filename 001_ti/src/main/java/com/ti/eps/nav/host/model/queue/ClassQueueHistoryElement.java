package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.roster.Person;

/**
 * A class record event as a queue element: besides its record it tells how far each
 * participant's transfer got (0 waiting, 1 done, -1 failed).
 */
public class ClassQueueHistoryElement extends ClassRecordEvent {

    public static final int WAITING = 0;
    public static final int DONE = 1;
    public static final int FAILED = -1;

    ClassQueueHistoryElement(NavNSpireDatabase db, int classEventID, ClassRecordEventType type, ClassRecordEventState state) {
        super(db, classEventID, type, state);
    }

    public int getElementId() {
        return getClassEventID();
    }

    /** 0 queued, 1 active, 2 history. */
    public int getState() {
        return state.ordinal();
    }

    public int getAction() {
        return getClassRecordEventType().getAction();
    }

    /** The participant's transfer status, or -1 for a user who is no participant. */
    public int getUserStatus(String userName) {
        java.util.List<Object[]> rows = db.query("SELECT E.STATUS FROM EVENT_PARTICIPANT E JOIN PERSON P ON P.ID = E.PERSON_ID"
                + " WHERE E.EVENT_ID = ? AND P.USER_NAME = ?", getClassEventID(), userName);
        return rows.isEmpty() ? FAILED : ((Number) rows.get(0)[0]).intValue();
    }

    void setUserStatus(Person p, int status) {
        db.update("UPDATE EVENT_PARTICIPANT SET STATUS = ? WHERE EVENT_ID = ? AND PERSON_ID = ?", status, getClassEventID(), p.getUserID());
    }

    /** True once no participant is waiting. */
    boolean isDone() {
        return ((Number) db.query("SELECT COUNT(*) FROM EVENT_PARTICIPANT WHERE EVENT_ID = ? AND STATUS = ?",
                getClassEventID(), WAITING).get(0)[0]).intValue() == 0;
    }
}
