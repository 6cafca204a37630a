package com.ti.education.nspirejdk.activity.datatypes;

/**
 * This class converts table column contributions of the form column({1,2,3}) or
 * column({1,2,3},"name").
 */
public class ColumnConverter extends GenericListActivityTypeConverter {
	/**
	 * The activity type, the word before the parenthesis in column(...).
	 */
	public static final String NAME = "column";

	@Override
	public String getActivityType() {
		return NAME;
	}
}
