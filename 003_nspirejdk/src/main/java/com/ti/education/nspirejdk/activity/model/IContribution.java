package com.ti.education.nspirejdk.activity.model;

import java.util.Date;

/**
 * One answer received from a participant, e.g. "expression(2x+1)".
 */
public interface IContribution
{
	/**
	 * @return The contribution string, the activity type with the response, e.g. "choice(1)".
	 */
	String getValue();

	/**
	 * IActivityListener hides, shows and selects contributions by this id.
	 */
	IContributionId getId();

	IParticipant getParticipant();

	/**
	 * @return When the contribution was received.
	 */
	Date getTimestamp();
}
