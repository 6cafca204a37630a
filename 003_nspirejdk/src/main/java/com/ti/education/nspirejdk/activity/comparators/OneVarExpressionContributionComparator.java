package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.comparators.utils.ContributionTools;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;

import java.util.Comparator;

/**
 * Comparator that sees if two variable expressions are equivalent. 
 * cannot be used to compare a expression vs a equation
 */
public class OneVarExpressionContributionComparator implements Comparator<IContribution>
{
    /**
     * Fetched once per instance at construction; an instance should not be shared across engine
     * changes.
     */
    IMathEngine casEngine = NspireJDK.getMathEngine();

    private String myVar = "x";

    /**
     * Uses the default variable x until setVar is called.
     */
    public OneVarExpressionContributionComparator()
    {

    }

    /**
    * Creates a new comparator that compares expressions defined in terms of the given variable
    *
    * @param variable the independent variable of the expressions being compared
    */
    public OneVarExpressionContributionComparator(String variable)
    {
        // A null variable is stored as given; compareStrings would then build the text "null" into
        // the engine call.
        setVar(variable);
    }

    /**
    * Set the the inter-comparator's independent variable
    *
    * @param myVar the string represneting the independent variable that this comparator will
    * use to evaluate expressions
    */
    public void setVar(String myVar) {
        this.myVar = myVar;
    }

    public int compare(IContribution c1, IContribution c2)
    {
        // use the last non-empty line, as user inputs can span multiple lines
        String s1 = ContributionTools.getCASEvaluatableNonEmptyLastLine(c1);
        String s2 = ContributionTools.getCASEvaluatableNonEmptyLastLine(c2);
        return compareStrings(s1, s2);
    }

    /**
     * Returns 0 only when the engine proves the two expressions identical in myVar; otherwise it
     * orders lexically. So the result is not consistent with equals.
     */
    public int compareStrings(String s1, String s2) {
        String result = "ERROR";

        // neither is an equation, so check whether the two expressions are equivalent
        if( !(s1.contains("=") || s2.contains("=") ) ) {
            try {
                // For example "2(x+1)" and "2x+2" give solve(2(x+1)=2x+2,x), which evaluates to
                // true.
                result = casEngine.eval("solve("+s1+"="+s2+","+myVar+")");
            } catch (TIMathException e ) {
                System.err.println("Did not evaluate cleanly");
            }

            // toUpperCase accepts "true" in any case; any other output, including a list of
            // solutions, counts as unequal.
            if(result != null && result.toUpperCase().equals("TRUE")) {
                return 0;
            } else {
                return s1.compareTo(s2);
            }
        } else {
            // at least one is an equation, so fall back to a plain string comparison
            return s1.compareTo(s2);
        }
    }

}
