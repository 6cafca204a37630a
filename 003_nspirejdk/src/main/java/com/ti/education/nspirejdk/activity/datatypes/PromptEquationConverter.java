package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

/**
 * <p>
 * This is the class to sanitize a mathematical equation, represented as a learner input in a prompt field. An equation
 * here is described as not restricting the allowed operations, but is describing that it is a type of answer input via
 * a prompt field . 
 * 
 */

public class PromptEquationConverter extends EquationConverter {

	public static final String NAME = "promptequation";

	private static final String NULL_EQUATION_INDICATOR = "_";

	@Override
	public String contributionToNspireRichText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {

		// The underscore is searched in the whole contribution, so an underscore anywhere, even in
		// the prefix area, gives null.
		if (contribution.contains(NULL_EQUATION_INDICATOR)) {
			return null;
		} else {
			return formatIntoMathBox(getResponseTextFromString(contribution));
		}
	}

	@Override
	public String getActivityType() {
		return NAME;
	}

	@Override
	public boolean isNullContribution(String contribution) {
		// Both the type prefix and an underscore are required; an underscore alone does not mark a
		// null contribution.
		if (contribution.startsWith(NAME + "(")
				&& contribution.contains(NULL_EQUATION_INDICATOR)) {
			return true;
		}
		return false;
	}

}
