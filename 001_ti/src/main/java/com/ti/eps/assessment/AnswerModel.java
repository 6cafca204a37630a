package com.ti.eps.assessment;

import java.io.Serializable;

/**
 * This class encapsulates the data for a distractor in the {@link ItemModel}
 * class.
 *
 */
public class AnswerModel implements Comparable<AnswerModel>, Serializable {
    
    private static final long serialVersionUID = 1L;
    boolean correct = false;
    boolean selectable = false;
    boolean richtext = false;
    String text = null;
    /**
     * Required non-null by the constructor, so equals and compareTo can dereference it without
     * checks.
     */
    final AnswerId answerId;
    /**
     * -1 means no response index has been set yet.
     */
    int index = -1;

    /**
     * The Answer's Answer ID
     */
    AnswerId id;

    /**
     * Constructs an AnswerModel object using the answer UUID.
     *
     * @param id the id containing the UUID of this particular answer.
     */
    public AnswerModel(AnswerId id) {
        if(id == null) throw new IllegalArgumentException("answerId cannot be null");
        this.answerId = id;
    }

    /**
     * Returns the Answer ID
     *
     * @return the answerId
     */
    public AnswerId getAnswerId() {
        return answerId;
    }

    /**
     * Sets whether or not this answer is the correct answer to the
     * {@link ItemModel} that owns it.
     *
     * @param correct <code>true</code> if this answer is correct.
     *                <code>false</code> otherwise.
     */
    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
    
    /**
     * Returns the correct flag.
     *
     * @return <code>true</code> if this {@link AnswerModel} is the correct
     * answer to the {@link ItemModel} that owns it.  <code>false</code>
     * otherwise.
     */
    public boolean isCorrect() {
        return correct;
    }

    /**
     * Sets the text in the {@link AnswerModel} to the given
     * <code>String</code> value.
     *
     * @param text The <code>String</code> to set as the text of this
     *             {@link AnswerModel}.
     */
    public void setText(String text) {
        // The assert is checked only when assertions are enabled; otherwise null is stored.
        assert text != null;
        this.text = text;
    }

    /**
     * Returns the text portion of this answer.
     *
     * @return the text portion of this answer, or <code>null</code> if none
     * was set.
     */
    public String getText() {
        return text;
    }
        
    /**
     * Sets whether or not this answers text portion contains
     * HTML text.
     *
     * @param richtext <code>true</code> if HTML text is present.
     */
    public void setRichText(boolean richtext) {
        this.richtext = richtext;
    }

    /**
     * Returns the rich text flag.
     *
     * @return <code>true</code> if this answer contains HTML text.
     * <code>false</code> otherwise.
     */
    public boolean isRichText() {
        return richtext;
    }

    /**
     * Sets whether or not this answer is selectable by users.
     *
     * @param selectable <code>true</code> if this answer is
     * selectable by input methods, <code>false</code> otherwise.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returns the selectable flag.
     *
     * @return <code>true</code> if this answer is selectable.
     * <code>false</code> otherwise.
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Sets the index in the question this answer is.
     *
     * @param index The index of the answer in the question.
     */
    public void setResponseIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the index in the question this answer is.
     *
     * @return the index of this answer in the question, or '-1'
     * if the index has not been set.
     */
    public int getResponseIndex() {
        return index;
    }

	/**
	 * Compares this AnswerModel to another answer model by their answer IDs.
	 *
    * @param o - the object to be compared.
	 * 
	 * @return a negative integer, zero, or a positive integer if less than, equal or
	 * 			greater than respectively.
	 * @throws IllegalArgumentException if the other answer model is null.
	 */
	public int compareTo(AnswerModel o) {
		// equals(null) returns false, so a null argument falls through to the exception below
		// rather than returning 0.
		if(equals(o))
			return 0;
		else if(o == null)
			throw new IllegalArgumentException("answer model cannot be null");
		// The order follows AnswerId.compareTo: question identity first, then the answer UUID.
		return getAnswerId().compareTo(o.getAnswerId());
	}

	/**
	 * Answer Model are considered equal if their answer ID is the same.
	 *
	 * @param obj - the object to compare against.
	 *
	 * @return true if they are the same object or if obj is an
	 * instance of AnswerModel and the answer IDs are the same.
	 */
	@Override
	public boolean equals(Object obj) {
		// The net effect of this first test is that a null obj gives false.
		if (this == null && obj != null 
			   || this != null && obj == null)
				return false;
		else if (obj == this)
			return true;
		else if (obj instanceof AnswerModel)
			return getAnswerId().equals(((AnswerModel)obj).getAnswerId());
		else
			return false;
	}

	@Override
	public int hashCode() {
		return answerId.hashCode();
	}
}
