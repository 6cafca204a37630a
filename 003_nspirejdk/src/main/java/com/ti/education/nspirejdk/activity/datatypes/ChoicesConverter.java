/*
 * Turns choices({i,j,...}) contributions, a comma-separated list of 1-based indices, into the
 * matching choice texts joined by "<comma_indicator>". The evaluable text is "{i,j,...}".
 */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

import java.util.ArrayList;

public class ChoicesConverter extends GenericActivityTypeConverter {
	public static final String NAME = "choices";
	/**
	 * Matched exactly; "choices({ })" is not null here, but it still yields null rich text because
	 * the trimmed response is empty.
	 */
	public static final String DEFAULT_NULL_CONTRIBUTION = "choices({})";

	@Override
	public String getActivityType() {
		return NAME;
	}

	public boolean isNullContribution(String simpleContribution) {
		return DEFAULT_NULL_CONTRIBUTION.equals(simpleContribution);
	}

	private static final String CHOICE_SEPARATOR = ",";
	
	@SuppressWarnings("rawtypes")
	@Override
	public String contributionToNspireRichText(IActivityModel model,
			String simpleContribution) throws InvalidContributionException {
		String ret = "";
		String justMyResponseString = getResponseTextFromString(simpleContribution);

		if (justMyResponseString.length() == 0)
			return null;
		
		String[] choiceCodes = justMyResponseString.split(CHOICE_SEPARATOR);
		ArrayList<String> validChoices = new ArrayList<String>();
		for(String c : choiceCodes) {
			String num = c.trim();
			// Blank entries are skipped, so "1,,2" gives two choices.
			if (num.length()==0)
				continue;
			// One bad index aborts the whole conversion, and no partial list is returned.
			try {
				int val = Integer.valueOf(num); // will throw
				// NumberFormatException
				
				validChoices.add(model.getChoices().get(val + CHOICE_VALUE_OFFSET)); // will throw
				// IndexOutOfBounds
			} catch (NumberFormatException nfe) {
				throw new InvalidContributionException(
						"Choices converter expects contributions to be integer indexes");
			} catch (NullPointerException npe) {
				throw new InvalidContributionException(
						"Model cannot be null for choices contributions");
			} catch (IndexOutOfBoundsException ioob) {
				throw new InvalidContributionException(
						"Model does not contain indexed value");
			}
		}

		// Items are joined without a trailing separator: choices A, B, C give
		// "A<comma_indicator>B<comma_indicator>C". A list of only blanks gives "" rather than
		// null.
		for(int i = 0; i < validChoices.size() - 1; i++) {
			ret += validChoices.get(i) + "<comma_indicator>";
		}
		if (validChoices.size() > 0)
			ret += validChoices.get(validChoices.size() - 1);

		return ret;
	}

	@Override
	public String contributionToEvaluableText(IActivityModel model,
			String simpleContribution) throws InvalidContributionException {
		String str = super.contributionToEvaluableText(model,
				simpleContribution);
		
		if (str.length() == 0)
			return null;

		// choices({1,3}) gives "{1,3}", since the base method has already removed the "({" and
		// "})" wrapper.
		return "{" + str + "}";
	}
	
	@Override
	protected String getContributionSuffix() {
		// The base converter locates this with lastIndexOf, so an earlier "})" inside the response
		// stays part of it.
		return "})";
	}
	@Override
	protected String getContributionPrefix() {
		return "({";
	}
}
