package com.ti.education.nspirejdk.activity.model;

import java.io.Serializable;

/**
 * Serializable, so implementations and every field they hold must be serializable too.
 */
public interface IContributionId extends Serializable
{
	/**
	 * @return The participant that sent the contribution with this id.
	 */
	IParticipant getParticipant();
	
	/**
	 * @return The index into a participant's contributions of the contribution with this id.
	 */
	int getIndex();
}
