package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.UUID;

/**
 * This class is a unique identifier for an item.  It wraps the section and question number
 * (or the question UUID) and it's item into one immutable interface.
 *
 *
 * Immutable
 *
 * Warning:  The first constructor in this class leaves section and question
 * unset (-1).  ONLY USE THE FIRST CONSTRUCTOR IF YOU WILL IGNORE
 * SECTION AND QUESTION!
 * 
 */
public class ItemId implements Comparable<ItemId>, Serializable
{
    private static final long serialVersionUID = 1L;
    public static final String UUID_PREFIX = "U";

    /**
     * Section and question are -1 when the UUID constructor is used; item defaults to 0.
     */
    protected byte item = 0;
    protected UUID questionUUID = null;
    protected byte section = -1;
    protected byte question = -1;

    /**
     * Constructs a ItemId object using the item UUID.
     *
     * @param questionUUID  the question UUID.
     * @param item  the question item
     */
    public ItemId(UUID questionUUID, byte item){
        this.questionUUID = questionUUID;
        this.item = item;
    }

    /**
     * Constructs a ItemId object using another ItemId object.
     * This is essentially an immutable copy.
     *
     * @param name the ItemId to copy.
     */
    public ItemId(ItemId name) {
        section = name.getSection();
        questionUUID = name.getQuestionUUID();
        question = name.getQuestion();
        item = name.getItem();
    }

    /**
     * Constructs a ItemId object using a section number, question number, and item.
     *
     * @param section the section number in the assessment.
     * @param question the question number in the assessment.
     * @param item  the question item
     */
    public ItemId(byte section, byte question, byte item) {
        this.section = section;
        this.question = question;
        this.item = item;
    }
    
    public UUID getQuestionUUID()
    {
    	return questionUUID;
    }
    
    /**
     * @return the answer number of this ItemId
     */
    @Deprecated
    public byte getAnswerNum() {
        return item;
    }
  
    /**
     * @return the section number of this ItemId
     */
    @Deprecated
    public byte getSectionNum() {
        return section;
    }

    /**
     * @return the question number of this ItemId
     */
    @Deprecated
    public byte getItemNum() {
        return question;
    }
    
    
    public byte getSection(){
    	return section;
    }

    public byte getQuestion(){
    	return question;
    }
    	
    public byte getItem(){
    	return item;
    }
    
    @Override
    public String toString()
    {
            String rval;
            if(getQuestionUUID() != null)
                    rval = UUID_PREFIX + getQuestionUUID().toString() + ":" + getItem();
            else
                    rval = getSection() + "." + getQuestion() + "." + getItem();
            return rval;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     * @return true if this object is equal to the obj argument; false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
    	
    	if (obj == null)
                return false;

        if(obj instanceof ItemId)
        {
        	// Equality is defined by compareTo == 0, so it stays consistent with the ordering.
        	return compareTo((ItemId) obj) == 0; 
        }
        	
        else
        	return false;
    }

    /**
     * Compares this ItemId to another.
     * IDs with a question UUID sort after IDs without one.
     * 
     * @param b the ItemId to be compared.
     * @return a negative integer, zero, or a positive integer if less than, equal or greater than respectively.
     */
    public int compareTo(ItemId b) {
        int result;
        /*
         * If we have questionUUIDs, the order is <question uuid>: <item #>
         * else we use <section #>. <question #>. <item #>
         */
        if(getQuestionUUID() != null)
        {
            if(b.getQuestionUUID() != null)
            {
                result = getQuestionUUID().compareTo(b.getQuestionUUID());
                if(result == 0)
                {
                    // Byte comparison is signed, so -1 sorts before 0 and the full range is
                    // -128..127.
                    result = new Byte(getItem()).compareTo(b.getItem());
                }
            } else
                result = 1;
        } else if(b.getQuestionUUID() == null)
        {
            result = new Byte(getSection()).compareTo(b.getSection());
            if(result == 0)
            {
                result = new Byte(getQuestion()).compareTo(b.getQuestion());
                if(result == 0)
                    result = new Byte(getItem()).compareTo(b.getItem());
            }
        } else
            result = -1;

        return result;
    }

    /**
     * Parses ItemId as string.
     * 
     * @param item the item id.
     * @return A parsed ItemId object.
     * @throws IllegalArgumentException if the token has not enough tokens or token couldn't be converted to a number.
     */
    public static ItemId parseItemId(String item) {
        ItemId rval = null;

        // Accepts the two toString forms: "U<uuid>:<item>" and "<section>.<question>.<item>". For
        // example, "1.2.3" gives section 1, question 2, item 3.
        if(item.startsWith(UUID_PREFIX))
        {
            try
            {
                {
                    // Splits at the last ':'. A malformed UUID makes UUID.fromString throw its own
                    // IllegalArgumentException, and a string with no ':' fails in substring.
                    UUID uuid = UUID.fromString(item.substring(UUID_PREFIX.length(), item.lastIndexOf(":")));
                    // An item outside -128..127 throws NumberFormatException, which is rethrown as
                    // IllegalArgumentException.
                    Byte answerNum = Byte.parseByte(item.substring(item.lastIndexOf(":")+1));
                    rval = new ItemId(uuid,answerNum);
                }
            }
            catch(NumberFormatException e)
            {
                throw new IllegalArgumentException("Token couldn't be converted to a number. ItemId string not in correct format");
            }
        }
        else{
            try {

                // Only the first three tokens are read; any further tokens are ignored.
                StringTokenizer st = new StringTokenizer(item,".");

                byte section = Byte.parseByte(st.nextToken());
                byte questionNum = Byte.parseByte(st.nextToken());
                byte answerNum = Byte.parseByte(st.nextToken());

                rval = new ItemId(section,questionNum,answerNum);
            } catch (NoSuchElementException nsee) {
                throw new IllegalArgumentException("Not enough tokens.  ItemId string not in correct format");
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Token couldn't be converted to a number. ItemId string not in correct format");
            }
        }
        return rval;
    }

    /**
     * Retrieve a copy of this item ID.  Subclasses should override this method so
     * the correct data is read.
     *
     * @return a copy of this item ID.
     */
    @Override
    public ItemId clone()
    {
            // The copy constructor carries every field, so the clone equals this ID.
            return new ItemId(this);
    }

    /**
     * Returns a hash code value for this ItemId object.
     * <p>
     * Always returning 0 keeps the hash code consistent with the custom equals
     * with no programming effort, at the cost of hashing performance.
     * <p>
     * @return a hash code value for this ItemId object.
     */
    @Override
    public int hashCode() {
        // Every ItemId hashes alike. Any change must keep the hash consistent with equality by
        // compareTo, which ignores subclass fields when this object is a plain ItemId.
        return 0;
    }
}
