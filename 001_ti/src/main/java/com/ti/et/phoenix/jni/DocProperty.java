package com.ti.et.phoenix.jni;

/**
 * Reads the integer properties of a document's engine objects. Object 0 is the document itself
 * (property 1: number of pages, 2: current problem, 4: current card, 5: number of problems);
 * a problem number as object gives that problem's properties (6: number of cards).
 * Overall card indexes count the cards of the whole document from 1.
 */
public class DocProperty {

    private static final int PROBLEM_CARD_COUNT = 6;

    public static int getProperty(long execContext, int property) {
        return getProperty(execContext, 0, property);
    }

    public static int getProperty(long execContext, int object, int property) {
        return ApplWrapper.GetIntegerProperty(execContext, object, property);
    }

    /**
     * The cards of the problems before the given one plus the card number in the problem; for
     * example problems of 3 and 2 cards give card 1 of problem 3 the overall index 6.
     */
    public static int getOverallCardIndex(long execContext, int problem, int card) {
        int index = card;
        // Problem 1 adds no earlier cards, so its card numbers are already overall. Each earlier
        // problem costs one native call.
        for (int p = 1; p < problem; p++) {
            index += getProperty(execContext, p, PROBLEM_CARD_COUNT);
        }
        return index;
    }

    public static int getStartingCardIndexForProblem(long execContext, int problem) {
        // This gives the first card of the problem; in the example above, problem 3 starts at 6.
        return getOverallCardIndex(execContext, problem, 1);
    }
}
