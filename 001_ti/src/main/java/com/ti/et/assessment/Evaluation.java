package com.ti.et.assessment;

import com.ti.util.CharBuffer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides constants and methods used for evaluating test responses.
 */
public class Evaluation
{
    /**
     * The Amplegraph alternate answer separator: "\u2AFD" (a vertical bar with a double
     * stoke across it)
     */
    public static final char ALT_SEPARATOR = '\u2AFD';

    /**
     * The Amplegraph "and" separator: a comma
     */
    public static final char AND_SEPARATOR = ',';

    /**
     * The Amplegraph tolerance separator: "$\pm$"
     */
    public static final char TOLERANCE_SEPARATOR = '\u00B1';

    /**
     * The Amplegraph range separator: a comma
     */
    public static final char RANGE_SEPARATOR = ',';

    /**
     * The Amplegraph inclusive range beginning value separator: '['
     */
    public static final char INCLUSIVE_RANGE_BEGIN = '[';

    /**
     * The Amplegraph exclusive range beginning value separator: '('
     */
    public static final char EXCLUSIVE_RANGE_BEGIN = '(';

    /**
     * The Amplegraph inclusive range ending value separator: ']'
     */
    public static final char INCLUSIVE_RANGE_END = ']';

    /**
     * The Amplegraph exclusive range ending value separator: ')'
     */
    public static final char EXCLUSIVE_RANGE_END = ')';

    /**
     * The Amplegraph indicator for an "exact" string match is the Unicode 'identical to'
     * symbol '&#8801;'.
     */
    public static final char EXACT_MARKER = '\u2261';

    private static Pattern rangePattern;

    private static Pattern numericValuePattern;

    // Use this for all formats of double values. The fraction digits
    // are not limited.
    private static final DecimalFormat doubleFormat = new DecimalFormat("#0.#");

    /**
     * Returns a {@link String} representation of a {@link char} of Unicode value so that
     * it can be used in a regular expression pattern matcher.
     * 
     * @param c
     * @return a {@link String} containing the escape sequence of the {@link char} value supplied.
     */
    private static String getUnicodeString(char c)
    {
        CharBuffer rep = new CharBuffer(6);
        rep.append("\\u");
        rep.append(Integer.toHexString(c));
        while (rep.length() < 6)
        {
            rep.insert(2, '0');
        }
        return rep.toString();
    }

    /*
     * Unicode representations are initialized here so that they will be useful before the first
     * instance of this class is created.
     */
    static
    {
        // The comma serves both as the "and" separator and as the separator between the two ends
        // of a range.
        String alternate_string = Evaluation.getUnicodeString(AND_SEPARATOR);
        String inclusive_begin_string = Evaluation.getUnicodeString(INCLUSIVE_RANGE_BEGIN);
        String exclusive_begin_string = Evaluation.getUnicodeString(EXCLUSIVE_RANGE_BEGIN);
        String inclusive_end_string = Evaluation.getUnicodeString(INCLUSIVE_RANGE_END);
        String exclusive_end_string = Evaluation.getUnicodeString(EXCLUSIVE_RANGE_END);
        // Optional sign, digits with an optional fraction point, then an optional exponent.
        String numeric_value_pattern = "[+-]?(?:(?:\\d+.?\\d*)|(?:\\d*.?\\d+))(?:[eE][+-]?\\d+)?";

        numericValuePattern = Pattern.compile("^" + numeric_value_pattern + "$");

        // Matches a range such as "[1,5]" or "(0,2.5]". Groups 1 and 4 hold the bracket
        // characters, and groups 2 and 3 hold the low and high ends.
        rangePattern = Pattern.compile(
            "^\\s*([" + inclusive_begin_string + exclusive_begin_string + "])("
                + numeric_value_pattern + ")" + alternate_string + "(" + numeric_value_pattern
                + ")([" + inclusive_end_string + exclusive_end_string + "])\\s*$");

        // Removing the limit on fraction digits means formatting never rounds away digits. For
        // example, 2.50 formats as "2.5" and 3.0 formats as "3".
        doubleFormat.setMinimumFractionDigits(0);
        doubleFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
    }
    
