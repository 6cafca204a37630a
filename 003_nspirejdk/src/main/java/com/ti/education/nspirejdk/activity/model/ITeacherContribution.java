package com.ti.education.nspirejdk.activity.model;

/**
 * A contribution the teacher sent.
 */
public interface ITeacherContribution extends IContribution
{
}
