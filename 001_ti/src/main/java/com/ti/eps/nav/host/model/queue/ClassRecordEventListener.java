package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.roster.Person;

/** Told when a participant's file is kept in, or taken from, a class record event. */
public interface ClassRecordEventListener {

    /**
     * override is true when an earlier file of that participant was replaced.
     */
    void participantFileAdded(Person p, boolean override);

    void participantFileRemoved(Person p);
}
