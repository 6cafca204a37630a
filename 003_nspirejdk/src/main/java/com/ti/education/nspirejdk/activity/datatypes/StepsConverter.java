package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

/**
 * <p>
 * This is the class used to sanitize any multi-step field inside a question
 * activity. This is expected to contain a list of steps within curly braces
 * separated by commas.
 * <p>
 * This has no rich text representation; its evaluable text is the list of
 * steps in curly braces. This field always contains a list
 * 
 */

public class StepsConverter extends GenericActivityTypeConverter {

	public static final String NAME = "steps";

	public boolean isNullContribution(String contribution) {
		if (contribution.startsWith(NAME + getContributionPrefix() + getContributionSuffix())) {
			return true;
		}
		return false;

	}

	@Override
	public String contributionToNspireRichText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		// Steps are never rendered as rich text, so callers always receive null.
		return null;
	}

	@Override
	public String contributionToEvaluableText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		String value = getResponseTextFromString(contribution).trim();
		// An empty step list yields null instead of "{}".
		if (value.length() == 0) {
			return null;
		}
		value = "{" + value + "}";
		return value;
	}

	@Override
	public String getActivityType() {
		return NAME;
	}

	@Override
	protected String getContributionPrefix() {
		return "({";
	}

	@Override
	protected String getContributionSuffix() {
		return "})";
	}

}
