package com.ti.education.nspirejdk.activity.model.filter;

import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.Collection;

/**
 * Picks contributions out of a collection.
 */
public interface IContributionFilter {

	/**
	 * @param data The contributions to filter.
	 * @return The contributions the filter accepts.
	 */
	Collection<IContribution> filterContributions(Collection<IContribution> data);
}
