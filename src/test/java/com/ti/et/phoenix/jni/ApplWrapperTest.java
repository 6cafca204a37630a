/*
 * Calls the engine's static entry points directly to check execution contexts, the card resolution
 * and the numbering of cards within a document.
 */
package com.ti.et.phoenix.jni;

import static org.junit.Assert.*;

import com.ti.et.phoenix.app.CardResolution;

import org.junit.Test;

/** The engine as ApplWrapper loads it at start. */
public class ApplWrapperTest {

    @Test
    public void engineHandsOutExecutionContextsAndTheCardResolution() {
        long first = ApplWrapper.createExecutionContext();
        long second = ApplWrapper.createExecutionContext();
        // Each call must give a new, non-zero handle.
        assertTrue(first != 0 && second != 0 && first != second);
        ApplWrapper.setCurrentExecutionContextN(second);
        assertEquals(second, ApplWrapper.getCurrentExecutionContextN());

        CardResolution card = ApplWrapper.getCardResolution();
        assertEquals(320, card.getWidth());
        // the page leaves out the 23 rows that print and capture remove
        assertEquals(217, card.getHeight() - card.getInsetTop() - card.getInsetBottom());
    }

    @Test
    public void overallCardIndexCountsFromTheFirstCardOfTheDocument() {
        long ec = ApplWrapper.createExecutionContext();
        // Numbering starts at 1: problem 1 begins at card 1, and its card 2 is card 2 overall.
        assertEquals(1, DocProperty.getStartingCardIndexForProblem(ec, 1));
        assertEquals(2, DocProperty.getOverallCardIndex(ec, 2, 1));
    }
}
