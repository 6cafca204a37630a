package com.ti.et.reviewws;

import java.util.HashMap;
import java.util.Map;

import com.ti.et.assessment.Participant;

/**
 * The students' answers to the questions of the activity being reviewed, by question GUID.
 */
public class ActivityDocumentModel {

    /** question GUID -> participant -> latest answer */
    private static final Map<String, Map<Participant, String>> responses = new HashMap<String, Map<Participant, String>>();
    /** question GUID -> participant -> whether the latest answer was submitted */
    private static final Map<String, Map<Participant, Boolean>> submitted = new HashMap<String, Map<Participant, Boolean>>();

    /**
     * Records a student's answer to a question.
     *
     * @param changed true while the student is still changing the answer, false once submitted
     */
    public static synchronized void addResponse(String guid, Participant participant, String response, boolean changed) {
        if (!responses.containsKey(guid)) {
            responses.put(guid, new HashMap<Participant, String>());
            submitted.put(guid, new HashMap<Participant, Boolean>());
        }
        responses.get(guid).put(participant, response);
        submitted.get(guid).put(participant, !changed);
    }
}
