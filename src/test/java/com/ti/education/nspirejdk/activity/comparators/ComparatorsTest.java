/*
 * Checks how the answer comparators order contributions and how ContributionTools reads values out
 * of answer strings. Each ordering test builds contributions with answer, sorts a new mutable list
 * with a comparator and compares the result with the expected order. The numeric test first
 * installs the CAS math engine, which the expression and point orderings rely on.
 */
package com.ti.education.nspirejdk.activity.comparators;

import static org.junit.Assert.*;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.comparators.utils.ContributionTools;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.TestContribution;
import com.ti.education.nspirejdk.activity.model.TestContribution.Student;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.et.nav.math.TINSpireCASMathEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ComparatorsTest {

    /**
     * Wraps an answer string in a contribution from a non-teacher student with index 0 and time 0,
     * so the value is the only thing that differs between the contributions compared.
     */
    private static IContribution answer(String value) {
        return new TestContribution(new Student(false), 0, value, 0);
    }

    @Test
    public void ranksEmptyAnswersThenExpressionsThenEquations() {
        IContribution equation = answer("equation(y=2x)");
        IContribution empty = answer("equation(y=_)");
        IContribution expression = answer("equation(x+1)");
        List<IContribution> answers = new ArrayList<>(Arrays.asList(equation, empty, expression));
        // The first argument is null, so the order comes from the equation converter: the empty
        // slot "y=_" ranks first, the bare expression next, the full equation last.
        Collections.sort(answers, new GeneralComparator(null, NspireJDK.getActivityTypeConverter(NspireJDK.EQUATION_DATA_TYPE)));
        assertEquals(Arrays.asList(empty, expression, equation), answers);
    }

    @Test
    public void ordersNumbersAndPointsByTheInstalledEngine() {
        // as Application installs it at start
        NspireJDK.installMathEngine(IMathEngine.class, new TINSpireCASMathEngine());
        IContribution half = answer("expression(0.5)");
        IContribution threeQuarters = answer("expression(3/4)");
        IContribution two = answer("expression(2^1)");
        // The input is in descending order, so a sort that did nothing would fail; once the engine
        // evaluates 3/4 and 2^1 the order is 0.5 < 0.75 < 2.
        List<IContribution> answers = new ArrayList<>(Arrays.asList(two, threeQuarters, half));
        Collections.sort(answers, new GeneralComparator(null, NspireJDK.getActivityTypeConverter(NspireJDK.EXPRESSION_DATA_TYPE)));
        assertEquals(Arrays.asList(half, threeQuarters, two), answers);

        IContribution p1 = answer("point(2,1)");
        IContribution p2 = answer("point(\u22121.5,2)");
        IContribution p3 = answer("point(2,1/2)");
        answers = new ArrayList<>(Arrays.asList(p1, p2, p3));
        Collections.sort(answers, new PointEquivalenceComparator());
        // Points are expected in order of x, then y: (-1.5, 2) first, then (2, 0.5) before (2, 1).
        assertEquals(Arrays.asList(p2, p3, p1), answers);
    }

    @Test
    public void readsAnswersForTheEngine() {
        // The text holds two lines and a trailing newline; the expected result is the expression
        // of the last non-empty line, "2x+1".
        assertEquals("2x+1", ContributionTools.getCASEvaluatableNonEmptyLastLine(answer("text(\"first try\n\\0el {2x+1}\n\")")));
        // The coordinate parser must accept the Unicode minus sign and the space after the comma;
        // a delta of 0 demands exact values.
        assertArrayEquals(new double[] {-1.5, 2}, ContributionTools.get2dCoords("point(\u22121.5, 2)"), 0);
    }
}
