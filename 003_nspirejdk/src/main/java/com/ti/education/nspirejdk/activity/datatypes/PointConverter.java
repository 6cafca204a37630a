package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

/**
 * <p>
 * This is the class to sanitize a user inputed point.
 * <p>
 * The activity is of the form point(x, y).
 * 
 */
public class PointConverter extends GenericActivityTypeConverter {

	public static final String NAME = "point";

	private static final String POINT_SUFFIX = ")";
	private static final String POINT_PREFIX = "(";
	private static final String VALUE_MISSING_POINT = "0";
	private static final String SQUARE_BRACKET_SUFFIX = "]";
	private static final String SQUARE_BRACKET_PREFIX = "[";

	/**
	 * True when the point contains the missing value marker "_".
	 **/
	public boolean isNullContribution(String contribution) {
		
		// Any underscore anywhere after point( counts as a missing coordinate, not only a whole
		// "_" field.
		if (contribution.startsWith(NAME + POINT_PREFIX) && contribution.contains("_")) {
			return true;
		}
		return false;
	}

	/**
	 * The nspire rich text representation of the point:
	 * point(expression1, expression2) This ensures that it is wrapped in a nspire rich slot.
	 **/
	@Override
	public String contributionToNspireRichText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		// A missing coordinate suppresses the rich text entirely instead of showing a partial
		// point.
		if (getResponseTextFromString(contribution).contains("_")) {
			return null;
		} else {
			return formatIntoMathBox(POINT_PREFIX
					+ getResponseTextFromString(contribution) + POINT_SUFFIX);
		}
	}

	/**
	 * Gets the evaluable text of the point. Turns point(expression1, expression2)
	 * into [[expression1][expression2][0]], padding missing coordinates with 0.
	 **/
	@Override
	public String contributionToEvaluableText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		String value = super.contributionToEvaluableText(activityModel,
				contribution);
		// Checked again because the evaluable text is derived separately from the rich text path.
		if (value.contains("_")) {
			return null;
		}
		
		return SQUARE_BRACKET_PREFIX
				+ formatEvaluablePoint(value) + SQUARE_BRACKET_SUFFIX;
	}

	private String formatEvaluablePoint(String value) {
		StringBuffer stringBuffer = new StringBuffer();
		// Only the first three comma-separated parts are used; extra ones are dropped, missing
		// ones become 0. For "1,2" the result is [1][2][0].
		String[] nums = value.split(",");
		String result = null;
		for (int i = 0; i < 3; i++) {
			if (i < nums.length) {
				result = nums[i];
			} else {
				result = VALUE_MISSING_POINT;
			}
			stringBuffer.append(formatIntoSquareBrackets(result));
		}
		return stringBuffer.toString();
	}

	private String formatIntoSquareBrackets(String value) {
		return SQUARE_BRACKET_PREFIX + value + SQUARE_BRACKET_SUFFIX;
	}

	@Override
	public String getActivityType() {
		return "point";
	}

}
