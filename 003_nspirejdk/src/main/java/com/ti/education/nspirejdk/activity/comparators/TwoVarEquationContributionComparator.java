package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.comparators.utils.ContributionTools;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;

import java.util.Comparator;

/**
 * Comparator that sees if two two var equations have the same solution
 * for the dependent variable.
 *
 * By default uses x and y as the independent and dependent variables. These can be
 * changed using the setIVar and setDVar methods.
 */
public class TwoVarEquationContributionComparator implements Comparator<IContribution>
{
    /**
     * Created once per instance from the global engine; GeneralComparator makes a new instance for
     * each comparison.
     */
    IMathEngine casEngine = NspireJDK.getMathEngine();

    // The independent variable of interest
    private String iVar = "x";

    // The dependent variable of interest
    private String dVar = "y";

    /**
     * Default comparator uses x as the variable in equation
     * @param iVar The independent variable of interest
     */
    public void setIVar(String iVar) {
        this.iVar = iVar;
    }

    /**
     * default comparator uses y as the dependent variable in equation
     * @param dVar The dependent variable of interest
     */
    public void setDVar(String dVar) {
        this.dVar = dVar;
    }

    public int compare(IContribution c1, IContribution c2)
    {
        String s1 = ContributionTools.getCASEvaluatableNonEmptyLastLine(c1);
        String s2 = ContributionTools.getCASEvaluatableNonEmptyLastLine(c2);
        return compareStrings(s1,s2);
    }

    public int compareStrings(String s1, String s2) {
        String result = "ERROR";

        int comparison = 0;

        try {
            // Uses <= 0 where the one-variable class uses < 1; for indexOf these mean the same
            // thing.
            if( (s1.indexOf("=") <= 0) && (s2.indexOf("=") <= 0) ) {
                // neither is an equation, so check whether the two expressions are equivalent
                result = casEngine.eval("solve("+s1+"="+s2+","+iVar+")");
                System.err.println("Comparing two non-equation expressions: " + s1 + " and " + s2 + ". Result: " + result);
            } else {
                // Solving for dVar then expanding in iVar puts each equation in y = f(x) form, so
                // "y-2x=1" and "2y=4x+2" should match.
                String expression1 = casEngine.eval("exact(expand(solve("+s1+","+dVar+"),"+iVar+"))");
                String expression2 = casEngine.eval("exact(expand(solve("+s2+","+dVar+"),"+iVar+"))");

                // Equal means the two solutions are the same text after simplification, not equal
                // as mathematics.
                if(expression1 != null && expression2!= null && expression1.equals(expression2)) { // found the solutions match
                    result = "TRUE";
                }
                else {
                    result = "FALSE";
                }
            }
        } catch (TIMathException e) {
            System.err.println("Did not evaluate cleanly");
        }

        if(result != null && result.toUpperCase().equals("TRUE")) {
            comparison = 0;
        } else {
            // Any failure or mismatch falls back to lexical order, so unequal equations still get
            // a stable, non-zero order.
            comparison =  s1.compareTo(s2);
        }

        return comparison;
    }
}
