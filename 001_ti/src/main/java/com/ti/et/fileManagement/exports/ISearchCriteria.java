package com.ti.et.fileManagement.exports;

/**
 * What a file search looks for: keywords and the three filter levels (subject, topic, category).
 */
public interface ISearchCriteria
{
	public String[] getKeywords();

	/**
	 * Ordered as in the class comment: subject, topic, category.
	 */
	public String[] getFilters();

	public boolean isEmpty();
}
