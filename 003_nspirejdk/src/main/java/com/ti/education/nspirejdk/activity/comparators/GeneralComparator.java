package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;

import java.util.Comparator;

/**
 * This comparator uses the appropriate string comparator to compare contribution values.
 * Equations are ordered after expressions.
 *
 * The default independent variable is x. This can be changed using the
 * setIVar method.
 *
 * When comparing two equations, the dependent variable (default y) decides whether they are
 * compared as two variable or one variable equations. This dependent variable can be set with
 * the setDVar() method. For more complicated equations make an instance of
 * TwoVarEquationContributionComparator and set the variables appropriately
 */
public class GeneralComparator implements Comparator<IContribution>
{
    // convert expressions to evaluated equivalents with the model
    private IActivityTypeConverter typeConverter;
    private IActivityModel activityModel;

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

    public GeneralComparator(IActivityModel activityModel, IActivityTypeConverter typeConverter) {
        this.activityModel=activityModel;
        this.typeConverter=typeConverter;
    }


    /**
     * When both values convert, the order comes from compareStrings; if either fails, it falls
     * back to plain lexical order of the raw values.
     */
    public int compare(IContribution c1, IContribution c2)
    {
        try {
            String evaluableCorrect = typeConverter.contributionToEvaluableText(activityModel, c1.getValue());
            String evaluableStu = typeConverter.contributionToEvaluableText(activityModel, c2.getValue());
            return compareStrings(evaluableCorrect, evaluableStu);
        } catch (IActivityTypeConverter.InvalidContributionException e) {
            // Either value may have failed; the exception does not say which one.
            System.err.println("INVALID CONTRIBUTION EXCEPTION for contribution: " + c1.getValue() + " and/or " + c2.getValue());
            e.printStackTrace();
            return c1.getValue().compareTo(c2.getValue());
        }
    }

    /**
     * Order of rank: null, then numeric expressions and expressions in iVar, then equations.
     */
    public int compareStrings(String s1, String s2) {

        if(s1 == null) {
            if(s2 == null) {
                return 0; // these are the same
            } else {
                return -1; // null values are smaller
            }
        } else if(s2 == null) {
            return 1;
        }

        // s1 vs s2 boolean expressions can be special
        if (s1.contains("=")) { // s1 is a boolean expression
            // Any "=" counts as an equation, so "<=" and ">=" land here too.
            if (s2.contains("=")) { // s2 is also a boolean expression

                // If the equation uses the dependentVariable (i.e. y instead of f(x)) then change to
                // use this one case
                s1=s1.replace("f("+iVar+")",dVar);
                // Rewrites only the literal text "f(x)" for the current iVar, so "f(t)" stays as
                // it is when iVar is x.
                s2=s2.replace("f("+iVar+")",dVar);

                // Each contains test is a substring match, so dVar "y" also matches inside longer
                // names such as "year".
                if (s1.contains(dVar)) { // if f(x) was properly changed to y above
                    if(!s2.contains(dVar)) {
                        // An equation in two variables ranks above one in iVar only, whichever
                        // argument holds it.
                        return 1;
                    }

                    TwoVarEquationContributionComparator tvec = new TwoVarEquationContributionComparator();
                    tvec.setDVar(dVar);
                    tvec.setIVar(iVar);
                    return tvec.compareStrings(s1, s2);
                } else { // else if the user didn't use a dependent variable like y in their equation
                    if(s2.contains(dVar)) {
                        return -1;
                    } else {
                        OneVarEquationContributionComparator ovec = new OneVarEquationContributionComparator();
                        ovec.setVar(iVar);
                        return ovec.compareStrings(s1, s2);
                    }
                }
            } else { // s1 is a boolean but not s2, so it is greater
                return 1;
            }
        } else if (s2.contains("=")) { // s2 is a boolean expression, but not s1
            return -1; // s1 is smaller
        } else if (s1.contains(iVar) || s2.contains(iVar)) {
            // Used when either side mentions iVar; the other side may be a plain number.
            OneVarExpressionContributionComparator oveic = new OneVarExpressionContributionComparator();
            oveic.setVar(iVar);
            return oveic.compareStrings(s1, s2);
        }

        // neither string contains the variable, so compare them as numeric expressions
        int result = compareNumericExpressionStrings(s1, s2);

        return result;
    }

    /**
     * Orders by value: s1 > s2 gives 1. When the engine cannot decide, or throws, the strings
     * are compared in plain lexical order.
     */
    public int compareNumericExpressionStrings(String s1, String s2)
    {
        // The operands are joined into the expression unchanged; for "a+1" and "b" this sends
        // "a+1>b", so low-precedence operators in an operand can change what is tested.
        IMathEngine cas = NspireJDK.getMathEngine();

        String result1 = "";
        String result2 = "";
        String result3 = "";

        try {
            // Is s1 greater than s2
            result1 = cas.eval(s1+">"+s2);

            // Is s1 less than s2;
            result2 = cas.eval(s1+"<"+s2);

            // Is s1 equal s2;
            result3 = cas.eval(s1+"="+s2);

        } catch (TIMathException e) {
            return s1.compareTo(s2);
        }

        if( Boolean.parseBoolean(result1) ) {
            return 1;
        } else if( Boolean.parseBoolean(result2) ) {
            return -1;
        } else if( Boolean.parseBoolean(result3) ) {
            return 0;
        }

        return s1.compareTo(s2);
    }
}
