/*
 * Splits colon-separated subject-area strings into three levels and keeps, for each level, the
 * distinct values seen, sorted. The constructor stores the list and builds the levels immediately.
 * ActivityMetadata reads the levels to match search filters and to fill its metadata map.
 */
package com.ti.et.web.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

public class SearchFilters {
	private List<String> level0 = new ArrayList<String>();
	private List<String> level1 = new ArrayList<String>();
	private List<String> level2 = new ArrayList<String>();

	private List<String> filterStrList = null;
	private Logger LOG = Logger.getLogger(this.getClass().getPackage().getName());

	/**
	 * Lets the sort accept the nulls that short entries leave in the upper levels.
	 */
	private static final Comparator<String> NULLS_FIRST = Comparator.nullsFirst(Comparator.<String>naturalOrder());

	public SearchFilters(List<String> aFilterStrList) {
		this.filterStrList = aFilterStrList;
		buildFilters();
	}

	public List<String> getLevel0() {
		return level0;
	}

	public void setLevel0(List<String> level0) {
		this.level0 = level0;
	}

	public List<String> getLevel1() {
		return level1;
	}

	public void setLevel1(List<String> level1) {
		this.level1 = level1;
	}

	public List<String> getLevel2() {
		return level2;
	}

	public void setLevel2(List<String> level2) {
		this.level2 = level2;
	}
	
	/**
	 * @param aFilterStr
	 * @return Split the filter string into its three levels
	 */
	public String[] splitFilters(String aFilterStr) {
		// Entries are right-aligned, so the last part lands in level 2. "Math : Algebra : Linear"
		// gives [Math, Algebra, Linear], "Algebra:Linear" gives [null, Algebra, Linear], and
		// "Linear" gives [null, null, Linear]. Parts past the third are dropped, and a string of
		// only colons splits into nothing and gives three nulls.
		String[] splits = aFilterStr.split(":");
		String[] returnPathElements = new String[3];
		if (splits.length >= 3) {
			returnPathElements[0] = splits[0].trim();
			returnPathElements[1] = splits[1].trim();
			returnPathElements[2] = splits[2].trim();
		} else if (splits.length == 2) {
			returnPathElements[1] = splits[0].trim();
			returnPathElements[2] = splits[1].trim();
		} else if (splits.length == 1) {
			returnPathElements[2] = splits[0].trim();
		}
		LOG.finest("FILTERS: " + returnPathElements[0] + " " + returnPathElements[1] + " " + returnPathElements[2]);
		return returnPathElements;
	}

	public void buildFilters() {
		
		// Each level is deduplicated on its own, so the pairing of a level-1 value with its
		// level-0 value is not kept.
		for (String aFilterStr: this.filterStrList) {
			String[] filterStrArray = splitFilters(aFilterStr);
			
			/* First element */
			if (!level0.contains(filterStrArray[0])) {
				level0.add(filterStrArray[0]);
			}
			
			/* Second element */
			if (!level1.contains(filterStrArray[1])) {
				level1.add(filterStrArray[1]);
			}
			
			/* Third element */
			if (!level2.contains(filterStrArray[2])) {
				level2.add(filterStrArray[2]);
			}
		}
	    // A level list holds a null when any entry has fewer than three parts; nulls sort first.
	    Collections.sort(level0, NULLS_FIRST);
	    Collections.sort(level1, NULLS_FIRST);
	    Collections.sort(level2, NULLS_FIRST);
	}
}
