/*
 * Turns choice(n) contributions, where n is a 1-based index, into the text of that entry in the
 * model's choice list; the evaluable text is the index itself.
 */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

/**
 * This class converts choice contributions.
 */
public class ChoiceConverter extends GenericActivityTypeConverter {
	public static final String NAME = "choice";
	/**
	 * Compared exactly, so "choice( _ )" is not null here, although contributionToNspireRichText,
	 * which trims, treats it as null.
	 */
	public static final String DEFAULT_NULL_CONTRIBUTION = "choice(_)";

	@Override
	public String getActivityType() {
		return NAME;
	}

	public boolean isNullContribution(String simpleContribution) {
		return DEFAULT_NULL_CONTRIBUTION.equals(simpleContribution);
	}

	@Override
	public String contributionToNspireRichText(IActivityModel model,
			String simpleContribution) throws InvalidContributionException {
		String justMyResponseString = getResponseTextFromString(simpleContribution);

		if (justMyResponseString.equals(NULL_DATA_INDICATOR)
				|| justMyResponseString.length() == 0)
			return null;

		try {
			// CHOICE_VALUE_OFFSET makes the index 1-based: "choice(1)" reads entry 0. "choice(0)"
			// hits index -1 and, like a null model or non-integer text, surfaces as
			// InvalidContributionException.
			int val = Integer.valueOf(justMyResponseString); // will throw
			// NumberFormatException
			return model.getChoices().get(val + CHOICE_VALUE_OFFSET); // will throw
			// IndexOutOfBounds
		} catch (NumberFormatException nfe) {
			throw new InvalidContributionException(
					"Choice converter expects contributions to be integer indexes");
		} catch (NullPointerException npe) {
			throw new InvalidContributionException(
					"Model cannot be null for choice contributions");
		} catch (IndexOutOfBoundsException ioob) {
			throw new InvalidContributionException(
					"Model does not contain indexed value");
		}

	}

	@Override
	public String contributionToEvaluableText(IActivityModel model,
			String simpleContribution) throws InvalidContributionException {
		String str = super.contributionToEvaluableText(model,
				simpleContribution);
		// A "_" anywhere in the text, not only on its own, gives null.
		if (str.length() == 0 || str.contains(NULL_DATA_INDICATOR))
			return null;
		return str;
	}

	public static void main(String[] args) {
		// With a null model the rich text call goes to the NullPointerException branch, so the
		// catch prints the stack trace and the evaluable text is not printed.
		ChoiceConverter cc = new ChoiceConverter();
		String s1 = "choice(1)";
		try {
			String richTextStr = cc.contributionToNspireRichText(null, s1);
			System.out.println("The rich text is: " + richTextStr);

			String evaluableStr = cc.contributionToEvaluableText(null, s1);
			System.out.println("The evaluable text is: " + evaluableStr);
		} catch (InvalidContributionException e) {
			e.printStackTrace();
		}

	}
}
