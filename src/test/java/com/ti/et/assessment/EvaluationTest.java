/*
 * Checks Evaluation.isCorrect on answer and key pairs covering alternatives, list order, exact
 * case, numeric tolerance, half-open ranges and numeric equality such as "2.50" against "2.5"; an
 * empty answer is never correct.
 */
package com.ti.et.assessment;

import static org.junit.Assert.*;

import org.junit.Test;

public class EvaluationTest {

    @Test
    public void scoresWithAlternativesExactToleranceAndRanges() {
        // Alternatives split by the mark match without regard to case, while the prefix mark in
        // the later key makes case count.
        assertTrue(Evaluation.isCorrect("blue", "red\u2AFDBlue"));
        assertFalse(Evaluation.isCorrect("green", "red\u2AFDBlue"));
        assertTrue(Evaluation.isCorrect("b,a", "a,b"));
        assertTrue(Evaluation.isCorrect("Blue", "\u2261Blue"));
        assertFalse(Evaluation.isCorrect("blue", "\u2261Blue"));
        assertTrue(Evaluation.isCorrect("3.4", "3\u00B10.5"));
        assertFalse(Evaluation.isCorrect("3.6", "3\u00B10.5"));
        assertTrue(Evaluation.isCorrect("5", "(1,5]"));
        assertFalse(Evaluation.isCorrect("1", "(1,5]"));
        assertTrue(Evaluation.isCorrect("2.50", "2.5"));
        assertFalse(Evaluation.isCorrect("", "2.5"));
    }
}
