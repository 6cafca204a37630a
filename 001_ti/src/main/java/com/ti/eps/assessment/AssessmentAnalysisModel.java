/*
 * Holds an assessment's analysis as older versions serialized it: title, self-check flag, file
 * name, identifier, items, each item's answers keyed by item id, and every student's results. The
 * constructor sets all state once, and the getters only read it. The getters hand back the
 * collections and map the constructor received, so changes made through them reach this object.
 */
package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

/**
 * The analysis of an assessment as older versions saved it in analysis files; it is read back
 * only to be converted to com.ti.et.assessment.AssessmentAnalysisModel.
 */
public class AssessmentAnalysisModel implements Serializable {
    /**
     * Keep this value and the fields' names and types as they are, or files written with this
     * class can no longer be read back.
     */
    private static final long serialVersionUID = 1L;

    private final String title;
    private final boolean selfCheck;
    private final String assessmentFileName;
    private final UUID uuid;
    private final Collection<ItemModel> itemModels;
    /**
     * Keyed by item id, so ItemId's equals and hashCode decide which answers getAnswerModels
     * finds.
     */
    private final Map<ItemId, AnswerModel[]> answerModels;
    private final Collection<StudentResultsModel> studentResultsModels;

    public AssessmentAnalysisModel(String title, boolean selfCheck, String assessmentFileName, UUID uuid,
            Collection<ItemModel> itemModels, Map<ItemId, AnswerModel[]> answerModels,
            Collection<StudentResultsModel> studentResultsModels) {
        this.title = title;
        this.selfCheck = selfCheck;
        this.assessmentFileName = assessmentFileName;
        this.uuid = uuid;
        this.itemModels = itemModels;
        this.answerModels = answerModels;
        this.studentResultsModels = studentResultsModels;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public String getAssessmentFileName() {
        return assessmentFileName;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Collection<ItemModel> getItemModels() {
        return itemModels;
    }

    /**
     * Null when the map holds no answers for that item id.
     */
    public AnswerModel[] getAnswerModels(ItemId itemId) {
        return answerModels.get(itemId);
    }

    public Collection<StudentResultsModel> getStudentResultsModels() {
        return studentResultsModels;
    }
}
