package com.ti.et.assessment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One student's results of an assessment: the student's response to each item, read from the
 * file the student handed in.
 */
public class StudentResultsModel implements Serializable {
  private static final long serialVersionUID = 1L;

  // Participant generated from the roster
  private final int participantId;
  private String deviceFileName = null;
  private boolean excluded = false;
  // set when the student's file was taken away from the class record
  private boolean removed = false;
  /**
   * Holds at most one response per item id, because addStudentItemResponses replaces rather than
   * adds. The list keeps the order in which responses were added.
   */
  private final List<StudentItemResponseModel> responses = new ArrayList<StudentItemResponseModel>();

  public StudentResultsModel(int participantId) {
    this.participantId = participantId;
  }

  public int getParticipantId() {
    return participantId;
  }

  public void setDeviceFileName(String deviceFileName) {
    this.deviceFileName = deviceFileName;
  }

  public boolean isExcluded() {
    return excluded;
  }

  public void setExcluded(boolean excluded) {
    this.excluded = excluded;
  }

  public boolean isRemoved() {
    return removed;
  }

  /**
   * Package-private, so only code in this package can mark a student's file as removed.
   */
  void setRemoved(boolean removed) {
    this.removed = removed;
  }

  /**
   * Adds the response to an item, replacing an earlier response to the same item.
   */
  public void addStudentItemResponses(StudentItemResponseModel sirm) {
    // The old response is removed and the new one appended, so a replaced response moves to the
    // end of the list.
    StudentItemResponseModel old = getStudentItemResponse(sirm.getItemId());
    if (old != null) {
      responses.remove(old);
    }
    responses.add(sirm);
  }

  public void addStudentItemResponses(ItemId itemId, AnswerId[] answerIds) {
    addStudentItemResponses(new StudentItemResponseModel(participantId, itemId, answerIds));
  }

  /**
   * Linear search by item id; returns null when the student has no response to the item.
   */
  public StudentItemResponseModel getStudentItemResponse(ItemId itemId) {
    for (StudentItemResponseModel sirm : responses) {
      if (sirm.getItemId().equals(itemId)) {
        return sirm;
      }
    }
    return null;
  }

  /**
   * @return the sum of the scores of the student's responses to the items that are not excluded.
   */
  public Double getStudentAssessmentScore(AssessmentAnalysisModel aam) {
    // Responses to items that the analysis has no ItemModel for are skipped, as are excluded
    // items. With no responses the score is 0.0. The student's own excluded flag is not consulted
    // here.
    double score = 0d;
    for (StudentItemResponseModel sirm : responses) {
      ItemModel im = aam.getItemModel(sirm.getItemId());
      if (im != null && !im.isExcluded()) {
        score += sirm.getScore(aam);
      }
    }
    return score;
  }
}
// end StudentResultsModel
