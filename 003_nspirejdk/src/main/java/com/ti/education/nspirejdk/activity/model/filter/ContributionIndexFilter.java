package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filters contributions based on the index of the contribution id of the contribution.
 */
public class ContributionIndexFilter implements IContributionFilter {

	/**
	 * Compared with IContributionId.getIndex, so only the contribution at this position from each
	 * participant passes.
	 */
	private int contributionIndex;
	
	/**
	 * Constructor
	 * @param contributionIndex The index of the contributions to filter for
	 */
	public ContributionIndexFilter(int contributionIndex)
	{
		this.contributionIndex = contributionIndex;
	}
	
	@Override
	public Collection<IContribution> filterContributions(Collection<IContribution> data) 
	{
		List<IContribution> filteredData = new ArrayList<IContribution>();
		
		// Iteration holds the lock on the input collection, matching how synchronized collection
		// wrappers must be iterated; writers must lock the same object.
		synchronized (data) {
			for (IContribution dataItem : data) {
				// A contribution whose id is null makes this line throw NullPointerException.
				if (dataItem.getId().getIndex() == contributionIndex) {
					filteredData.add(dataItem);
				}
			}
		}
		
		return filteredData;
	}

}
