package com.ti.et.reviewws;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.assessment.tns.TNSStudentFileReader;

/**
 * The students' answers to the questions of the activity being reviewed, by question GUID. An
 * answer to the question of the quick poll being monitored is recorded in the poll's class record.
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
        // The two maps always get a GUID together, so submitted.get below never returns null.
        if (!responses.containsKey(guid)) {
            responses.put(guid, new HashMap<Participant, String>());
            submitted.put(guid, new HashMap<Participant, Boolean>());
        }
        responses.get(guid).put(participant, response);
        // Stored as the opposite of changed: true once the answer is submitted.
        submitted.get(guid).put(participant, !changed);
        // Without a monitored poll, the answer is kept only in the maps above.
        ClassRecordEvent poll = ReviewWSAPI.getMonitoredQuickPoll();
        // Only a PersonParticipant has a Person to record in the class record.
        if (poll != null && participant instanceof PersonParticipant) {
            record(poll, guid, ((PersonParticipant) participant).getPerson(), response, changed);
        }
    }

    /**
     * Puts the answer as the student's response to the poll's question of that GUID into the
     * poll's analysis, kept with its class record; a submitted answer marks the student's part of
     * the poll done, and the poll sent again passes the student by. The monitoring listeners are told.
     */
    private static void record(ClassRecordEvent poll, String guid, Person student, String response, boolean changed) {
        AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForReviewWS(poll, false);
        // When the analysis cannot be loaded, the answer stays only in the maps.
        if (aam == null) {
            return;
        }
        for (ItemModel im : aam.getItemModels()) {
            // GUIDs match ignoring case, and only the first matching item takes the answer.
            if (im.getItemId().getGUIDforApplWrapper().equalsIgnoreCase(guid)) {
                StudentItemResponseModel sirm = new StudentItemResponseModel(student.getUserID(), im.getItemId(),
                        new AnswerId[] { TNSStudentFileReader.getResp(aam, im.getItemId(), response) });
                sirm.setWorkingState(changed);
                sirm.setTimestamp(new Date());
                StudentResultsModel srm = aam.getStudentResultsModel(student.getUserID());
                // A student's first answer creates their results model.
                if (srm == null) {
                    srm = new StudentResultsModel(student.getUserID());
                    aam.addStudentResultsModel(srm);
                }
                srm.addStudentItemResponses(sirm);
                // Only a submitted answer marks the student done and tells QuickPollManager, so a
                // poll sent again skips them.
                if (!changed) {
                    NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel()
                            .updateDoneRecipients(poll.getClassEventID(), student.getUserInfo().getUserName());
                    QuickPollManager.getInstance().answered(student.getUserInfo().getUserName());
                }
                // The file is saved before the listeners are told.
                AssessmentAnalysisTool.saveAnalysisFile(poll, aam, false);
                aam.fireAnalysisDataChanged();
                ReviewWSAPI.notifyQuickPollAnswered(poll, student);
                return;
            }
        }
    }
}
