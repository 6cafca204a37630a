/*
 * Holds fixed contribution data for tests: each instance records a participant, an index, an
 * answer string and a timestamp, and acts as its own contribution id.
 */
package com.ti.education.nspirejdk.activity.model;

import java.util.Date;

/** A received answer as the review hands it to plug-ins, for the tests. */
public class TestContribution implements IContribution, IContributionId {

    /**
     * Participant that carries only a teacher flag; it defines no equals, so two students with the
     * same flag are still different participants.
     */
    public static class Student implements IParticipant {
        private final boolean teacher;

        public Student(boolean teacher) {
            this.teacher = teacher;
        }

        public boolean isTeacher() {
            return teacher;
        }
    }

    private final IParticipant participant;
    private final int index;
    private final String value;
    private final Date timestamp;

    /**
     * time is in milliseconds since the epoch and is wrapped into a Date once, here.
     */
    public TestContribution(IParticipant participant, int index, String value, long time) {
        this.participant = participant;
        this.index = index;
        this.value = value;
        this.timestamp = new Date(time);
    }

    public String getValue() { return value; }
    /**
     * The contribution is its own id, so two ids are equal only when they are the same object.
     */
    public IContributionId getId() { return this; }
    public IParticipant getParticipant() { return participant; }
    public Date getTimestamp() { return timestamp; }
    public int getIndex() { return index; }
}
