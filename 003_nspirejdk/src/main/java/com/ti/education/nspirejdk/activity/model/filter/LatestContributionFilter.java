package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IParticipant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Filters out all but the latest contributions from each participant.
 */
public class LatestContributionFilter implements IContributionFilter 
{ 
	/**
	 * Returns one contribution per participant, in HashMap order and not input order.
	 */
	public Collection<IContribution> filterContributions(
			Collection<IContribution> data) 
	{
		// Keep track of the most recent contribution from each participant
		Map<IParticipant, IContribution> participantContributionsMap = new HashMap<IParticipant, IContribution>();
		
		// Process the items
		synchronized (data) {
			for (IContribution dataItem : data) {
				IContribution curContrib = participantContributionsMap.get(dataItem.getParticipant());
				IContribution latestContrib = dataItem;
				
				// Only a strictly later existing timestamp wins; on equal timestamps the item seen
				// later in iteration replaces the stored one. Example: stored 10:05 against new
				// 10:01 keeps 10:05; both 10:05 keeps the new one.
				if ((curContrib != null) && (curContrib.getTimestamp().after(dataItem.getTimestamp()))) {
					latestContrib = curContrib;
					// The same key is put again just below, so this removal does not change the
					// result.
					participantContributionsMap.remove(curContrib.getParticipant());
				}
				
				participantContributionsMap.put(latestContrib.getParticipant(), latestContrib);
			}
		}
		
		// Return the latest contributions from each user
		return new ArrayList<IContribution>(participantContributionsMap.values());
	}

}