    /**
     * The labels used on the correct answer mark and on the choices of distractor
     * nodes. 
     */
    public static final char[] LABELS = new char[] { 
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
    };

    /**
     * Converts a {@link String} s to a double value. By default,
     * {@link Double#parseDouble(String)} will not recognize intended negative signs
     * or exponents (those that are shown in superscript form or thrown in as
     * custom symbols). This method will convert those into
     * something that Double will digest and return the digested double.
     * @param s The {@link String} containing the value intended to be converted to a
     * double.
     * @return The double value of the same range as
     * {@link Double#parseDouble(String)}.
     * @exception NumberFormatException thrown if the conversion to double is
     * unable to be imparted from the {@link String} supplied. 
     */
    public static double parseDouble(String s)
    {
        double result = 0;
        boolean haveNumber = false;

        // Null and empty input fall through to the NumberFormatException below.
        if (s != null && s.length() > 0)
        {
            // weed out negative signs and exponents
            s = replaceNumericSpecials(s);

            // now that the input has been necessarily tweaked for legibility,
            // let's see if we can now interpret it as a number
            if (numericValuePattern.matcher(s).matches())
            {

                // Only strings that pass the pattern reach Double.parseDouble.
                result = Double.parseDouble(s);
                haveNumber = true;
            }
        }

        if (!haveNumber)
        {
            throw new NumberFormatException("String '" + s
                + "' cannot be converted to a numeric value");
        }

        return result;
    }

    /**
     * Given a valid string, it is converted to a string representing a
     * Double or Int value.
     * Special characters are processed : soft hyphen, &#xAF; , &#x2212; and the Amplegraph exponent symbol.
     * @param s String to be converted
     * @return String  Fixed string.
     */
    private static String replaceNumericSpecials(String s)
    {
        if (s != null && s.length() > 0)
        {
            StringBuffer buffer = new StringBuffer(s);

            // The arrays are paired by index, so each old character is replaced by the new string
            // at the same position. Each entry is a single character, so replacing the span pos to
            // pos+1 is exact.
            final String[] oldStrings = {"\u00AD", "\u00AF", "\u2212", "\uf000"};
            final String[] newStrings = {"-", "-", "-", "E"};

            int pos = -1;
            for (int i = 0; i < oldStrings.length; i++)
            {
                // Repeats until no occurrence remains, because indexOf finds only the first
                // occurrence each time.
                while ((pos = buffer.indexOf(oldStrings[i])) >= 0)
                {
                    buffer.replace(pos, pos + 1, newStrings[i]);
                }
            }

            s = buffer.toString();
        }

        return s;
    }

    /**
     * Formats a double as necessary to represent with minimal digits.
     * 
     * @param value the double to convert to a formatted string
     * @return the fully formatted string representing the value
     */
    public static String formatDouble(double value)
    {
        return doubleFormat.format(value);
    }

    /**
     * A convenience method that allows a string representation of a double to be 
     * cleaned up and returned back out as a formatted string.
     * @param value The string to be cleaned up.
     * @return cleaned up string.
     */
    public static String reformatDouble(String value)
    {
        // Throws NumberFormatException when the value is not numeric. For example, "2.50" becomes
        // "2.5".
        return formatDouble(parseDouble(value));
    }

    /**
     * Method verifies that the response is a valid match for an answer key.
     * <p>
     * The answer is split on {@link Evaluation#ALT_SEPARATOR}. The response is correct as long
     * as it is a string match or a numeric match for any of the alternates.
     * 
     * @param response The student response string
     * @param answer The full answer string from the assignment model
     * @return True if the response matches the answer value.
     * 
     * @see Evaluation#isStringAnswerMatch(String, String)
     * @see Evaluation#isNumericAnswerMatch(String, String)
     */
    public static boolean isCorrect(String response, String answer)
    {
        boolean correct = false;
        
        // An empty or null response is never correct, and neither is a null answer.
        if (response == null || "".equals(response) || answer == null)
        {
            return correct;
        }

        // Consecutive separators produce no empty alternates, because StringTokenizer skips empty
        // tokens.
        StringTokenizer alternates = new StringTokenizer(answer, String.valueOf(ALT_SEPARATOR));

        // try to match on the tokens delimited by the alternate separator
        // characters...
        while (alternates.hasMoreElements())
        {
            String alternate = alternates.nextToken();

            // Check for a string match first
            if ((correct = Evaluation.isStringAnswerMatch(response, alternate)))
            {
                break;
            }

            // Now check for a numeric match
            if ((correct = Evaluation.isNumericAnswerMatch(response, alternate)))
            {
                break;
            }

        }

        return correct;
    }

