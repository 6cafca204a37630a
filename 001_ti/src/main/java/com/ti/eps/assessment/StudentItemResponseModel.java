/*
 * Holds one student's response to one item: the item id, the chosen answer ids and an optional
 * override score, each set once by the constructor. The answer id array is stored and returned as
 * given, so the caller and this model share it.
 */
package com.ti.eps.assessment;

import java.io.Serializable;

/**
 * One student's response to one item as older versions saved it in analysis files.
 */
public class StudentItemResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ItemId itemId;
    private final AnswerId[] answerIds;
    /**
     * Boxed, so it can hold null when no override is given.
     */
    private final Double overrideScore;

    public StudentItemResponseModel(ItemId itemId, AnswerId[] answerIds, Double overrideScore) {
        this.itemId = itemId;
        this.answerIds = answerIds;
        this.overrideScore = overrideScore;
    }

    public ItemId getItemId() {
        return itemId;
    }

    public AnswerId[] getAnswerIds() {
        return answerIds;
    }

    public Double getOverrideScore() {
        return overrideScore;
    }
}
