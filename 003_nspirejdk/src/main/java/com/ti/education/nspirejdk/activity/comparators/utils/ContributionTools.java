/*
 * Static helpers that read contribution values written as a keyword with a parenthesised payload,
 * such as text("...") or point(...). The anchored patterns go to stripWrapper(String, Pattern),
 * which returns a payload only when the pattern fills the whole value. The prefix-based
 * stripWrapper peels text(" ... ") for the line helpers. getLines and getLastLine split the
 * payload on newlines, getLastNonEmptyLineIfAny skips trailing empty lines, and
 * getCASEvaluatableNonEmptyLastLine then removes the equation box wrapper. Each method works only
 * on its arguments, with no shared state.
 */
package com.ti.education.nspirejdk.activity.comparators.utils;

import com.ti.education.nspirejdk.activity.model.IContribution;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContributionTools {
	/**
	 * A line is unwrapped only when it both starts with the initial marker and ends with the
	 * ending, and only that outer pair is removed.
	 */
	private static final String EQ_BOX_INITIAL = "\\0el {";
	private static final String EQ_BOX_ENDING = "}";

    /**
     * Group 1 may be empty, so "choice()" still matches and yields "". The greedy groups of the
     * other patterns keep inner parentheses, so "expr(f(x))" yields "f(x)".
     */
    public static final Pattern CHOICE_PATTERN = Pattern.compile("\\Achoice\\(([\\d]*)\\)\\Z");
    public static final Pattern TEXT_PATTERN = Pattern.compile("\\Atext\\(\\\"(.*)\\\"\\)\\Z");
    public static final Pattern EXPR_PATTERN = Pattern.compile("\\Aexpr\\((.*)\\)\\Z");
    public static final Pattern CHOICES_PATTERN = Pattern.compile("\\Achoices\\((.*)\\)\\Z");
    public static final Pattern LIST_PATTERN = Pattern.compile("\\Alist\\((.*)\\)\\Z");
    public static final Pattern COLUMN_PATTERN = Pattern.compile("\\Acolumn\\((.*)\\)\\Z");
    public static final Pattern POINT_PATTERN = Pattern.compile("\\Apoint\\((.*)\\)\\Z");
    /**
     * Each number is an optional U+2212 or hyphen followed by digits and dots, with at most one
     * whitespace character after the comma.
     */
    public static final Pattern COORD_GETTER_PATTERN = Pattern.compile( "([\\u2212\\-]?[\\d\\.]+),\\s?([\\u2212\\-]?[\\d\\.]+)" );

    
    /**
     * Only the first match counts, and it may sit anywhere in the string: "point(1.5, −2)" gives
     * {1.5, -2.0}, and a string with no match gives {0, 0}.
     */
    public static double[] get2dCoords( String pointCoord1 )
    {
		Matcher m = COORD_GETTER_PATTERN.matcher( pointCoord1 );
		double[] retDbl = new double[2];
		if ( m.find() ) {
			// Double.valueOf does not accept U+2212, so that sign is replaced first; a group like
			// "1.2.3" that the pattern allows throws NumberFormatException here.
			String x1 = m.group(1).replace('\u2212', '-');
			String y1 = m.group(2).replace('\u2212', '-');
			retDbl[0] = Double.valueOf(x1);
			retDbl[1] = Double.valueOf(y1);
		} else {
			retDbl[0] = 0;
			retDbl[1] = 0;
		}
		return retDbl;
    }

    /**
	 * Returns the first group of the pattern or null if the content doesn't match
	 */
    public static String stripWrapper( String content, Pattern pattern ) 
    {
        Matcher matcher = pattern.matcher( content );
        return matcher.matches() ? matcher.group( 1 ) : null;
    }
    
    public static String getStrippedValue( IContribution contrib, Pattern pattern ) 
    {
        return stripWrapper( contrib.getValue(), pattern );
    }    
    
    /**
     * Returns the last line of a display contribution
     */
    public static String getLastLine(IContribution contrib) {
        Vector<String> lines = getLines(contrib);
        // A trailing newline leaves an empty last line, so a payload of "a" plus a newline gives
        // "" here, while text("") gives null.
        return (lines == null || lines.size() == 0) 
                        ? null
                        : lines.lastElement();
    }
    
    
    /**
     * Splits a text contribution into its lines
     */
    public static Vector<String> getLines(IContribution contrib) {
        // strip
        String raw = stripWrapper(contrib, "text(\"");
        
        // get the lines
        Vector<String> lines = new Vector<String>();
        if (raw.length() == 0) {
            return lines;
        }
        int idx = -1;
        int oldIdx = -1;
        // Only '\n' separates lines. For "a\nb" the loop adds "a" at idx 1 and the step after it
        // adds "b"; a '\r' before a newline stays in its line.
        while ((idx = raw.indexOf('\n', oldIdx + 1)) >= 0) {
            lines.add(raw.substring(oldIdx + 1, idx));
            oldIdx = idx;
        }
        // add last line
        lines.add(raw.substring(oldIdx + 1, raw.length()));
     
        return lines;
    }    	
    
    	
	/**
	 * Removes the given prefix and a trailing ')' (and the closing quote of a quoted prefix) from
	 * the contribution value
	 */
	public static String stripWrapper( IContribution contrib, String stripped ){		
	    String raw = contrib.getValue();
	    // A value that lacks the prefix, or equals it exactly, is returned unchanged with its
	    // wrapper, so getLines then splits the whole value.
	    if (raw.startsWith(stripped) && raw.length() > stripped.length()) {
	            raw = raw.substring(stripped.length());
	            if (raw.endsWith(")") && raw.length() >= ")".length()) {
	                    raw = raw.substring(0, raw.length() - ")".length());
	            }
	            // A quote opened by the prefix is closed before the ')': text("abc") gives abc.
	            if (stripped.endsWith("\"") && raw.endsWith("\"")) {
	                    raw = raw.substring(0, raw.length() - 1);
	            }

	    }

		return raw;
	}
    
    /**
     * Returns the last non-empty line
     */
    public static String getLastNonEmptyLineIfAny(IContribution contrib){
        String raw = stripWrapper(contrib, "text(\"");
        String temp = "";
        String lastNonEmptyLine = "";
        // Trailing newlines are cut one at a time: for "a\nb\n\n" the loop drops the newlines at 4
        // and 3, stops at 1 and returns "b". A newline at index 0 is not counted, so "\nb" comes
        // back whole, and a line of spaces counts as non-empty.
        int lastCarrylineIndex = raw.lastIndexOf("\n");
        if(lastCarrylineIndex > 0){
            while((lastCarrylineIndex > 0)&&(lastCarrylineIndex+1 >= raw.length())){
                raw = raw.substring(0,lastCarrylineIndex);
                lastCarrylineIndex = raw.lastIndexOf("\n");
            }
            if(lastCarrylineIndex > 0)
                lastNonEmptyLine = raw.substring(lastCarrylineIndex+1);
            else
                lastNonEmptyLine = raw;
        }else{
            lastNonEmptyLine = raw;
        }
        return lastNonEmptyLine;
    }
    

    
    /**
     * Returns the last non-empty line without equation box markup
     */
    public static String getCASEvaluatableNonEmptyLastLine(IContribution contrib){
        return stripEquationBoxMarkup(getLastNonEmptyLineIfAny(contrib));
    }
    
    public static String stripEquationBoxMarkup( String text ) 
    {
    	String ret = text;
    	// Both ends must match: EQ_BOX_INITIAL + "x+1}" gives "x+1", while text with only the
    	// opening marker is returned as is.
    	if ( text.startsWith( EQ_BOX_INITIAL ) && text.endsWith( EQ_BOX_ENDING ) )
    	{
    		ret = text.substring( EQ_BOX_INITIAL.length(), text.length() - EQ_BOX_ENDING.length() );
    	}
    	
    	return ret;
    }


    /**
     * Cuts seven characters from the front and two from the end by position. It returns "" for
     * values that do not start with text( or are no longer than nine characters; trailing newlines
     * are then cut as in getLastNonEmptyLineIfAny.
     */
    private String getLastNonEmptyLine2(IContribution contrib) {
        String raw = contrib.getValue();
        String lastNonEmptyLine = "";
        //lst<newline> or lst<newline><empty>
        if(raw.startsWith("text(")){
            if(raw.length() > 5 + 4){
                raw = raw.substring("text(".length()+2, raw.length() - 2);
                int lastNewlineIndex = raw.lastIndexOf("\n");
                if(lastNewlineIndex > 0){
                    while((lastNewlineIndex > 0)&&(lastNewlineIndex+1 >= raw.length())){
                        raw = raw.substring(0,lastNewlineIndex);
                        lastNewlineIndex = raw.lastIndexOf("\n");
                    }
                    if(lastNewlineIndex > 0)
                        lastNonEmptyLine = raw.substring(lastNewlineIndex+1);
                    else
                        lastNonEmptyLine = raw;
                }else{
                    lastNonEmptyLine = raw;
                }
            }
        }else{
            lastNonEmptyLine = "";
        }
        return lastNonEmptyLine;
    }

}