    /**
     * Return the answer value that matches the response.
     * 
     * @param response The student response string
     * @param answer The answer string
     * @return Return the portion of the answer string that matches the response based on
     *             the {@link  Evaluation#isCorrect(String, String)} result, or the response
     *             itself if nothing matches.
     * 
     * @see Evaluation#isCorrect(String, String)
     */
    public static String getNormalizedResponse(String response, String answer)
    {
        if (response == null || "".equals(response) || answer == null)
        {
            return response;
        }

        StringTokenizer alternates = new StringTokenizer(answer, String.valueOf(ALT_SEPARATOR));

        // try to match on the tokens delimited by the alternate separator
        // characters...
        while (alternates.hasMoreElements())
        {
            String alternate = alternates.nextToken();

            // Check for a string match first
            if (Evaluation.isStringAnswerMatch(response, alternate))
            {
                // Returns the exact-match text without its marker. Otherwise the alternate is
                // upper-cased, so responses matched without regard to case come back in a single
                // form.
                if (alternate.startsWith(String.valueOf(Evaluation.EXACT_MARKER))
                    && (alternate.length() > 1))
                {
                    return alternate.substring(1);
                }
                else
                {
                    return alternate.toUpperCase();
                }
            }

            // Now check for a numeric match
            try
            {
                // A response that does not parse skips the numeric check for this alternate and
                // moves on to the next one.
                double dResponse = parseDouble(response);
                if (Evaluation.isNumericAnswerMatch(dResponse, response, alternate))
                {
                    // The normalized form of a numeric match is the formatted response value, not
                    // the answer text.
                    return formatDouble(dResponse);
                }
            }
            catch (NumberFormatException nfe)
            {
                continue;
            }
        }

        return response;
    }

    /**
     * Method verifies that the response is a valid string match for a single answer value.
     * <p>
     * Smart quotes and dashes in the answer and the response are first replaced by {@link #dumbChars(String)}.
     * If the character {@link Evaluation#EXACT_MARKER} is the first character of the
     * answer then the rest of the answer must equal the response exactly. Otherwise the
     * answer matches if it equals the response ignoring case.
     * <p>
     * If the answer contains more than one piece separated by {@link Evaluation#AND_SEPARATOR},
     * the response must have the same number of pieces and every answer piece must equal
     * one of the response pieces.
     * 
     * @param response The student response string
     * @param answer The answer value from the assignment model
     * @return Return <tt>true</tt> if the response matches the answer value.
     * 
     * @see Evaluation#isCorrect(String, String)
     */
    public static boolean isStringAnswerMatch(String response, String answer)
    {
        answer = Evaluation.dumbChars(answer);
        response = Evaluation.dumbChars(response);

        // An answer made of the marker alone has length 1, so it falls through to the
        // case-insensitive comparison.
        if (answer.startsWith(String.valueOf(Evaluation.EXACT_MARKER)) && (answer.length() > 1))
        {
            answer = answer.substring(1);
            return answer.equals(response);
        }
        else if (answer.equalsIgnoreCase(response))
        {
            return true;
        }

        StringTokenizer responseTokens;
        StringTokenizer answerTokens = new StringTokenizer(answer, String.valueOf(AND_SEPARATOR));
        int tokenCount = answerTokens.countTokens();
        
        // Multi-part answers are compared piece by piece regardless of order. For example, "a,b"
        // matches the response "b,a". These piece comparisons are case-sensitive.
        if(tokenCount > 1)
        {
            boolean foundToken = false;
            
            while (answerTokens.hasMoreElements())
            {
                String token = answerTokens.nextToken();
                responseTokens = new StringTokenizer(response, String.valueOf(AND_SEPARATOR));
                
                // Both answer and response must have the same number of pieces; the response is
                // tokenized again for each answer piece.
                if(responseTokens.countTokens() != tokenCount)
                    return false;
                
                while (responseTokens.hasMoreElements())
                {
                    foundToken = token.equals(responseTokens.nextToken());
                    if(foundToken)
                        break;
                }
                
                if(!foundToken)
                    break;
            }
            
            return foundToken;
        }

        // A single-piece answer that failed both comparisons above does not match.
        return false;
    }

