package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.UUID;

/**
 * This class is a unique identifier for an answer.  It wraps the question ID
 * {@link ItemId} and the unique identifier of answer to create a name that
 * identifies an unique answer.
 *
 *
 * Immutable.
 *
 * Warning:  The first constructor in this class leaves section and question
 * unset (-1).  ONLY USE THE FIRST CONSTRUCTOR IF YOU WILL IGNORE
 * SECTION AND QUESTION!
 */
public class AnswerId extends ItemId implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private final UUID answer;

    /**
     * Constructs an AnswerId object using the answer UUID and the parent UUID
     *
     * @param questionUUID  the question UUID.
     * @param item  the question item
     * @param answer the answer UUID
     */
    public AnswerId(UUID questionUUID, byte item, UUID answer){
        super(questionUUID, item);
        this.answer = answer;
    }

    /**
     * Constructs an AnswerId object using the section, question, item and answer UUID
     *
     * @param section the section number in the assessment.
     * @param question the question number in the assessment.
     * @param item  the question item
     * @param answer the answer UUID 
     */    
    public AnswerId(byte section, byte question, byte item, UUID answer) {
        super(section, question, item);
        this.answer = answer;
    }
    
    /**
     * Constructs a AnswerId object using an ItemId and an 
     * answer UUID
     *
     * @param name  the item ID which contains the parent UUID
     * @param answer  the answer UUID 
     */
      public AnswerId(ItemId name, UUID answer) {
        super(name);
        this.answer = answer;
    }
    
    public UUID getAnswerUUID() {
            return answer;
    }

    public ItemId getItemId() {
            // Drops the answer UUID and keeps only section, question, question UUID and item.
            return new ItemId(this);
    }

    @Override
    public AnswerId clone() {
        // The ItemId copy constructor copies section, question, question UUID and item, and the
        // answer UUID is passed in separately, so the clone compares equal to this object.
        return new AnswerId(this, getAnswerUUID());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if(!(obj instanceof AnswerId))
                return false;
        // super.equals calls compareTo, which dispatches to the override below, so the answer UUID
        // is already compared there as well.
        boolean result = super.equals(obj);
        if(result && obj instanceof AnswerId)
            result = getAnswerUUID().equals(((AnswerId)obj).getAnswerUUID());
        return result;
    }

    @Override
    public int compareTo(ItemId o) {
        int result = super.compareTo(o);
        if(result == 0 && o instanceof AnswerId){
            AnswerId b = (AnswerId) o;
            result = getAnswerUUID().compareTo(b.getAnswerUUID());
        }
        return result;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		// Example output: "U<question uuid>:2:U<answer uuid>". A section-based ID gives
		// "1.3.2:U<answer uuid>".
		sb.append(":U");
		sb.append(getAnswerUUID().toString());
		return sb.toString();
	}

    /**
     * Returns a hash code value for the AnswerId object.
     * <p>
     * Always returning 0 keeps the hash code consistent with the custom equals
     * with no programming effort, at the cost of hashing performance.
     * <p>
     * @return a hash code value for this AnswerId object.
     */
    @Override
    public int hashCode() {
        // A constant hash puts every AnswerId in one bucket. Any change here must keep equal IDs
        // hashing alike, including ItemId instances that compare equal.
        return 0;
    }
    
}
