/*
 * Holds one assessment's items in added order, each item's answers grouped by item id, each
 * student's results, and the class's participants. Items and answers ignore entries equal to ones
 * already held. A student's new results replace the old ones, while removing results only flags
 * them. Changes to student results are sent to listeners with the affected row. Participants and
 * listeners are transient, so after deserialization both are null until they are set or added
 * again.
 */
package com.ti.et.assessment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The analysis of one assessment: its items with their answers, the class's participants and
 * each student's results. It is kept with the class record (serialized into the analysis file).
 */
public class AssessmentAnalysisModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = null;
    private boolean selfCheck = false;
    private String assessmentFileName = null;
    private UUID uuid = null;
    private double fileVersion = 0;
    // a model for the portfolio that holds no question items
    private boolean portfolioAAM = false;

    private final List<ItemModel> itemModels = new ArrayList<ItemModel>();
    /**
     * The LinkedHashMap keeps items in the order their first answer was added; each list holds
     * that item's answers in added order.
     */
    private final Map<ItemId, List<AnswerModel>> answerModels = new LinkedHashMap<ItemId, List<AnswerModel>>();
    private final ResultsCollection studentResults = new ResultsCollection();

    // set from the roster each time the model is loaded
    private transient Participant[] participants = new Participant[0];
    /**
     * Null until the first listener is added, and null again after deserialization;
     * addAnalysisModelListener and getListeners both handle null.
     */
    private transient List<AnalysisModelListener> listeners;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelfCheck(boolean selfCheck) {
        this.selfCheck = selfCheck;
    }

    public void setAssessmentFileName(String assessmentFileName) {
        this.assessmentFileName = assessmentFileName;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setFileVersion(double fileVersion) {
        this.fileVersion = fileVersion;
    }

    public boolean isPortfolioAAM() {
        return portfolioAAM;
    }

    /**
     * There is no way to clear the flag once it is set.
     */
    public void setIsPortfolioAAM() {
        this.portfolioAAM = true;
    }

    // Items

    public void addItemModel(ItemModel im) {
        // contains uses equals, so an item equal to one already held is dropped without notice.
        if (!itemModels.contains(im)) {
            itemModels.add(im);
        }
    }

    public Collection<ItemModel> getItemModels() {
        // Returns the live list, not a copy, so callers see later additions and can change the
        // model through it.
        return itemModels;
    }

    public ItemModel getItemModel(ItemId itemId) {
        for (ItemModel im : itemModels) {
            if (im.getItemId().equals(itemId)) {
                return im;
            }
        }
        return null;
    }

    public ItemId[] getItemIds() {
        ItemId[] ids = new ItemId[itemModels.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = itemModels.get(i).getItemId();
        }
        return ids;
    }

    /**
     * @return the sum of the maximum scores of the items that are not excluded.
     */
    public double getMaximumAssessmentScore() {
        // Example: items worth 2, 3 and 5, with the 3-point item excluded, give 7.0. No items, or
        // all of them excluded, give 0.
        double max = 0d;
        for (ItemModel im : itemModels) {
            if (!im.isExcluded()) {
                max += im.getMaximumItemScore();
            }
        }
        return max;
    }

    // Answers

    public void addAnswerModel(AnswerModel am) {
        ItemId itemId = am.getAnswerId().getItemId();
        List<AnswerModel> answers = answerModels.get(itemId);
        if (answers == null) {
            answers = new ArrayList<AnswerModel>();
            answerModels.put(itemId, answers);
        }
        // An answer equal to one already listed for its item is not added again.
        if (!answers.contains(am)) {
            answers.add(am);
        }
    }

    /**
     * @return the answers of the item in the order they were added, or null if it has none.
     */
    public AnswerModel[] getAnswerModels(ItemId itemId) {
        List<AnswerModel> answers = answerModels.get(itemId);
        // An item with no answers gives null, not an empty array, so callers must check for null.
        if (answers == null || answers.isEmpty()) {
            return null;
        }
        return answers.toArray(new AnswerModel[answers.size()]);
    }

    public AnswerModel getAnswerModelByResponseIndex(ItemId itemId, int responseIndex) {
        List<AnswerModel> answers = answerModels.get(itemId);
        if (answers != null) {
            for (AnswerModel am : answers) {
                // Returns the first answer with that response index; the result is null if the
                // item has no answers or none of them match.
                if (am.getResponseIndex() == responseIndex) {
                    return am;
                }
            }
        }
        return null;
    }

    /**
     * @return the ids of the item's correct answers, or null if it has none.
     */
    public AnswerId[] getCorrectAnswers(ItemId itemId) {
        List<AnswerId> correct = new ArrayList<AnswerId>();
        List<AnswerModel> answers = answerModels.get(itemId);
        if (answers != null) {
            for (AnswerModel am : answers) {
                if (am.isCorrect()) {
                    correct.add(am.getAnswerId());
                }
            }
        }
        // Null both when the item has no answers and when none of its answers is correct.
        return correct.isEmpty() ? null : correct.toArray(new AnswerId[correct.size()]);
    }

    // Participants

    public void setParticipants(Participant[] participants) {
        // After deserialization participants is null, because field initializers do not run then,
        // so this must be called before addParticipant or getParticipantById.
        this.participants = participants;
    }

    public void addParticipant(Participant participant) {
        // Grows by copying into an array one element longer: with 2 participants, the new one
        // lands at index 2 of a 3-element array.
        Participant[] more = new Participant[participants.length + 1];
        System.arraycopy(participants, 0, more, 0, participants.length);
        more[participants.length] = participant;
        participants = more;
    }

    public Participant getParticipantById(int id) {
        for (Participant p : participants) {
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    // Student results

    /**
     * Adds a student's results, replacing the results read earlier for the same student.
     */
    public void addStudentResultsModel(StudentResultsModel srm) {
        // Example: results are held for participants 7, 9 and 12. Re-adding 9 removes row 1 and
        // fires a removal for row 1, then adds the new results and fires an addition for row
        // size-1, here 2.
        StudentResultsModel old = getStudentResultsModel(srm.getParticipantId());
        if (old != null) {
            int oldRow = studentResults.indexOf(old);
            studentResults.remove(old);
            fireStudentResultsModelRemoved(old, oldRow);
        }
        studentResults.addStudentResultsModel(srm);
        fireStudentResultsModelAdded(srm, studentResults.size() - 1);
    }

    public Collection<StudentResultsModel> getStudentResultsModels() {
        return studentResults;
    }

    public StudentResultsModel getStudentResultsModel(int participantId) {
        for (StudentResultsModel srm : studentResults) {
            if (srm.getParticipantId() == participantId) {
                return srm;
            }
        }
        return null;
    }

    public StudentResultsModel getStudentResultsModel(Participant participant) {
        return getStudentResultsModel(participant.getId());
    }

    /**
     * Marks the student's results as removed: the student's file was taken away.
     */
    public void removeStudentResultsModel(int participantId) {
        StudentResultsModel srm = getStudentResultsModel(participantId);
        if (srm != null) {
            // The results stay in the collection and are still returned by getStudentResultsModel.
            // Only their removed flag changes, and the event reports their current row.
            srm.setRemoved(true);
            fireStudentResultsModelRemoved(srm, studentResults.indexOf(srm));
        }
    }

    // Listeners

    public synchronized void addAnalysisModelListener(AnalysisModelListener l) {
        // Synchronized with getListeners, so adding a listener never overlaps with taking a
        // snapshot.
        if (listeners == null) {
            listeners = new ArrayList<AnalysisModelListener>();
        }
        listeners.add(l);
    }

    private synchronized AnalysisModelListener[] getListeners() {
        // Returns a copy, so the fire methods call listeners outside the lock; a listener added
        // during an event is first called on the next event.
        return listeners == null ? new AnalysisModelListener[0]
                : listeners.toArray(new AnalysisModelListener[listeners.size()]);
    }

    /**
     * addItemModel fires no event, so whoever adds an item calls this with the item's row.
     */
    public void fireItemModelAdded(ItemModel im, int rowNum) {
        AnalysisModelEvent e = new AnalysisModelEvent(this, im, rowNum);
        for (AnalysisModelListener l : getListeners()) {
            l.itemModelAdded(e);
        }
    }

    private void fireStudentResultsModelAdded(StudentResultsModel srm, int rowNum) {
        AnalysisModelEvent e = new AnalysisModelEvent(this, srm, rowNum);
        for (AnalysisModelListener l : getListeners()) {
            l.studentResultsModelAdded(e);
        }
    }

    private void fireStudentResultsModelRemoved(StudentResultsModel srm, int rowNum) {
        AnalysisModelEvent e = new AnalysisModelEvent(this, srm, rowNum);
        for (AnalysisModelListener l : getListeners()) {
            l.studentResultsModelRemoved(e);
        }
    }

    public void fireAnalysisDataChanged() {
        // An event naming only the model, with no entry and no row.
        AnalysisModelEvent e = new AnalysisModelEvent(this);
        for (AnalysisModelListener l : getListeners()) {
            l.analysisDataChanged(e);
        }
    }
}
