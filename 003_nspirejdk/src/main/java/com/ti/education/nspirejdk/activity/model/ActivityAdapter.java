/*
 * Implements the listener callbacks with empty bodies, so a listener can extend this class and
 * override only the events it cares about, ignoring the rest.
 */
package com.ti.education.nspirejdk.activity.model;

import java.util.Set;

public class ActivityAdapter implements IActivityListener
{

	/**
	 * Like each method here, it does nothing.
	 */
	@Override
	public void contributionReceived(IContribution contribution)
	{ }
	
	@Override
	public void contributionRemoved(IContribution contribution)
	{ }

	@Override
	public void resetContributions()
	{ }
	
	@Override
	public void correctnessChanged()
	{ }

	@Override
	public void contributionIdHidden(IContributionId contributionId)
	{ }

	@Override
	public void contributionIdShown(IContributionId contributionId)
	{ }

	@Override
	public void selectedContributionsChanged(Set<IContributionId> contributionIds)
	{ }

	@Override
	public void groupParticipantsChanged(Set<IParticipant> participants)
	{ }

}
