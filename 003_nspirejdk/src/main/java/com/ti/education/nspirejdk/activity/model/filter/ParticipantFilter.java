/*
 * Keeps only the contributions whose participant is in a set fixed at construction, in the input's
 * iteration order; it can run alone or as a step of a chained filter.
 */
package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IParticipant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filters contributions based on the owner/creator of the contribution.
 */
public class ParticipantFilter implements IContributionFilter 
{
	private Set<IParticipant> participants;

	public ParticipantFilter(IParticipant participant)
	{
		participants = new HashSet<IParticipant>();
		participants.add(participant);
	}

	public ParticipantFilter(Set<IParticipant> participants)
	{
		// Stores the caller's set itself, so later changes to that set change what passes.
		this.participants = participants;
	}

	public ParticipantFilter()
	{
	}
	
	public Collection<IContribution> filterContributions(Collection<IContribution> data) 
	{
		List<IContribution> filteredData = new ArrayList<IContribution>();
	
		// Locks the input collection during iteration, so writers synchronizing on it cannot
		// change it mid-loop.
		synchronized (data) {
			for (IContribution dataItem : data) {
				if (participants.contains(dataItem.getParticipant())) {
					filteredData.add(dataItem);
				}
			}
		}
		
		return filteredData;
	}

}
