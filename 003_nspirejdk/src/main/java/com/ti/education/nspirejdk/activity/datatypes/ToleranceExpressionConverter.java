/*
 * Parses value-with-tolerance contributions of the form value(...); tolerance(...) and extracts
 * each part. Four index helpers return -1 on any failure, and canParse fails if any of them does.
 * The getters cut substrings from these indices and strip rich-text markup with
 * removeRTFFromString. Callers should check canParse first, because a -1 index makes substring
 * throw StringIndexOutOfBoundsException.
 */
package com.ti.education.nspirejdk.activity.datatypes;

public class ToleranceExpressionConverter extends ExpressionConverter {

	public static final String NAME = "value";

	/**
	 * Must begin the contribution, and is matched case-insensitively against a lowercased copy.
	 */
	private static final String VALUE_PREFIX = NAME + "(";
	private static final String VAL_TOL_SEPARATOR = ";";
	private static final String TOLERANCE_PREFIX = "tolerance(";
	

	@Override
	public boolean isNullContribution(String simplifiedContribution) {		
		// Empty means value( is directly followed by the contribution suffix, with nothing in
		// between.
		return simplifiedContribution.startsWith(VALUE_PREFIX + getContributionSuffix());
	}

	@Override
	public boolean canParse(String simplifiedContribution) {
		// each index helper returns -1 on failure; any failure means the content can't be parsed
		return !(getValueStartIndexNoExceptions(simplifiedContribution) == -1 || getValueEndIndexNoExceptions(simplifiedContribution) == -1 || getToleranceStartIndexNoExceptions(simplifiedContribution) == -1 || getToleranceEndIndexNoExceptions(simplifiedContribution) == -1);
	}
	
	private int getValueStartIndexNoExceptions(String simplifiedContribution) {
		if (simplifiedContribution == null || simplifiedContribution.isEmpty()) {
			return -1;
		}
		int valueIdx = simplifiedContribution.toLowerCase().indexOf(VALUE_PREFIX);
		// Any match after position 0, or no match at all, is treated as failure.
		if (valueIdx != 0) {
			//value should be the first argument, if this is not the case then fail causing canParse to return false.
			return -1;
		}
		// Skips value( (6 characters) and the inherited contribution prefix to reach the first
		// value character.
		return valueIdx + VALUE_PREFIX.length() + getContributionPrefix().length();
	}

	private int getValueEndIndexNoExceptions(String simplifiedContribution) {
		if (simplifiedContribution == null || simplifiedContribution.isEmpty()) {
			return -1;
		}
		// Ends at the first suffix that is directly followed by ;, which separates the value from
		// the tolerance.
		int returnValue = simplifiedContribution.indexOf(getContributionSuffix() + VAL_TOL_SEPARATOR);		
		if (returnValue < getValueStartIndexNoExceptions(simplifiedContribution)) {
			return -1;
		}
		return returnValue;
	}

	private int getToleranceStartIndexNoExceptions(String simplifiedContribution) {
		if (simplifiedContribution == null || simplifiedContribution.isEmpty()) {
			return -1;
		}
		// Finds the first tolerance( in either case; it does not have to come after the separator.
		int returnValue = simplifiedContribution.toLowerCase().indexOf(TOLERANCE_PREFIX);
		if (returnValue < 0) {
			return -1;
		}
		return returnValue + TOLERANCE_PREFIX.length() + getContributionPrefix().length();
	}
	
	private int getToleranceEndIndexNoExceptions(String simplifiedContribution) {
		if (simplifiedContribution == null || simplifiedContribution.isEmpty()) {
			return -1;
		}
		// Uses the last suffix in the string, so the tolerance runs to the final closing marker.
		int returnValue = simplifiedContribution.lastIndexOf(getContributionSuffix());
		if (returnValue < getToleranceStartIndexNoExceptions(simplifiedContribution)) {
			return -1;
		}
		return returnValue;
	}

	public String getExpressionValue(String simplifiedContribution) {
		// Starts one character before the computed value start and rebuilds the value wrapped in
		// the activity type, prefix and suffix.
		String result = getActivityType().toLowerCase() + getContributionPrefix() + simplifiedContribution.substring(getValueStartIndexNoExceptions(simplifiedContribution)-1, getValueEndIndexNoExceptions(simplifiedContribution)) + getContributionSuffix();
		// If markup removal fails, the stack trace is printed and the unstripped text is returned.
		try {
			result = removeRTFFromString(result);
		} catch(InvalidContributionException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the same slice as getExpressionValue, but without the type, prefix and suffix
	 * wrapper.
	 */
	public String getValue(String simplifiedContribution) {
		String result =  simplifiedContribution.substring(getValueStartIndexNoExceptions(simplifiedContribution) -1, getValueEndIndexNoExceptions(simplifiedContribution));
		try {
			result = removeRTFFromString(result);
		} catch(InvalidContributionException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Slices from one character before the tolerance start up to the last suffix, with the same
	 * fallback on markup failure.
	 */
	public String getTolerance(String simplifiedContribution) {
		String result = simplifiedContribution.substring(getToleranceStartIndexNoExceptions(simplifiedContribution)-1, getToleranceEndIndexNoExceptions(simplifiedContribution));
		try {
			result = removeRTFFromString(result);
		} catch(InvalidContributionException e) {
			e.printStackTrace();
		}
		return result;
	}
	

}
