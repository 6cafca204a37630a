package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

/**
 * <p>
 * This is the class used to sanitize a prompt field mathematical expression.
 * <p>
 * For a null contribution the string is of length 18. For nspire rich text this just returns a mathbox
 * with the mathematical expression inside it.
 * 
 */
public class PromptExpressionConverter extends ExpressionConverter {
	
	public static final String NAME = "promptexpression";
	/**
	 * 18 is the full length of the empty contribution, so any response text makes the string
	 * longer.
	 */
	public static final int NULL_CONTRIBUTION_LENGTH = 18;

	@Override
	public String contributionToNspireRichText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		
		// Only the length is compared here, not the prefix, unlike isNullContribution.
		if (contribution.length() == NULL_CONTRIBUTION_LENGTH) {
			return null;
		}
		return formatIntoMathBox(getResponseTextFromString(contribution));
	}
	

	@Override
	public String getActivityType() {
		return NAME;
	}

	@Override
	public boolean isNullContribution(String contribution) {
		if (contribution.startsWith(NAME + "(") && contribution.endsWith(")") && contribution.length() == NULL_CONTRIBUTION_LENGTH) {
			return true;
		}
		return false;
	}
	

}
