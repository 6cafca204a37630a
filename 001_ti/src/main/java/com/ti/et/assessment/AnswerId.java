/*
 * Identifies an answer by adding a UUID to the ItemId fields it extends. Equality, ordering,
 * hashing and the text form each combine the inherited fields with that UUID.
 */
package com.ti.et.assessment;

import java.io.Serializable;
import java.util.UUID;

public class AnswerId extends ItemId implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * equals, compareTo, hashCode and toString all call methods on this UUID, so they need it to
     * be non-null.
     */
    private final UUID answer;

    /**
     * Create an AnswerId from an assessment id, a problem and the answer's UUID.
     * 
     * @param assessmentId
     * @param problem
     * @param answerId
     */
    public AnswerId(UUID assessmentId, byte problem, UUID answerId)
    {
        super(assessmentId, problem);
        answer = answerId;
    }

    public AnswerId(byte problem, byte item, byte sequence, UUID answerId)
    {
        super(problem, item, sequence);
        answer = answerId;
    }

    public AnswerId(ItemId id, UUID answerId)
    {
        super(id);
        answer = answerId;
    }
    
    public UUID getAnswerUUID()
    {
        return answer;
    }

    /**
     * Returns a new ItemId built from this id, typed as a plain ItemId rather than an AnswerId.
     */
    public ItemId getItemId()
    {
        return new ItemId(this);
    }

    @Override
    public AnswerId clone()
    {
        // The clone is built from this id's item part and refers to the same UUID object; UUID is
        // immutable.
        return new AnswerId(this, getAnswerUUID());
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        
        if(!(obj instanceof AnswerId))
        {
            return false;
        }
        
        // The inherited item fields must match before the UUIDs are compared.
        boolean result = super.equals(obj);
        
        if(result && obj instanceof AnswerId)
        {
            result = getAnswerUUID().equals(((AnswerId) obj).getAnswerUUID());
        }
        
        return result;
    }
    
    @Override
    public int compareTo(ItemId obj)
    {
        // Orders by the inherited fields first. Ties are broken on UUID only when the other object
        // is also an AnswerId, so an AnswerId and a plain ItemId with equal fields compare as 0.
        int result = super.compareTo(obj);
        
        if(result == 0 && obj instanceof AnswerId)
        {
            AnswerId id = (AnswerId)obj;
            result = getAnswerUUID().compareTo(id.getAnswerUUID());
        }
        
        return result;
    }

    @Override
    public String toString()
    {
        return super.toString() + ":U" + getAnswerUUID().toString(); //$NON-NLS-1$
    }

    @Override
	public int hashCode()
    {
        // The hash uses only the UUID. Equal AnswerIds share equal UUIDs, so they hash alike.
        return this.getAnswerUUID().hashCode();
    }
}
