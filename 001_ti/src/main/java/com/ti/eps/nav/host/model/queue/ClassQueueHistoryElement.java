package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    /**
     * Stores a new event of the current class under the title, with the named users as its
     * participants; state 0 queued, 1 active, 2 history.
     */
    public ClassQueueHistoryElement(int action, String title, File primaryFile, List<String> userNames, int state,
            NavNSpireDatabase db) {
        // The event row and its participant rows are stored before the object is built. An unknown
        // action code throws IllegalArgumentException, and a state outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        this(db, store(db, ClassRecordEventType.forAction(action), title, primaryFile, userNames),
                ClassRecordEventType.forAction(action), ClassRecordEventState.values()[state]);
        // The row is inserted as QUEUED, so this writes the requested state back to the database.
        setState(this.state);
    }

    private static int store(NavNSpireDatabase db, ClassRecordEventType type, String title, File primaryFile,
            List<String> userNames) {
        ClassPeriod period = ClassSession.getCurrent().getPeriod();
        try {
            int id = ClassRecordEvent.store(db, period, type, primaryFile, null, persons(period, userNames));
            // The NAME column holds the primary file's name. Without a file, the title takes its
            // place.
            if (primaryFile == null) {
                db.update("UPDATE CLASS_EVENT SET NAME = ? WHERE ID = ?", title, id);
            }
            return id;
        } catch (IOException e) {
            // The event row is inserted before the file is copied, so it stays stored when this is
            // thrown.
            throw new IllegalStateException("can't keep " + primaryFile, e);
        }
    }

    /** The people of the class with those user names. */
    static List<Person> persons(ClassPeriod period, List<String> userNames) {
        List<Person> persons = new ArrayList<Person>();
        for (Person p : period.getPeople()) {
            // User names not in the period are dropped without notice. A name listed twice still
            // adds its person once, and the result follows the period's order.
            if (userNames.contains(p.getUserInfo().getUserName())) {
                persons.add(p);
            }
        }
        return persons;
    }

    /** Saves the event to a portfolio named after its kind and the time it was made. */
    public void setDefaultPortfolioName() {
        // CREATED is the timestamp written by store. Throws when the event row is gone.
        Object created = db.query("SELECT CREATED FROM CLASS_EVENT WHERE ID = ?", getClassEventID()).get(0)[0];
        // The name is the lowercased type name, a space, and the creation time to the minute. For
        // example, "send_file " is followed by the time in yyyy-MM-dd HH-mm.
        db.update("UPDATE CLASS_EVENT SET PORTFOLIO_NAME = ? WHERE ID = ?", getClassRecordEventType().name().toLowerCase() + " "
                + new SimpleDateFormat("yyyy-MM-dd HH-mm").format((Date) created), getClassEventID());
    }

    public int getElementId() {
        return getClassEventID();
    }

    /** 0 queued, 1 active, 2 history. */
    public int getState() {
        // The number is the enum ordinal, so reordering ClassRecordEventState changes what callers
        // see.
        return state.ordinal();
    }

    public int getAction() {
        return getClassRecordEventType().getAction();
    }

    /** The participant's transfer status, or -1 for a user who is no participant. */
    public int getUserStatus(String userName) {
        java.util.List<Object[]> rows = db.query("SELECT E.STATUS FROM EVENT_PARTICIPANT E JOIN PERSON P ON P.ID = E.PERSON_ID"
                + " WHERE E.EVENT_ID = ? AND P.USER_NAME = ?", getClassEventID(), userName);
        // A non-participant gets FAILED, the same value as a failed transfer.
        return rows.isEmpty() ? FAILED : ((Number) rows.get(0)[0]).intValue();
    }

    void setUserStatus(Person p, int status) {
        db.update("UPDATE EVENT_PARTICIPANT SET STATUS = ? WHERE EVENT_ID = ? AND PERSON_ID = ?", status, getClassEventID(), p.getUserID());
    }

    /** True once no participant is waiting. */
    boolean isDone() {
        // Done and failed rows both count as finished. An event with no participants is done at
        // once.
        return ((Number) db.query("SELECT COUNT(*) FROM EVENT_PARTICIPANT WHERE EVENT_ID = ? AND STATUS = ?",
                getClassEventID(), WAITING).get(0)[0]).intValue() == 0;
    }
}
