package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;

import java.util.Stack;

/**
 * A base class that implements some pertinent methods of the
 * IActivityTypeConverter
 */
public abstract class GenericActivityTypeConverter implements IActivityTypeConverter {

	protected static final String MATH_BOX_INDICATOR = "\\0el";
	protected static final String LIST_ITEMS_PREFIX = "{";
	protected static final String LIST_ITEMS_SUFFIX = "}";
	protected static final String MATH_BOX_PREFIX = "\\0el {"; // exact format
																// for box
																// formatting
	protected static final String MATH_BOX_SUFFIX = "}";
	protected static final String CONTRIBUTION_PREFIX = "("; // exact format for
																// response
																// formatting
	protected static final String CONTRIBUTION_SUFFIX = ")";
	
	protected static final int CHOICE_VALUE_OFFSET = -1;
	protected static final String NULL_DATA_INDICATOR = "_";
	
	public abstract String contributionToNspireRichText(IActivityModel activityModel, String simpleContribution) throws InvalidContributionException;

	public abstract String getActivityType();
	
	/**
	 * Returns the response text with any mathbox markup removed
	 */
	public String contributionToEvaluableText(IActivityModel activityModel, String simpleContribution) throws InvalidContributionException {
		return removeRTFFromString(getResponseTextFromString(simpleContribution));
	}
	
	/**
	 * Remove any mathbox artifacts from a string
	 * @param richText
	 * @return the text without mathbox markup, or an empty string for null
	 * @throws InvalidContributionException 
	 */
	protected String removeRTFFromString(String richText) throws InvalidContributionException {
		if (richText == null)
			return "";

		// parse through and fix mathboxes
		while (richText.contains(MATH_BOX_INDICATOR)) {
			int boxStart = richText.indexOf(MATH_BOX_INDICATOR);
			
			// indexOf gives -1 when there is no '{', which becomes 0 after the +1; the check below
			// relies on that.
			int curlyStart = richText.indexOf(LIST_ITEMS_PREFIX, boxStart) + 1;
			
			if ( curlyStart == 0 ) {
				throw new InvalidContributionException( "Malformed mathbox - missing '}'" );
			}
			
			// The search starts just after the opening '{', so inner brace pairs are balanced and
			// the first '}' left unmatched closes the box.
			int curlyStop = findEndBracket( richText, curlyStart );
			if ( curlyStop == -1 ) {
				throw new InvalidContributionException( "Malformed mathbox - missing '}'" );
			}
			String mathBoxText = richText.substring( curlyStart, curlyStop);
			// The box markup and its braces are removed and the inner text is kept, e.g. "1+\0el
			// {x}" becomes "1+x".
			String progress = richText.substring(0, boxStart) + mathBoxText
					+ richText.substring(curlyStop + 1, richText.length());
			richText = progress;
		}
		return richText;
	}
	
	/**
	 * Find the ending '}' for a mathBox
	 * @param raw
	 * @param ref
	 * @return the index of the matching '}', or -1 if there is none
	 */
	private int findEndBracket(String raw, int ref) {
		// Only the count of open braces matters; the stack holds nothing but '{'.
		Stack<Character> st = new Stack<Character>();
		for(int i = ref; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '{') {
				st.push(c);
				
			}
			if (c == '}') {
				if (st.empty()) {
					return i;
					
				} else {
					st.pop();
				}
			}
		}
		return -1;
	}

	
	/**
	 * Can parse any string that starts with the activity type and prefix and contains the suffix after it.
	 */
	public boolean canParse(String simpleContribution) {
		return (getResponseStartIndexNoExceptions(simpleContribution) != -1)
				&& (getResponseEndIndexNoExceptions(simpleContribution) != -1);
	}
	
	/**
	 * Gets the trimmed responseText from simpleContribution. 
	 * The contribution must start with the activity type and prefix (case-insensitive)
	 * @throws InvalidContributionException 
	 */
	protected String getResponseTextFromString(String simpleContribution) throws InvalidContributionException {
		if (!canParse(simpleContribution))
			throw new InvalidContributionException("Invalid contribution string for this converter.");
		return simpleContribution.substring(getResponseStartIndex(simpleContribution),
				getResponseEndIndex(simpleContribution)).trim();
	}

	/**
	 * Return the index at which the response starts, just after the prefix
	 * @param path
	 * @return
	 * @throws InvalidContributionException
	 */
	protected int getResponseStartIndex(String path) throws InvalidContributionException {
		if (path == null)
			throw new InvalidContributionException("Cannot convert null contribution");
		
		// Matching ignores case, and the prefix must be at position 0.
		int i = path.toLowerCase().indexOf(getActivityType().toLowerCase()+getContributionPrefix());
		
		if (i != 0)
			throw new InvalidContributionException("Malformed contribution.  Contributions for this converter must begin with '"+ getActivityType()+getContributionPrefix()+"'." );
		return i + getActivityType().length() + getContributionPrefix().length();
	}
	
	private int getResponseEndIndexNoExceptions(String simpleContribution) {
		if (simpleContribution == null)
			return -1;
		
		// The last suffix is used, so a suffix that also appears inside the response does not cut
		// the text short.
		int i = simpleContribution.lastIndexOf(getContributionSuffix());
		// The suffix must not come before the end of the prefix; this also returns -1 when no
		// prefix is found.
		if(i < getResponseStartIndexNoExceptions(simpleContribution))
			return -1;
		
		return i;
	}

	protected int getResponseStartIndexNoExceptions(String path) {
		if (path == null)
			return -1;
		
		int i = path.toLowerCase().indexOf(getActivityType().toLowerCase()+getContributionPrefix());

		if (i != 0)
			return -1;
		
		return i + getActivityType().length() + getContributionPrefix().length();
	}
	
	/**
	 * Return the end of a response, which is the index of the suffix
	 * @param simpleContribution
	 * @return
	 * @throws InvalidContributionException
	 */
	private int getResponseEndIndex(String simpleContribution) throws InvalidContributionException {
		if (simpleContribution == null)
			throw new InvalidContributionException("Cannot convert null contribution");
		int i = simpleContribution.lastIndexOf(getContributionSuffix());
		if (i < getResponseStartIndex(simpleContribution)) {
			throw new InvalidContributionException("Malformed contribution.  Contributions for this converter must be in the form '"
					+ getActivityType() + getContributionPrefix()+" . . . "+getContributionSuffix()+"'.");
		}
		return i;
	}

	/**
	 * Get the suffix for a response
	 * If you are using GenericActivityConverter, this should either be
	 * 		CONTRIBUTION_SUFFIX or LIST_ITEMS_SUFFIX + ")"
	 * @return Suffix
	 */
	protected String getContributionSuffix() {
		return CONTRIBUTION_SUFFIX;
	}
	
	/**
	 * Get the prefix for a response
	 * If you are using GenericActivityConverter, this should either be
	 * 		CONTRIBUTION_PREFIX or "(" + LIST_ITEMS_PREFIX
	 * @return Prefix
	 */
	protected String getContributionPrefix() {
		return CONTRIBUTION_PREFIX;
	}

	/**
	 * @param inner The text to format into an mPage mathbox
	 * @return The string with mPage mathbox markup
	 */
	public static String formatIntoMathBox(String inner) {
		return MATH_BOX_PREFIX + inner + MATH_BOX_SUFFIX;
	}
	
	public String getSimplifiedContribution(String simpleContribution) {
		return simpleContribution;
	}		
}