    /**
     * Checks for the following 'smart' characters and replaces them with 'dumb' versions:
     * <ul>
     * <li> &#x201C; - Unicode Character 'LEFT DOUBLE QUOTATION MARK' (U+201C) (&amp;ldquor;) replaced with "</li>
     * <li> &#x201D; - Unicode Character 'RIGHT DOUBLE QUOTATION MARK' (U+201D) (&amp;rdquor;) replaced with "</li>
     * <li> &#x201E; - Unicode Character 'DOUBLE LOW-9 QUOTATION MARK' (U+201E) (&amp;bdquor;) replaced with "</li>
     * <li> &#x2018; - Unicode Character 'LEFT SINGLE QUOTATION MARK' (U+2018) (&amp;lsquo;) replaced with '</li>
     * <li> &#x2019; - Unicode Character 'RIGHT SINGLE QUOTATION MARK' (U+2019) (&amp;rsquo;, also the preferred
     * Unicode representation of the apostrophe) replaced with '</li>
     * <li> &#x201A; - Unicode Character 'SINGLE LOW-9 QUOTATION MARK' (U+201A) replaced with '</li>
     * <li> &#x2013; - Unicode Character 'EN DASH' (U+2013) (&amp;ndash;) replaced with -</li>
     * <li> &#x2014; - Unicode Character 'EM DASH' (U+2014) (&amp;mdash;) replaced with -</li>
     * <li> &#x2212; - Unicode Character 'MINUS SIGN' (U+2212) (&amp;minus;) replaced with -</li>
     * <li> &#x00AD; - Unicode Character 'SOFT HYPHEN' (U+00AD) (&amp;shy;) replaced with -</li>
     * </ul>
     * @param val
     * @return dumbed down version. If no replacements are needed the original string is returned.
     */
    public static String dumbChars(String val)
    {
        if (val == null)
        {
            return null;
        }

        StringBuffer replace = null;

        for (int i = 0; i < val.length(); i++)
        {
            char c = val.charAt(i);

            // check for various double quotes
            if (c == '\u201C' || c == '\u201D' || c == '\u201E')
            {
                // The buffer is created only when the first replacement is needed, and it is
                // seeded with the unchanged prefix. Until then no copy is made.
                if (replace == null)
                {
                    replace = new StringBuffer(val.length());

                    if (i > 0)
                    {
                        replace.append(val.substring(0, i));
                    }
                }
                replace.append('"');
            }

            // check for various single quotes/apostrophes
            else if (c == '\u2018' || c == '\u2019' || c == '\u201A')
            {
                if (replace == null)
                {
                    replace = new StringBuffer(val.length());

                    if (i > 0)
                    {
                        replace.append(val.substring(0, i));
                    }
                }
                replace.append('\'');
            }

            // check for various dashes
            else if (c == '\u2013' || c == '\u2014' || c == '\u2212' || c == '\u00AD')
            {
                if (replace == null)
                {
                    replace = new StringBuffer(val.length());

                    if (i > 0)
                    {
                        replace.append(val.substring(0, i));
                    }
                }
                replace.append('-');
            }

            // other characters are simply appended when replace != null
            else if (replace != null)
            {
                replace.append(c);
            }
        }

        // return replace buffer if a replacement was needed
        if (replace != null)
        {
            val = replace.toString();
        }
        
        return val;
    }

