/*
 * Callbacks an activity model sends to its listeners: contributions received, removed or reset,
 * correctness changes, contribution IDs hidden or shown, and new selected-contribution or
 * group-participant sets.
 */
package com.ti.education.nspirejdk.activity.model;

import java.util.Set;

/**
 * Listens to changes of an activity model.
 */
public interface IActivityListener
{
	void contributionReceived(IContribution contribution);

	void contributionRemoved(IContribution contribution);

	void resetContributions();

	void correctnessChanged();

	void contributionIdHidden(IContributionId contributionId);

	void contributionIdShown(IContributionId contributionId);

	void selectedContributionsChanged(Set<IContributionId> contributionIds);

	void groupParticipantsChanged(Set<IParticipant> participants);
}
