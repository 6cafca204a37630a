/*
 * Converts list-valued contributions, shaped as a type name, a braced list and an optional quoted
 * name such as ({1,2},"a"), into rich text and evaluable text. Both conversions call
 * getResponseTextFromString, which first checks canParse and then cuts the text between the
 * inherited response start index and the last closing brace. The name is cut between the last ,"
 * and the last ") marker. canParse accepts anything the parent accepts, and otherwise requires the
 * name markers to come after the list's closing brace.
 */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;

public abstract class GenericListActivityTypeConverter extends
		GenericActivityTypeConverter {

	/**
	 * Both name markers are located with lastIndexOf, so only their final occurrences count.
	 */
	private static final String LIST_NAME_START_INDICATOR = ",\"";
	private static final String LIST_NAME_END_INDICATOR = "\")";

	/**
	 * Treats the contribution as empty only when the type name is followed directly by ({}; a list
	 * holding only spaces is not caught here.
	 */
	public boolean isNullContribution(String contribution) {
		if (contribution
				.startsWith(getActivityType() + "(" + "{"
						+ "}")) {
			return true;
		}
		return false;
	}

	@Override
	public String contributionToNspireRichText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		String value = getResponseTextFromString(contribution).trim();
		// Returns null for a blank list, so no empty math box is produced.
		if (value.length() == 0) {
			return null;
		}
		value = "{" + value + "}";
		value = formatIntoMathBox(value);
		// A name is prefixed as an assignment: response 1,2 with name a becomes a= followed by the
		// math box of {1,2}.
		String listName = getListNameFromString(contribution);
		if (listName != null && listName.length() > 0) {
			value = listName + "=" + value;
		}
		return value;
	}

	@Override
	protected String getResponseTextFromString(String simplifiedContribution)
			throws InvalidContributionException {

		if (!canParse(simplifiedContribution)) {

			throw new IActivityTypeConverter.InvalidContributionException(
					"Invalid contribution string for this converter.");
		}

		// Uses the last closing brace as the end, so braces nested inside the list stay in the
		// response.
		return simplifiedContribution.substring(getResponseStartIndex(simplifiedContribution), getListResponseEndIndex(simplifiedContribution)).trim();
	}

	protected String getListNameFromString(String simplifiedContribution)
			throws InvalidContributionException {

		if (!canParse(simplifiedContribution)) {

			throw new IActivityTypeConverter.InvalidContributionException(
					"Invalid contribution string for this converter.");
		}

		int nameStart = getNameStartIndex(simplifiedContribution);
		int nameEnd = getNameEndIndex(simplifiedContribution);
		// When the markers are absent or out of order, there is no name to return.
		if (nameStart >= nameEnd) {
			return null;
		}
		// Skips the two-character ," marker: for ({1,2},"a") the name is a.
		String name = simplifiedContribution.substring(nameStart
				+ LIST_NAME_START_INDICATOR.length(), nameEnd);
		return name;
	}

	@Override
	public boolean canParse(String simplifiedContribution) {
		// Strings that the parent can already parse are accepted without the list and name checks.
		if (super.canParse(simplifiedContribution)) {
			return true;
		} else {
			int responseStart = getResponseStartIndexNoExceptions(simplifiedContribution);
			if (responseStart == -1) {
				return false;
			}

			// If there is no closing brace this is -1, which is below any valid start, so the
			// string is rejected.
			int responseEnd = getListResponseEndIndex(simplifiedContribution);
			if (responseEnd < responseStart) {
				return false;
			}

			int nameStart = getNameStartIndex(simplifiedContribution);
			int nameEnd = getNameEndIndex(simplifiedContribution);
			if (nameEnd <= nameStart) {
				return false;
			}

			// The name must come after the list; otherwise a ," inside the list would be read as a
			// name marker.
			if (nameStart <= responseEnd) {
				return false;
			}
		}
		return true;
	}

	private int getListResponseEndIndex(String simplifiedContribution) {
		return simplifiedContribution.lastIndexOf("}");
	}

	private int getNameStartIndex(String simplifiedContribution) {
		return simplifiedContribution.lastIndexOf(LIST_NAME_START_INDICATOR);
	}

	private int getNameEndIndex(String simplifiedContribution) {
		return simplifiedContribution.lastIndexOf(LIST_NAME_END_INDICATOR);
	}

	@Override
	public String contributionToEvaluableText(IActivityModel activityModel,
			String contribution) throws InvalidContributionException {
		String value = getResponseTextFromString(contribution).trim();
		// Unlike the rich-text path, a blank list is not mapped to null here and yields {}.
		value = "{" + value + "}";
		return value;
	}

	@Override
	protected String getContributionSuffix() {
		return "})";
	}

	@Override
	protected String getContributionPrefix() {
		return "({";
	}
}
