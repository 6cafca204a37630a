/*
 * Exercises NspireJDK's converters, its empty-answer check and its participant decorator. A shared
 * proxy model supplies three choices. The convert helper looks up a converter from the
 * contribution string and returns its activity type, rich text and evaluable text as one array, so
 * one assertArrayEquals checks each case. Malformed answers must raise
 * InvalidContributionException, and decorations must be stable for each participant.
 */
package com.ti.education.nspirejdk;

import static org.junit.Assert.*;

import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter.InvalidContributionException;
import com.ti.education.nspirejdk.activity.datatypes.ToleranceExpressionConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.IParticipantDecoration;
import com.ti.education.nspirejdk.activity.model.TestContribution.Student;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

public class NspireJDKTest {

    /** A question with three choices; only getChoices is asked by the converters. */
    private static final IActivityModel MODEL = (IActivityModel) Proxy.newProxyInstance(
            IActivityModel.class.getClassLoader(), new Class<?>[] {IActivityModel.class},
            (proxy, method, args) -> Arrays.asList("red", "green", "blue"));

    private static String[] convert(String contribution) throws InvalidContributionException {
        // A null converter, as returned for an unknown type, would throw NullPointerException
        // here, so only known types are passed in.
        IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(contribution);
        return new String[] {converter.getActivityType(),
            converter.contributionToNspireRichText(MODEL, contribution),
            converter.contributionToEvaluableText(MODEL, contribution)};
    }

    @Test
    public void convertsEachAnswerTypeToRichAndEvaluableText() throws Exception {
        // Choices count from 1: choice(2) picks green, and choices({1,3}) joins red and blue with
        // the comma marker, while the evaluable text keeps the indexes.
        assertArrayEquals(new String[] {"choice", "green", "2"}, convert("choice(2)"));
        assertArrayEquals(new String[] {"choices", "red<comma_indicator>blue", "{1,3}"}, convert("choices({1,3})"));
        // Rich text wraps the whole answer in \0el {…} and keeps the inner markers; evaluable text
        // drops them, so 1+\0el {x} becomes 1+x.
        assertArrayEquals(new String[] {"expression", "\\0el {1+\\0el {x}}", "1+x"}, convert("expression(1+\\0el {x})"));
        assertArrayEquals(new String[] {"equation", "\\0el {y=2x}", "y=2x"}, convert("equation(y=2x)"));
        assertArrayEquals(new String[] {"promptexpression", "\\0el {x^2}", "x^2"}, convert("promptexpression(x^2)"));
        assertArrayEquals(new String[] {"promptequation", "\\0el {y=1}", "y=1"}, convert("promptequation(y=1)"));
        // A point gains a third coordinate of 0 in evaluable form, and a named list prefixes its
        // name, as in L1=.
        assertArrayEquals(new String[] {"point", "\\0el {(1,2)}", "[[1][2][0]]"}, convert("point(1,2)"));
        assertArrayEquals(new String[] {"list", "L1=\\0el {{1,2}}", "{1,2}"}, convert("list({1,2},\"L1\")"));
        assertArrayEquals(new String[] {"column", "\\0el {{3}}", "{3}"}, convert("column({3})"));
        // A null element means the converter gives no text of that kind: steps have no rich text,
        // and text and chemistry have no evaluable text.
        assertArrayEquals(new String[] {"steps", null, "{a,b}"}, convert("steps({a,b})"));
        assertArrayEquals(new String[] {"text", "hi there", null}, convert("text(\"hi there\")"));
        assertArrayEquals(new String[] {"chemistry", "H2O", null}, convert("chemistry(\"H2O\")"));

        ToleranceExpressionConverter value = (ToleranceExpressionConverter)
                NspireJDK.getActivityTypeConverterForContribution("value(12);tolerance(0.5)");
        assertEquals("12", value.getValue("value(12);tolerance(0.5)"));
        assertEquals("0.5", value.getTolerance("value(12);tolerance(0.5)"));
        // The value 12 and tolerance 0.5 are split out, and the value is rewritten as an
        // expression contribution.
        assertEquals("expression(12)", value.getExpressionValue("value(12);tolerance(0.5)"));
    }

    @Test
    public void refusesMalformedAnswers() {
        // The cases are a non-numeric index, index 4 of three choices, a marker without braces and
        // an unclosed list; fail is reached only if both conversions pass.
        for (String bad : new String[] {"choice(x)", "choice(4)", "expression(1+\\0el x)", "list({1,2"}) {
            try {
                IActivityTypeConverter converter = NspireJDK.getActivityTypeConverter(bad.substring(0, bad.indexOf('(')));
                converter.contributionToEvaluableText(MODEL, bad);
                converter.contributionToNspireRichText(MODEL, bad);
                fail(bad);
            } catch (InvalidContributionException expected) {
            }
        }
        assertNull(NspireJDK.getActivityTypeConverterForContribution("unknown(1)"));
    }

    @Test
    public void tellsEmptyAnswers() {
        // An underscore marks an unanswered part, so point(_,2) counts as empty even though y is
        // given.
        for (String empty : new String[] {null, "choice(_)", "choices({})", "equation(y=_)", "point(_,2)",
                "text(\"\")", "steps({})", "list({})", "expression()", "promptexpression()", "value();tolerance(1)"}) {
            assertTrue(empty, NspireJDK.isNullContribution(empty));
        }
        for (String given : new String[] {"choice(1)", "steps({a})", "text(\"a\")", "point(1,2)"}) {
            assertFalse(given, NspireJDK.isNullContribution(given));
        }
    }

    @Test
    public void decoratesEachParticipantWithAColourAndShape() {
        IParticipant first = new Student(false);
        IParticipant second = new Student(false);
        IParticipant teacher = new Student(true);
        IParticipantDecoration d1 = NspireJDK.getParticipantDecorator().getDecoration(first);
        IParticipantDecoration d2 = NspireJDK.getParticipantDecorator().getDecoration(second);
        IParticipantDecoration dt = NspireJDK.getParticipantDecorator().getDecoration(teacher);

        // Asking again, even through a new getParticipantDecorator call, must give the very same
        // decoration object.
        assertSame(d1, NspireJDK.getParticipantDecorator().getDecoration(first));
        assertNotEquals(d1.getColor(), d2.getColor());
        assertNotEquals(d1.getShape(), d2.getShape());
        assertNotNull(d1.getShape().getShape());
        assertEquals(StandardColor.TEACHER.getColor(), dt.getColor());
    }
}
