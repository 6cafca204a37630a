package com.ti.et.assessment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Meta-data information describing an answer of an item response: its identifier, tooltip text,
 * whether the text is rich text, whether it is correct, selectable or suggested, and its response
 * number.
 */
public class AnswerModel implements Comparable<AnswerModel>, Serializable
{
    private static final long serialVersionUID = 1L;
    
    private boolean correct = false;
    private boolean selectable = false;

    /**
     * Indicates the text of this answer is to be treated as richtext
     */
    private boolean richtext = false;

    /**
     * Used as the tooltip for this answer
     */
    private String text = null;

    /**
     * Identifier that uniquely identifies this answer within an {@link ItemResponse}
     */
    private final AnswerId answerId;

    /**
     * Each answer should have a unique response number
     */
    private int index = -1;

    /**
     * Indicates that this answer has been suggested
     */
    private boolean isSuggested;
    
    /**
     * Indicates that this response is suggested response, and whether it is also actually manually marked as incorrect
     */
    private transient boolean isManuallyMarkedAsIncorrect;
    private transient boolean isTeacherResponse = false;
    
	private static final Logger LOG = Logger.getLogger(AnswerModel.class.getName());


    /**
     * The transient flags are restored by hand after the default fields have been read.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException 
    {
        s.defaultReadObject();
    	// VERSION is not transient, so defaultReadObject takes it from the stream and the
    	// initializer below does not run. A value of 0 marks a stream written without this field,
    	// which carries no extra booleans.
    	if (VERSION == 0)
    	{
    		isTeacherResponse = true;
    		isManuallyMarkedAsIncorrect = false;
    	}
        else
        {
        	// The two booleans must be read in the same order writeObject wrote them.
        	try
        	{
        		isTeacherResponse = s.readBoolean();
        		isManuallyMarkedAsIncorrect = s.readBoolean();
        	}
        	catch (IOException e)
        	{
				// most likely an invalid model version 
        		LOG.log(Level.INFO, "Invalid Model Version");
        		
        	}
        }
    }
    
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        s.defaultWriteObject();
        // Written after the default fields; readObject depends on this order.
        s.writeBoolean(isTeacherResponse);
        s.writeBoolean(isManuallyMarkedAsIncorrect);
		
        
    }

    /**
     * Reading an older stream leaves this 0, which tells readObject not to read the extra
     * booleans.
     */
    protected int VERSION = 2;
    
    public boolean isSuggested() {
        return this.isSuggested;
    }
    
    public boolean isTeacherResponse() {
        return this.isTeacherResponse;
    }
    
    public void setIsTeacherResponse(boolean isTeacherResponse) {
        this.isTeacherResponse = isTeacherResponse;
    }
    
    public void setSuggested(boolean isSuggested) {
        this.isSuggested = isSuggested;
    }

    public AnswerModel(AnswerId answerId)
    {
        if (answerId == null)
        {
            // The id is the sole basis of equals and ordering, so it must be present.
            throw new IllegalArgumentException("answerId cannot be null");
        }

        this.answerId = answerId;
    }

    public AnswerId getAnswerId()
    {
        return this.answerId;
    }

    public void setCorrect(boolean correct)
    {
        this.correct = correct;
    }

    public boolean isCorrect()
    {
        return this.correct;
    }

    public void setText(String txt)
    {
        // With assertions disabled a null is stored, and getText can then return null.
        assert txt != null;
        this.text = txt;
    }

    public String getText()
    {
        return this.text;
    }

    public void setRichText(boolean isRichText)
    {
        this.richtext = isRichText;
    }

    public boolean isRichText()
    {
        return this.richtext;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public boolean isSelectable()
    {
        return this.selectable;
    }

    /**
     * Sets the response number associated with this answer.
     * 
     * @param responseNumber
     */
    public void setResponseIndex(int responseNumber)
    {
        // Starts at -1, which means no response number has been set.
        this.index = responseNumber;
    }

    /**
     * Returns the response number associated with this answer.
     *  
     */
    public int getResponseIndex()
    {
        return this.index;
    }

    /**
     * Compares this with the specified answer model for order. Equal models compare as zero;
     * otherwise the order of the answer ids is used.
     * 
     * @param obj the answer model to be compared.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to,
     *         or greater than the specified object.
     * @exception IllegalArgumentException if the specified object is <code>null</code>.
     */
    public int compareTo(AnswerModel obj)
    {
        // Checked first, so two models with equal ids compare as 0 without comparing the ids'
        // order.
        if (this.equals(obj))
        {
            return 0;
        }

        // Reached only for a null argument other than the same instance, since equals(null)
        // returns false.
        if (obj == null)
        {
            throw new IllegalArgumentException("answer model cannot be null");//$NON-NLS-1$
        }

        return this.getAnswerId().compareTo(obj.getAnswerId());
    }
    
    /**
     * Method used to determine equality of <code>this</code> with another
     * object.  This object is considered equal to another object if they are
     * the same object or if they are both of type <code>AnswerModel</code> and have
     * the same answerId.
     *  
     * @param obj object to which <code>this</code> is to be checked for equality
     * @return <code>true</code> if <code>obj</code> represents the same answer 
     * as <code>this</code>, <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality depends only on the answer id; text, flags and index are ignored.
        if(obj == null)
            return false;
        
        if(obj == this)
        {
            return true;
        }

        if (obj instanceof AnswerModel)
        {
            return this.getAnswerId().equals(((AnswerModel) obj).getAnswerId());
        }

        return false;
    }
    
    @Override
    public int hashCode()
    {
        return this.answerId.hashCode();
    }
    
    public void setManuallyMarkedAsIncorrect(boolean isManuallyMarkedAsIncorrect)
    {
        this.isManuallyMarkedAsIncorrect = isManuallyMarkedAsIncorrect;
    }
    
    public boolean isManuallyMarkedAsIncorrect()
    {
        return this.isManuallyMarkedAsIncorrect;
    }
}
