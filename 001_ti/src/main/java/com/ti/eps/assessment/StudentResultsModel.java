/*
 * Keeps one student's saved results: participant number, device file name, whether the student is
 * excluded, and the item responses. All are fixed at construction and only read through the
 * getters.
 */
package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.Collection;

/**
 * One student's results as older versions saved them in analysis files.
 */
public class StudentResultsModel implements Serializable {
    /**
     * Keep this at 1, as in the analysis model, so saved objects still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private final int participantId;
    private final String deviceFileName;
    private final boolean excluded;
    private final Collection<StudentItemResponseModel> studentItemResponses;

    public StudentResultsModel(int participantId, String deviceFileName, boolean excluded,
            Collection<StudentItemResponseModel> studentItemResponses) {
        this.participantId = participantId;
        this.deviceFileName = deviceFileName;
        this.excluded = excluded;
        this.studentItemResponses = studentItemResponses;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDeviceFileName() {
        return deviceFileName;
    }

    public boolean isExcluded() {
        return excluded;
    }

    /**
     * This is the collection given to the constructor, not a copy.
     */
    public Collection<StudentItemResponseModel> getStudentItemResponses() {
        return studentItemResponses;
    }
}
