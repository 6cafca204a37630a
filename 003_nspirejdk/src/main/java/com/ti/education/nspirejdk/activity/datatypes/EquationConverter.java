/*
 * Handles equation(...) contributions, wrapping the response in a math box for rich text and
 * treating any response containing "=_" as empty.
 */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

public class EquationConverter extends GenericActivityTypeConverter {
	public static final String NAME = "equation";
	private static final String NULL_EQUATION_INDICATOR = "=" + NULL_DATA_INDICATOR;

	public boolean isNullContribution(String simpleContribution) {
		// Case-sensitive prefix test plus a search for "=_" anywhere, so "equation(y=_)" is null.
		if (simpleContribution.startsWith(getActivityType() + CONTRIBUTION_PREFIX + "") && simpleContribution.contains(""+NULL_EQUATION_INDICATOR))
			return true;
		else
			return false;
	}

	@Override
	public String contributionToNspireRichText(IActivityModel model,
			String simpleContribution) throws InvalidContributionException {
		String justMyResponseString = getResponseTextFromString(simpleContribution);

		if (justMyResponseString.contains(NULL_EQUATION_INDICATOR))
			return null;

		// For "equation(y=2x)" this gives MATH_BOX_PREFIX + "y=2x" + MATH_BOX_SUFFIX.
		return formatIntoMathBox(justMyResponseString);
	}

	@Override
	public String contributionToEvaluableText(IActivityModel model,
			String simpleContribution) throws InvalidContributionException {
		// Checked before the base call, so an empty equation gives null instead of its text.
		if (getResponseTextFromString(simpleContribution).contains(NULL_EQUATION_INDICATOR))
			return null;

		return super.contributionToEvaluableText(model, simpleContribution);
	}

	@Override
	public String getActivityType() {
		return NAME;
	}
}
