package com.ti.education.nspirejdk.activity.comparators;

import static org.junit.Assert.*;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.comparators.utils.ContributionTools;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.TestContribution;
import com.ti.education.nspirejdk.activity.model.TestContribution.Student;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ComparatorsTest {

    private static IContribution answer(String value) {
        return new TestContribution(new Student(false), 0, value, 0);
    }

    @Test
    public void ranksEmptyAnswersThenExpressionsThenEquations() {
        IContribution equation = answer("equation(y=2x)");
        IContribution empty = answer("equation(y=_)");
        IContribution expression = answer("equation(x+1)");
        List<IContribution> answers = new ArrayList<>(Arrays.asList(equation, empty, expression));
        Collections.sort(answers, new GeneralComparator(null, NspireJDK.getActivityTypeConverter(NspireJDK.EQUATION_DATA_TYPE)));
        assertEquals(Arrays.asList(empty, expression, equation), answers);
    }

    @Test
    public void readsAnswersForTheEngine() {
        assertEquals("2x+1", ContributionTools.getCASEvaluatableNonEmptyLastLine(answer("text(\"first try\n\\0el {2x+1}\n\")")));
        assertArrayEquals(new double[] {-1.5, 2}, ContributionTools.get2dCoords("point(\u22121.5, 2)"), 0);
    }
}
