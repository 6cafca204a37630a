/*
 * Keeps the in-memory list of class record events shown as the queue history: load fills it from
 * CLASS_EVENT in ID order, and addRow appends events made later. Lookups go by element id, which
 * is the class event ID. setHistory swaps an entry in place, and updateDoneRecipients writes a
 * participant's DONE status through the element into the database. Every method that touches the
 * list locks on the model, and getQueueHistory hands out a copy, so the list itself never leaves
 * the model.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.roster.Person;

import java.util.ArrayList;
import java.util.List;

/** The queue's history: every class record event stored, oldest first. */
public class ClassQueueHistoryModel {

    private final NavNSpireDatabase db;
    private final List<ClassQueueHistoryElement> history = new ArrayList<ClassQueueHistoryElement>();

    public ClassQueueHistoryModel(NavNSpireDatabase db) {
        this.db = db;
    }

    /** Reads the stored events. */
    public synchronized void load() {
        // Clearing first makes a second load replace the entries instead of adding duplicates.
        history.clear();
        // ORDER BY ID puts the highest ID last, so getMostRecentHistoryElement returns it until
        // addRow appends more.
        for (Object[] row : db.query("SELECT ID, EVENT_TYPE, STATE FROM CLASS_EVENT ORDER BY ID")) {
            // valueOf needs the exact names that store and setState write; any other string throws
            // IllegalArgumentException and leaves the list only partly filled.
            history.add(new ClassQueueHistoryElement(db, ((Number) row[0]).intValue(),
                    ClassRecordEventType.valueOf((String) row[1]), ClassRecordEventState.valueOf((String) row[2])));
        }
    }

    NavNSpireDatabase getDatabase() {
        return db;
    }

    public synchronized List<ClassQueueHistoryElement> getQueueHistory() {
        // Callers get a snapshot, so changes they make do not reach the model, and later adds do
        // not show in it.
        return new ArrayList<ClassQueueHistoryElement>(history);
    }

    public synchronized void addRow(ClassQueueHistoryElement element) {
        history.add(element);
    }

    public synchronized ClassQueueHistoryElement findByElementId(int id) {
        for (ClassQueueHistoryElement e : history) {
            if (e.getElementId() == id) {
                return e;
            }
        }
        return null;
    }

    /**
     * getElementId returns the class event ID, so both lookups are the same search.
     */
    public ClassQueueHistoryElement findByClassEventId(int id) {
        return findByElementId(id);
    }

    public synchronized ClassQueueHistoryElement getMostRecentHistoryElement() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    /** Puts the element, read again, in the place of its history entry. */
    public synchronized void setHistory(ClassQueueHistoryElement element) {
        // A null element changes nothing, and an element whose id is not in the list is not added.
        for (int i = 0; element != null && i < history.size(); i++) {
            if (history.get(i).getElementId() == element.getElementId()) {
                history.set(i, element);
            }
        }
    }

    /** Marks the user's part of the element done. */
    public void updateDoneRecipients(int elementId, String userName) {
        ClassQueueHistoryElement element = findByElementId(elementId);
        if (element != null) {
            // The participants are read from the database each time; a user name that matches no
            // participant sets nothing.
            for (Person p : element.getParticipants()) {
                if (p.getUserInfo().getUserName().equals(userName)) {
                    element.setUserStatus(p, ClassQueueHistoryElement.DONE);
                }
            }
        }
    }

    /** Forgets the shown history; the records stay stored. */
    public synchronized void clearQueueHistory() {
        history.clear();
    }
}
