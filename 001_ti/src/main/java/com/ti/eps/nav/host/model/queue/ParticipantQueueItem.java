package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.roster.Person;

/** One person's part of a queue element: what is to be done on that person's handheld. */
public class ParticipantQueueItem {

    private final ClassQueueHistoryElement element;
    private final Person person;

    /**
     * No equals is defined, so each item is its own key in the manager's waiting map, even for the
     * same element and person.
     */
    ParticipantQueueItem(ClassQueueHistoryElement element, Person person) {
        this.element = element;
        this.person = person;
    }

    public int getQueueElementId() {
        return element.getElementId();
    }

    public String getUsername() {
        return person.getUserInfo().getUserName();
    }

    /** 0 waiting, 1 done, -1 failed. */
    public int getTransferStatus() {
        // Read from the database on each call. The value is -1 also when the person is no longer a
        // participant.
        return element.getUserStatus(getUsername());
    }

    ClassQueueHistoryElement getElement() {
        return element;
    }

    Person getPerson() {
        return person;
    }
}
