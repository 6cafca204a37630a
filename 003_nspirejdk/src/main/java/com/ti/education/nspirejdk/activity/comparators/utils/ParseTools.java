package com.ti.education.nspirejdk.activity.comparators.utils;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.math.TIMathException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseTools {
	/**
	 * Either U+2212 or an ASCII hyphen is accepted as a minus, and an optional exponent such as
	 * "e0" is kept in the group.
	 */
	private static final Pattern matrixSolutionPattern = Pattern.compile("a=([\\u2212-]?[\\d\\.]+(?:[eE][\\u2212-]?\\d+)?) and b=([\\u2212-]?[\\d\\.]+(?:[eE][\\u2212-]?\\d+)?) and c=([\\u2212-]?[\\d\\.]+(?:[eE][\\u2212-]?\\d+)?)");
	
	
	/**
	 * Given a solution of the form that the <code>solve</code> action on a
	 * a matrix determinant problem api returns:<br>
	 * : {} a=-1.333333333333e0 and b=-1.588656589859e0 and c=4.73732214687e0
	 * returns the doubles with the values 
	 * @param solution
	 * @return the doubles parsed from the string
	 */
    public static double[] getMatrixSolution(String solution){
    	// Every failure gives {0,0,0}, so a real all-zero solution cannot be told apart from a
    	// parse failure.
    	double[] retVal = new double[ 3 ];
    	System.err.println( "matching solution:" + solution );
    	Matcher m = matrixSolutionPattern.matcher( solution );
    	if(m.find()){
    		String a = m.group(1); //java regular expression groups aren't zero based
    		String b = m.group(2);
    		String c = m.group(3);
    		// Double.parseDouble does not accept U+2212 as a minus sign.
    		a = a.replace('\u2212', '-');
    		b = b.replace('\u2212', '-');
    		c = c.replace('\u2212', '-');
    		try {
    			Double dv;	
    			dv = Double.parseDouble( a ) ;
    			retVal[ 0 ] = dv.doubleValue(); 
    			dv = Double.parseDouble( b ) ;
    			retVal[ 1 ] = dv.doubleValue(); 
    			dv = Double.parseDouble( c ) ;
    			retVal[ 2 ] = dv.doubleValue(); 
    		}
    		catch ( NumberFormatException e ) {
    			e.printStackTrace();
    			retVal[ 0 ] = 0;
    			retVal[ 1 ] = 0;
    			retVal[ 2 ] = 0;
    		}
    	} else {
    		System.err.println( solution + " FAILED TO MATCH! -- pattern is:" + m.pattern().pattern() );
    		retVal[ 0 ] = 0;
			retVal[ 1 ] = 0;
			retVal[ 2 ] = 0;
    	}
    	return retVal;
    }
	
    
    public static String[] getCoordinateExpressionsFromContribution(
            IContribution contribution) {
        return getCoordinateExpressionsFromContributionValue(contribution
                .getValue());
    }

    public static String[] getCoordinateExpressionsFromContributionValue(
            String value) {
        String[] coords = new String[2];
        if (value.startsWith("point(") && value.endsWith(")")) {
            // 5 + 1 is the length of "point(", and the trailing ')' is removed.
            String middle = value.substring(5 + 1, value.length() - 1);
            middle = middle.replace('\u2212', '-');
            // Without the point(...) wrapper both entries stay null.
            coords = splitPoints(middle);
        }
        return coords;
    }

    /**
     * Tries to evaluate an expression using the Nspire engine
     * 
     * @param toEval
     *            the expression to be evaluated
     * @return the numeric value, or NaN if it cannot be determined
     */
    public static double evaluateString(String toEval) {
    	
        String retval = toEval;
        double dblVal = Double.NaN;
        // "_" is the engine's marker for undefined, so it is treated as no value.
        if (retval == null || retval.equals("_")) {
            // if there's no information, return NaN
            return dblVal;
        }
        
        try {
			// approx() forces a numeric result instead of an exact symbolic one.
			retval = NspireJDK.getMathEngine().eval( "approx(" + retval + ")" );
			retval = retval.replace('\u2212', '-');
			// Converts the engine's exponent character so that Java can parse, e.g., "1.5E3".
			retval = retval.replace( '\uf000', 'E' );
		} catch ( TIMathException e ) {
			e.printStackTrace();
		} 
        
        
        if(retval != null){
            // an underscore means the result is undefined
            if(retval.equals("_")){
                return dblVal;
            }
        }
        
        try{
            // If the engine call failed, the original expression is parsed here, and it gives NaN
            // unless it is already a plain number.
            dblVal = Double.parseDouble(retval);
        }catch(NumberFormatException nfx){
            nfx.printStackTrace();
            return Double.NaN;
        } 
        return dblVal;
    }    
    
    
    private static String[] splitPoints(String orig) {
        // we need to make it so that we don't split commas within parentheses
        int nestedLevel = 0;
		// Only a comma at nesting level 0 splits, so "f(1,2),3" gives "f(1,2)" and "3".
		char[] input = orig.toCharArray();
		int i = 0;
		for (char c : input) {
			i++;
			if (c == '(')
				nestedLevel++;
			else if (c == ')')
				nestedLevel--;
			else if (c == ',' && nestedLevel == 0) {
				return new String[] { orig.substring(0, i - 1),
						orig.substring(i) };
			}
		}
		// Without a top-level comma the first part loses its last character and the second is "",
		// and empty input throws StringIndexOutOfBoundsException.
		return new String[] { orig.substring(0, i - 1), orig.substring(i) };

    }    
	
}
