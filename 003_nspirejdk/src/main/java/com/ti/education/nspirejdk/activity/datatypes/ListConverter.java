package com.ti.education.nspirejdk.activity.datatypes;

/**
 * This class converts list contributions of the form list({1,2,3}) or list({1,2,3},"name").
 */
public class ListConverter extends GenericListActivityTypeConverter {
	/**
	 * The activity type, the word before the parenthesis in list(...).
	 */
	public static final String NAME = "list";

	@Override
	public String getActivityType() {
		return NAME;
	}
}
