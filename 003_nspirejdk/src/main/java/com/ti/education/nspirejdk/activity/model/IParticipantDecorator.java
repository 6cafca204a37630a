package com.ti.education.nspirejdk.activity.model;

/**
 * Gives each participant a decoration.
 */
public interface IParticipantDecorator
{
	/**
	 * One decoration per participant: the color and shape drawn with its contributions.
	 */
	IParticipantDecoration getDecoration(IParticipant participant);
}
