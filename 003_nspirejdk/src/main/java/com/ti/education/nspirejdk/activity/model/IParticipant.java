package com.ti.education.nspirejdk.activity.model;

/**
 * A student or the teacher taking part in an activity.
 */
public interface IParticipant
{
	/**
	 * True for the teacher, false for a student.
	 */
	boolean isTeacher();
}
