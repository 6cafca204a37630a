package com.ti.eps.assessment;

import com.ti.util.CharBuffer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Evaluation {
	/**
	 * Use this character as a separator between alternative
	 * answers.
	 */
	public static final char ALT_SEPARATOR = '\u2afd';;
	
	/**
	 * Use this character as a separator between parts of an
	 * answer which may all be correct such as a fraction.
	 */
	public static final char AND_SEPARATOR = ',';

	/**
	 * Operators used in numeric evaluation.
	 */
	public static final char TOLERANCE_SEPARATOR = '±';

	/**
	 * Same character as AND_SEPARATOR; the range pattern uses AND_SEPARATOR between its bounds.
	 */
	public static final char RANGE_SEPARATOR = ',';

	public static final char INCLUSIVE_RANGE_BEGIN = '[';

	public static final char EXCLUSIVE_RANGE_BEGIN = '(';

	public static final char INCLUSIVE_RANGE_END = ']';

	public static final char EXCLUSIVE_RANGE_END = ')';

	public static final char EXACT_MARKER = '\u2261'; // triple line '=' (identical)

	/**
	 * Names to be used for standard labeling of choices as A, B, C, D, etc.
	 */
	public static final char[] LABELS = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M'
			, 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
	
	/**
	 * Regular expression pattern for evaluating numeric ranges.
	 */
	static private Pattern rangePattern;
	
	/**
	 * Regular expression pattern for evaluating numeric values.
	 */
	static private Pattern numericValuePattern;

    /**
     * Rounding scheme when formatting the double.
     */
    static private final DecimalFormat doubleFormat = new DecimalFormat("#0.#");

	/**
	 * Setup the Regular expression patterns and the double format.
	 */
	static {
		String AndSeparator = getUnicodeString(AND_SEPARATOR);
		String rangeBegin = getUnicodeString(INCLUSIVE_RANGE_BEGIN);
		String exclRangeBegin = getUnicodeString(EXCLUSIVE_RANGE_BEGIN);
		String rangeEnd = getUnicodeString(INCLUSIVE_RANGE_END);
		String exclRangeEnd = getUnicodeString(EXCLUSIVE_RANGE_END);
		
		// Accepts an optional sign, a mantissa with digits on at least one side, and an optional
		// exponent. Unicode minus signs must be normalized before matching.
		String numberPattern =
			"[+-]?(?:(?:\\d+.?\\d*)|(?:\\d*.?\\d+))(?:[eE][+-]?\\d+)?";
		numericValuePattern = Pattern.compile("^" + numberPattern + "$");
		
		rangePattern = Pattern.compile(
						"^\\s*(["
						+ rangeBegin
						+ exclRangeBegin
						+ "])(" + numberPattern + ")"
						+ AndSeparator
						+ "(" + numberPattern + ")([" + rangeEnd + exclRangeEnd + "])\\s*$");
		
		doubleFormat.setMinimumFractionDigits(0);
		// Fraction digits are unbounded, so formatting never rounds. For example, 2.0 gives "2"
		// and 0.125 gives "0.125".
		doubleFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
		
	}

	/**
	 * Format the given character as a UNICODE string in the format of a
	 * character in a JAVA source code file.
	 *
	 * For example, character 'A' would be formatted as "\u0041".
	 *
	 * @param c - character to format.
	 *
	 * @return the c formatted as a UNICODE string.
	 */
	private static String getUnicodeString(char c) {
		CharBuffer out = new CharBuffer(6);
		out.append("\\u");
		out.append(Integer.toHexString(c));
	
		while (out.length() < 6) {
			out.insert(2, '0');
		}
	
		return out.toString();
	}

	/*
	 * ============================================================================
	 * 
	 * Methods below used in working with numerical values and evaluating numerical
	 * values.
	 * 
	 * ==========================================================================
	 */

	/**
	 * Parses the numeric s into a double but normalizes
	 * any UNICODE-oriented scientific notation components.
	 *
	 * @param s - numeric value to parse.
	 *
	 * @throws NumberFormatException if given value is not a numeric value in
	 * a supported format.
	 *
	 * @return a double representing numeric value.
	 */
	public static double parseDouble(String s) {
	    // Null and empty input are rejected before normalization, which would return them
	    // unchanged.
	    if(s == null || s.length() <= 0)
	        throw new NumberFormatException("String '" + s + "' cannot be converted to a numeric value");

	    s = replaceNumericSpecials(s);
	    
	    if(!numericValuePattern.matcher(s).matches())
	        throw new NumberFormatException("String '" + s + "' cannot be converted to a numeric value");

	    return Double.parseDouble(s);
	}

	/**
	 * Normalize characters like negative signs and scientific notation
	 * so they can be parsed.
	 *
	 * @param s - the string to normalize.
	 *
	 * @return the normalized string
	 */
	private static String replaceNumericSpecials(String s) {
	    
	    if(s != null && s.length() > 0) {
	        StringBuffer data = new StringBuffer(s);
	        // Three dash-like characters map to '-', and the last code maps to the exponent marker
	        // 'E'. Each search string is one character, so every replacement keeps the length.
	        String[] search = {"\u00ad","\u00af","\u2212","\uf000"};
	        String[] replace = {"-", "-", "-", "E"};
	        int end = 0;
	        
	        for(int x = 0; x < search.length; x++) {
	            end = -1;
	            
	            // indexOf restarts from the front after each replacement until no occurrence
	            // remains.
	            while((end = data.indexOf(search[x])) >= 0) {
	                data.replace(end, end + 1, replace[x]);
	            }
	        }
	        
	        s = data.toString();
	    }
	    
	    return s;
	}

    /**
     * Format a double to the minimum precision necessary to appear exactly as given.
     *
     * @param value - the double value to format.
     *
     * @return the properly formatted string for the double value.
     */
    public static String formatDouble(double value) {
        return doubleFormat.format(value);
    }
    
    /**
     * Parse the given string representing a double value and reformat it
     * to the minimum precision necessary to appear exactly as given.
     *
     * @param value - string representing the double value to format.
     *
     * @return the properly formatted string for the double value.
     */
    public static String reformatDouble(String value) {
        return formatDouble(parseDouble(value));
    }

	/**
	 * Compare the given response to the given answer and see if it's close
	 * enough or exactly correct.
	 * <p>
	 * This customarily occurs using numeric answers, that is a range using [a,b]
	 * or (a,b) notation, a tolerance using m±n notation, or an exact numeric match
	 * when all else fails.
	 *
	 * @param studentResponse - the student response to validate, or null if none.
	 *
	 * @param itemAnswer - the item answer (correct answer).
	 *
	 * @return true if the response matches the answer, or false if not.
	 */
	public static boolean isNumericAnswerMatch(String studentResponse, String itemAnswer) {
		boolean rval = false;
		
		try {
		    double studentValue = parseDouble(studentResponse);
			rval = isNumericAnswerMatch(studentValue, studentResponse, itemAnswer);
		} catch (NumberFormatException e) {
			rval = false;
		}

		return rval;
	}

    /**
     * Compare the given student value to the given response and see if it's
     * close enough or exactly correct.
     * <p>
     * This customarily occurs using numeric answers, that is a range using [a,b]
     * or (a,b) notation, a tolerance using m±n notation, or an exact numeric
     * match when all else fails.
     *
     * @param studentValue - the student value to validate.
     *
     * @param studentResponse - the student's response to validate.
     *
     * @param itemAnswer - the item answer (correct answer).
     *
     * @return true if the response matches the answer, or false if not.
     */
    public static boolean isNumericAnswerMatch(
                            double studentValue,
                            String studentResponse,
                            String itemAnswer) {
        boolean rval;
        
        try {

            rval = false;
            // The tolerance branch parses the response text with BigDecimal rather than using
            // studentValue, so the text must be normalized too.
            studentResponse = replaceNumericSpecials(studentResponse);

            int sep;
            // Example: "5±0.5" accepts values from 4.5 to 5.5, both inclusive. A negative
            // tolerance is made positive. BigDecimal avoids binary rounding at the bounds.
            if ((sep = itemAnswer.indexOf(TOLERANCE_SEPARATOR)) > -1) {
                /*
                 * The itemAnswer is of the form <value>±<tolerance>; the student's
                 * response must lie within the tolerance around the value.
                 */
                if (itemAnswer.length() > (sep + 1)) {
                    String centerStr = replaceNumericSpecials(itemAnswer.substring(0, sep));
                    String tolerStr = replaceNumericSpecials(itemAnswer.substring(sep + 1));
                    // The BigDecimal constructor throws NumberFormatException on unparsable text,
                    // and the catch below turns that into false.
                    BigDecimal center = new BigDecimal(centerStr);
                    BigDecimal tolerance = new BigDecimal(tolerStr).abs();
                    BigDecimal lower = center.subtract(tolerance);
                    BigDecimal upper = center.add(tolerance);
                    BigDecimal stuVal = new BigDecimal(studentResponse);

                    rval = (stuVal.compareTo(lower) >= 0
                             && stuVal.compareTo(upper) <= 0);
                } else {
                    rval = false;
                }

            } else {
                /*
                 * Else the itemAnswer is probably a range like [6,12) or (6,12] and
                 * see if the student's response is in that range based on the range
                 * bounds and inclusion/exclusion of the bounds.
                 */
                Matcher m =
                    rangePattern.matcher(itemAnswer);
                if(m.matches())
                {
                    boolean open;
                    double min;
                    double max;
                    boolean close;
                    
                    // open is true when the lower bound is inclusive. For example, "[6,12)"
                    // accepts 6 and 11.9 but not 12.
                    open = (m.group(1).charAt(0) == INCLUSIVE_RANGE_BEGIN);
                    min = parseDouble(m.group(2));
                    max = parseDouble(m.group(3));
                    close = (m.group(4).charAt(0) == INCLUSIVE_RANGE_END);
                    
                    rval =  ((studentValue > min)
                                    || (open && studentValue == min))
                                 && ((studentValue < max)
                                    || (close && studentValue == max));
                }
                else 
                {
                    /*
                     * This is a simple numeric answer bound, just see if the values
                     * EXACTLY match.
                     */
                    rval = (parseDouble(itemAnswer) == studentValue);
                }
            }
        } catch (NumberFormatException e) {
            rval = false;
        }

        return rval;
    }

	/**
	 * Compare the given student's response to the answer response.
	 * This is customarily done for non-numeric answers, that is
	 * without regard to [a,b] or (a,b) or a±b information.
	 *
	 * @param studentResponse - the student's response, or <code>null</code>.
	 *
	 * @param itemAnswer - the item's answer.
	 *
	 * @return <code>true</code> if the student's response equals the item's
	 * answer, or <code>false</code> if not.
	 */
	public static boolean isStringAnswerMatch(String studentResponse, String itemAnswer) {
		itemAnswer = dumbChars(itemAnswer);
		studentResponse = dumbChars(studentResponse);

		// An answer that starts with the exact marker must match the rest of the answer
		// case-sensitively. All other answers match ignoring case first.
		if(itemAnswer.startsWith(String.valueOf(EXACT_MARKER)) && itemAnswer.length() > 1)
			return itemAnswer.substring(1).equals(studentResponse);
		else if (itemAnswer.equalsIgnoreCase(studentResponse))
			return true;
		else
		{
			// Comma lists match in any order when both sides have the same token count. For
			// example, "1,2" matches "2,1". Each answer token only has to occur somewhat in the
			// response, so "1,1" also matches "1,2". Tokens are compared case-sensitively.
			StringTokenizer answers = new StringTokenizer(itemAnswer, ",");
			int num = answers.countTokens();

			if (num > 1) {
				nextToken: while (answers.hasMoreElements()) {
					String answer = answers.nextToken();
					StringTokenizer student = new StringTokenizer(studentResponse, ",");

					if (student.countTokens() != num)
						return false;

					while (student.hasMoreElements())
					{
						if (answer.equals(student.nextToken()))
							continue nextToken;
					}

					return false;
				}

				return true;
			}

			return false;
		}
	}

	/**
	 * Replaces smart quotes/and dashes with dumb quotes/and dashes.
	 * For use with code to search a student response to avoid
	 * trouble with submitting a smart one by means other than
	 * this application.
	 * @param word - the word to clean.
	 *
	 * @return a String that contains the cleaned word.
	 */
	public static String dumbChars(final String word) {
		if(word == null)
			return null;

		StringBuffer data = null;
		
		// A copy is built lazily at the first replaced character. When nothing is replaced, the
		// same String instance is returned.
		for(int x = 0; x < word.length(); x++) {
			char c = word.charAt(x);

			if (c == ('\u201c') || c == ('\u201d') || c == ('\u201e'))
			{
				if(data == null) {
					data = new StringBuffer(word.length());
					if(x > 0)
						data.append(word.substring(0,x));
				}
				data.append('\"');
			}
			else if (c == '\u2018' || c == '\u2019' || c == '\u201a')
			{
				if(data == null) {
					data = new StringBuffer(word.length());
					if(x > 0)
						data.append(word.substring(0,x));
				}

				data.append('\'');
			}
			else if (c == '\u2013' || c == '\u2014' 
					|| c == '\u2212' || c == '\u00ad')
			{
				if(data == null) {
					data = new StringBuffer(word.length());
					if(x > 0)
						data.append(word.substring(0,x));
				}

				data.append('-');
			}
			else if(data != null)
				data.append(c);
		}

		return data != null ? data.toString() : word;
	}

	/**
	 * Compare the given student's response to each of the alternative answers,
	 * first as a string match and then as a numeric match.
	 *
	 * @param studentResponse - the student's response, or <code>null</code>.
	 *
	 * @param itemAnswers - the item's alternative answers, or <code>null</code>.
	 *
	 * @return <code>true</code> if the student's response matches one of the item's
	 * answers, or <code>false</code> if not.
	 */
	public static boolean isCorrect(String studentResponse,
									String itemAnswers)
	{
		// A null or empty response, or a null key, is never correct.
		if(studentResponse != null &&
			!"".equals(studentResponse) &&
			itemAnswers != null) {
            boolean rval = false;
            StringTokenizer answers = new StringTokenizer(itemAnswers, String.valueOf(ALT_SEPARATOR));
            
            while(answers.hasMoreElements()) {
                String answer = answers.nextToken();
                
                // The string comparison runs first. Only a non-matching alternative is tried
                // numerically.
                rval = isStringAnswerMatch(studentResponse, answer);
                if(!rval) {
                    rval = isNumericAnswerMatch(studentResponse, answer);
                }
                if(rval)
                    break;
            }
            return rval;
		}
		else
			return false;
	}

	/**
	 * Given the student's response and the list of alternate answers,
	 * identify the one answer that is the correct according to our
	 * evaluation rules, format it and return it to the client for
	 * presentation to the UI and storage in the response. Preference is
	 * generally given to the case of the first of the feasible answers.
	 * 
	 * @param response - the student's response to use in this function.
	 * @param itemAnswers - all known answers for an item in question.
	 * 
	 * @return the normalized response.
	 */
	public static String getNormalizedResponse(String response,
                                               String itemAnswers) {
		if (response != null && !"".equals(response) && itemAnswers != null) {
			StringTokenizer answers = new StringTokenizer(itemAnswers,
                            String.valueOf(Evaluation.ALT_SEPARATOR));

			/*
			 * Each alternative answer is evaluated in turn; the first one
			 * matching as a string or as a number determines the result.
			 */
			nextToken: while (answers.hasMoreElements()) {
				String answer = answers.nextToken();    
				
				// The returned text is the exact-marked answer without its marker, or the answer
				// in upper case. A numeric match instead returns the student's value reformatted,
				// for example "2.50" becomes "2.5".
				if (Evaluation.isStringAnswerMatch(response, answer))
					return (answer.startsWith(String.valueOf(Evaluation.EXACT_MARKER)) && answer.length() > 1)
                                        ? answer.substring(1) : answer.toUpperCase();
				else {
					try {
					    double studentValue = Evaluation.parseDouble(response);
						
						if(Evaluation.isNumericAnswerMatch(studentValue, response, answer))
						    return formatDouble(studentValue);
					} catch (NumberFormatException e) {
						// A non-numeric response cannot match numerically, so only string matches
						// on later alternatives can still succeed.
						continue nextToken;
					}
				}
			}
		}

		// Returned unchanged when nothing matches or the inputs are null or empty.
		return response;
	}
}
