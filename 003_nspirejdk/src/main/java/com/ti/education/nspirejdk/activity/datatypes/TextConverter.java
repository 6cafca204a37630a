package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

/**
 * <p>
 * This is the class used to sanitize any text field.
 * <p>
 * This will only be null when the field is empty. For nspire rich text this
 * returns the text inputed by the learner, for evaluable text NO EVALUABLE TEXT
 * VERSION EXISTS.
 * 
 */
public class TextConverter extends GenericActivityTypeConverter {

	public static final String NAME = "text";

	public boolean isNullContribution(String contribution) {
		// Only an exactly empty quoted string counts as null; whitespace between the quotes does
		// not.
		if (contribution.startsWith(NAME + "(\"\")")) {
			return true;
		}
		return false;
	}

	@Override
	public String contributionToNspireRichText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		String value = getResponseTextFromString(contribution);
		// Not trimmed here, so a response of spaces is returned as is and is not null.
		if (value.length() == 0) {
			return null;
		}
		return value;
	}

	@Override
	public String contributionToEvaluableText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		return null;
	}

	@Override
	public String getActivityType() {
		return NAME;
	}

	@Override
	protected String getContributionSuffix() {
		return "\")";
	}

	@Override
	protected String getContributionPrefix() {
		return "(\"";
	}

	@Override
	public String getSimplifiedContribution(String contribution) {
		String result = contribution;

		// On a contribution that cannot be parsed the original string is returned unchanged after
		// the stack trace is printed.
		try {
			// Rebuilds the contribution with the response trimmed, e.g. text(" hi ") becomes
			// text("hi").
			result = getActivityType() + getContributionPrefix()
					+ getResponseTextFromString(contribution).trim()
					+ getContributionSuffix();
		} catch (InvalidContributionException e) {
			e.printStackTrace();
		}

		return result;
	}

	
}
