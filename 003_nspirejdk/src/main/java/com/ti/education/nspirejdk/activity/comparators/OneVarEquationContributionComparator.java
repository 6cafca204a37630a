/*
 * Orders contributions by whether two one-variable equations have the same solution set, using the
 * shared math engine from NspireJDK. compare takes each contribution's last non-empty
 * CAS-evaluable line and hands both to compareStrings. Equal solutions give 0; otherwise the
 * strings fall back to lexical order. setVar picks the variable solved for, x by default.
 */
package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.comparators.utils.ContributionTools;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;

import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Comparator that sees if two one var equations have the same solution
 *
 */
public class OneVarEquationContributionComparator implements Comparator<IContribution>
{
    IMathEngine casEngine = NspireJDK.getMathEngine();

    private String myVar = "x";

    public void setVar(String myVar) {
        this.myVar = myVar;
    }

    public int compare(IContribution c1, IContribution c2)
    {
        String s1 = ContributionTools.getCASEvaluatableNonEmptyLastLine(c1);
        String s2 = ContributionTools.getCASEvaluatableNonEmptyLastLine(c2);
        return compareStrings(s1, s2);
    }

    public int compareStrings(String s1, String s2) {
        String result = "ERROR";

        try {
           // indexOf below 1 means a string has no "=" at all, or only a leading one; only when
           // both are like this are they treated as expressions and tested with solve(s1=s2, var).
           if( (s1.indexOf("=") < 1) && (s2.indexOf("=") < 1) ) {
                // neither is an equation, so check whether the two expressions are equivalent
                result = casEngine.eval("solve("+s1+"="+s2+","+myVar+")");
                System.err.println("Fell back to non-equation equivalence: " + s1 + " and " + s2 + ". Result: " + result);
            } else {
                // Each equation is solved, expanded and made exact, then the two outputs are
                // compared as text, so the same solutions printed differently count as a mismatch.
                String expression1 = casEngine.eval("exact(expand(solve("+s1+","+myVar+"),"+myVar+"))");
                String expression2 = casEngine.eval("exact(expand(solve("+s2+","+myVar+"),"+myVar+"))");

                if(expression1.equals(expression2)) // found the solutions match
                    result = "TRUE";
                else
                    result = "FALSE";
            }
        } catch (TIMathException e ) {
            // On an engine failure the result stays "ERROR", so the strings end up in lexical
            // order.
            System.err.println("Did not evaluate cleanly");
            Logger.getLogger(OneVarEquationContributionComparator.class.getName()).log(Level.SEVERE, null, e);
        }

        // Only a result reading TRUE in any letter case counts as equal; FALSE or ERROR falls back
        // to String.compareTo.
        if(result != null && result.toUpperCase().equals("TRUE")) {
            return 0;
        } else {
            return s1.compareTo(s2);
        }
    }
}
