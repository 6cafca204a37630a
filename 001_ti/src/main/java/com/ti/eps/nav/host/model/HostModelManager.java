package com.ti.eps.nav.host.model;

import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.Roster;

/** The classroom model read from the data store: the roster and the queue's history. */
public class HostModelManager {

    private final NavNSpireDatabase db;
    private final Roster roster;
    private final ClassQueueHistoryModel classQueueHistoryModel;

    public HostModelManager(NavNSpireDatabase db) {
        this.db = db;
        // Both are made at once, so getters never return null, even before loadAll or when the
        // database is down.
        this.roster = new Roster(db);
        this.classQueueHistoryModel = new ClassQueueHistoryModel(db);
    }

    /** Reads the roster and history; a database that is not online leaves both empty. */
    public void loadAll() {
        // OFFLINE and DISCONNECTED alike skip loading, and the state is read at each call.
        if (db.getDatabaseState() == DatabaseState.ONLINE) {
            roster.load();
            classQueueHistoryModel.load();
        }
    }

    public Roster getRoster() {
        return roster;
    }

    public ClassQueueHistoryModel getClassQueueHistoryModel() {
        return classQueueHistoryModel;
    }
}
