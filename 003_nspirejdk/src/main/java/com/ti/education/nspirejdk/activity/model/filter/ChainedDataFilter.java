package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** 
 * Composition of data filters: output of each filter is applied 
 * to the input of the next filter.
 */
public class ChainedDataFilter implements IContributionFilter {
	
	/**
	 * Applied in list order; an empty list makes filterContributions return an unchanged copy of
	 * the input.
	 */
	private List<IContributionFilter> filters;
	
	/**
	 * Constructor
	 * @param filters list of data filters to chain
	 */
	public ChainedDataFilter(List<IContributionFilter> filters)
	{
		// Keeps the caller's list itself, so later changes to that list change this filter.
		this.filters = filters;
	}

	public Collection<IContribution> filterContributions(Collection<IContribution> data) 
	{
		// Copying first means the caller's collection is never the object passed to the first
		// filter.
		Collection<IContribution> filteredData = new ArrayList<IContribution>(data);
		for (IContributionFilter dataFilter : filters) {
			filteredData = dataFilter.filterContributions(filteredData);
		}
		
		return filteredData;
	}

}