    /**
     * Return a boolean indication if the numeric response matches the answer value. If
     * the response can't be parsed as a number, or the answer is not formatted as a number,
     * tolerance or range, false is returned.
     * 
     * @param response The student response piece.
     * @param answer The answer value from the assignment model
     * @return Return <tt>true</tt> if the response matches the answer value.
     * 
     * @see Evaluation#isCorrect(String, String)
     */
    public static boolean isNumericAnswerMatch(String response, String answer)
    {
        boolean result = false;

        try
        {
            // Any NumberFormatException, whether from the response or from the answer, is treated
            // as no match.
            double dresponse = parseDouble(response);

            result = Evaluation.isNumericAnswerMatch(dresponse, response, answer);
        }
        catch (NumberFormatException nfe)
        {
            // not a number, so no numeric match
        }

        return result;
    }

    /**
     * Return a boolean indication if the numeric response matches the answer value.
     * <p>
     * If the answer contains a tolerance separator ('&#x00B1;') then it
     * is assumed to be in the format ##&#x00B1;tolerance where the 
     * low value of the range is (## - tolerance) and the high value is (## + tolerance). So, 
     * 5&#x00B1;2 yields a range of [3,7] or a 3 &le; value &le; 7.
     * <p>
     * Otherwise the answer is evaluated as a range with inclusive ('[', ']') or exclusive
     * ('(', ')') ends, and if it is not a range, as a single number tested for equality.
     * If the answer can't be parsed, no match is found.
     * 
     * @param dresponse The parsed numeric value of the response.
     * @param response The response piece as entered.
     * @param answer The answer value.
     * @return Return <tt>true</tt> if the response matches the answer value.
     * 
     * @see Evaluation#isCorrect(String, String)
     * @see BigDecimal
     */
    public static boolean isNumericAnswerMatch(double dresponse, String response, String answer)
    {
        boolean result = false;

        // BigDecimal cannot parse the special minus or exponent characters, so the response is
        // normalized before the tolerance check.
        response = replaceNumericSpecials(response);

        try
        {
            int pos;
            // A tolerance answer takes precedence over range and equality checks. A tolerance
            // separator with nothing after it yields no match.
            if ((pos = answer.indexOf(String.valueOf(TOLERANCE_SEPARATOR))) > -1)
            {
                // tolerance specified
                if (answer.length() > pos + 1)
                {

                    String high_tolerance = replaceNumericSpecials(answer.substring(0, pos));

                    // BigDecimal compares the decimal text exactly. For example, 5±2 accepts 3
                    // through 7 inclusive, and a negative tolerance counts the same as its
                    // absolute value.
                    BigDecimal value = new BigDecimal(high_tolerance);

                    String tolerance = replaceNumericSpecials(answer.substring(pos + 1));
                    BigDecimal tol = new BigDecimal(tolerance).abs();
                    BigDecimal value_low = value.subtract(tol);
                    BigDecimal value_high = value.add(tol);

                    // The raw response text is parsed here rather than dresponse, so a value like
                    // "3.0" is compared in exact decimal form.
                    BigDecimal test = new BigDecimal(response);
                    if (test.compareTo(value_low) >= 0 && test.compareTo(value_high) <= 0)
                    {
                        result = true;
                    }
                }
            }
            else
            {
                // Allow an equality match if a range pattern doesn't show up in the answer
                Matcher rangeMatcher = rangePattern.matcher(answer);
                if (rangeMatcher.matches())
                {
                    boolean inc_begin = (rangeMatcher.group(1).charAt(0) == INCLUSIVE_RANGE_BEGIN);
                    double low_tolerance = parseDouble(rangeMatcher.group(2));
                    double high_tolerance = parseDouble(rangeMatcher.group(3));
                    boolean inc_end = (rangeMatcher.group(4).charAt(0) == INCLUSIVE_RANGE_END);

                    // Each end excludes its bound unless its bracket is inclusive. For example,
                    // "(1,5]" accepts 5 but rejects 1.
                    if (((dresponse > low_tolerance) || (inc_begin && dresponse == low_tolerance))
                        && (dresponse < high_tolerance || (inc_end && dresponse == high_tolerance)))
                    {
                        result = true;
                    }
                }
                else
                {
                    // An answer that is neither a tolerance nor a range is compared as a single
                    // double for exact equality.
                    if (parseDouble(answer) == dresponse)
                    {
                        result = true;
                    }
                }
            }
        }
        catch (NumberFormatException nfe)
        {
            // the answer is not numeric, so no match
        }
        
        return result;
    }
}
