package com.ti.et.assessment;

import com.ti.education.nspirejdk.activity.model.IParticipant;

/**
 * A student (or the teacher) whose answers are analysed, identified by the roster's user id.
 */
@SuppressWarnings("rawtypes")
public interface Participant extends IParticipant, Comparable {

  public String getName();

  /**
   * The roster's user id, the number by which this participant is identified.
   */
  public int getId();

  public String getStudentID();

  public String getDisplayID();

  public String getDisplayableName();
}
