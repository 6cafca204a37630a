package com.ti.eps.assessment;

import java.awt.Image;
import java.io.Serializable;
import java.util.logging.Logger;

/**
 * This class encapsulates the state and data for an item on an assessment.
 *
 */
public class ItemModel implements Comparable<ItemModel>, Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(ItemModel.class.getName());

    /**
     * Enumerated type representing the type of scoring that must
     * be performed for this item.
     */
    public enum ScoringMode {
        /**
         * Item is right/wrong and must match all keys.
         */
        ALL_CORRECT,

        /**
         * Item is right/wrong and must match one key.
         */
        ONE_CORRECT,

        /**
         * Item must be scored manually.
         */
        MANUAL
    }

    /**
     * Enumerated type representing the type of item.
     */
    public enum ItemType {
        /**
         * The item is a multiple choice single response question.
         */
        MULTIPLE_CHOICE_SINGLE,

        /**
         * The item is a multiple choice multiple response question.
         */
        MULTIPLE_CHOICE_MULTI,

        /**
         * The item is an open response question.
         */
        OPEN_RESPONSE
    }

    /**
     * The Item ID.
     */
    private final ItemId itemId;

    /**
     * The original image from the file. It is not scaled.
     */
    private Image image = null;

    /**
     * The maximum score for this item.
     */
    private Double maximumItemScore = 0.0;

    /**
     * The text of this item.
     */
    private String itemText = "";
    
    /**
     * The terse title of this item.
     */
    private String title = null;
    
    /**
     * The copyright owner.
     */
    private String cro = "";
    
    /**
     * The copyright year.
     */
    private String cry = "";

    /**
     * The scoring mode, initially set to Manual.
     */
    private ScoringMode mode = ScoringMode.MANUAL;
    
    /**
     * The exclusion flag.
     * 
     * <code>true</code> if the question should be excluded from
     * its tab on the analysis report.
     */
    private boolean excluded = false;
    
    /**
     * The type of item.
     */
    private ItemType itemType = ItemType.MULTIPLE_CHOICE_SINGLE;

    /**
     * Constructs an ItemModel object using a name.
     *
     * @param name the item name which will uniquely identify this object.
     */
    public ItemModel(ItemId name) {
        itemId = name;
    }

    /**
     * Returns the item name which uniquely identifies this item.
     *
     * @return the item name which uniquely identifies this item.
     */
    public ItemId getItemId() {
        return itemId;
    }

    /**
     * Gets the image from the file.
     * 
     * @return the image, or <code>null</code> if none was set.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the image data for this item.
     *
     * @param image The image data which should be rendered to screen.
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Returns whether this ItemModel has data to render it's image portion.
     *
     * @return <code>true</code> if this ItemModel has it's image data set and is ready
     * to show, <code>false</code> when it doesn't or it's image
     * has been cleared.
     */
    public boolean hasImage() {
        return image != null;
    }
    
    /**
     * Returns whether this <code>ItemModel</code> should be excluded from
     * its report tab.
     * 
     * @return <code>true</code> if excluded; otherwise, <code>false</code>. Defaults to <code>false</code>.
     * @see ItemModel#setExcluded(boolean)
     */
    public boolean isExcluded() {
    	return excluded;
    }
    
    /**
     * Set whether or not this <code>ItemModel</code> should be excluded from
     * its report tab.
     * 
     * @param excluded true if excluded.
     */
    public void setExcluded(boolean excluded) {
    	this.excluded = excluded;
    }

    /**
     * Set the maximum item score.  If this is not set, the default
     * value is 0.0d.
     *
     * @param value the maximum score to use; must not be null or infinite.
     */
    public void setMaximumItemScore(Double value) {
        // Null is rejected here, so the field can only hold the initial 0.0 or a value passed
        // here.
        if(value == null)
            throw new IllegalArgumentException("maximumItemScore is null");
        else if(Double.NaN == value
                || value == Double.POSITIVE_INFINITY
                || value == Double.NEGATIVE_INFINITY)
            throw new IllegalArgumentException("maximumItemScore is invalid");

        maximumItemScore = value;
    }
    
    /**
     * Returns the maximum score for this item.  If it is not
     * defined, 1 is returned.
     *
     * @return the maximum score for this item.
     */
    public double getMaximumItemScore() {
        // The setter rejects null and the field starts at 0.0, so an unset score reads as 0.0.
        Double value = maximumItemScore;
        if(value == null)
            value = Double.valueOf(1d);

        return value;
    }

    /** 
     * Returns the item text for this item
     *
     * @return the item text of the item
     */
    public String getItemText() {
        return itemText;
    }

    /** 
     * Sets the item text for this item
     *
     * @param itemText the item text of the item
     */
    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    /** 
     * Returns the terse item text for this item
     *
     * @return the title of the item
     */
    public String getItemTitle() {
        return title;
    }

    /**
     * Sets the terse item text for this item
     *
     * @param title the title of the item
     */
    public void setItemTitle(String title) {
        this.title = title;
    }

    public String toString() {
        return getItemId().toString();
    }

    /**
     * Returns the copyright information.
     */
    public String getCopyrightInfo() {
    	// With both fields at their "" defaults this returns " ", so callers should check
    	// hasCopyrightInfo first.
    	return cry + " " + cro;
    }

    /**
     * @param cro the new Copyright owner
     */
    public void setCopyrightOwner(String cro) {
    	this.cro = cro;
    }

    /**
     * @return the Copyright owner.
     */
    public String getCopyrightOwner() {
    	return cro;
    }
        
    /**
     * @param cry the new Copyright year(s)
     */
    public void setCopyrightYear(String cry) {
    	this.cry = cry;
    }

    /**
     * @return the Copyright year(s).
     */
    public String getCopyrightYear() {
    	return cry;
    }

    /**
     * Sets what scoring mode should be used to determine
     * whether or not an answer is correct for a given item/device.
     *
     * @param mode the scoring mode to use.
     */
    public void setScoringMode(ScoringMode mode) {
    	this.mode = mode;
    }

    /**
     * Returns the scoring mode for this item/device pair.
     *
     * @return the ScoringMode, MANUAL unless set otherwise.
     */
    public ScoringMode getScoringMode() {
        return mode;
    }
    
    public void setItemType(final ItemType itemType) {
        this.itemType = itemType;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public int compareTo(ItemModel o) {
        // Ordering uses the item ID alone, consistent with equals(ItemModel).
        return itemId.compareTo(o.getItemId());
    }
    
    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     * @return true if this object is equal to the obj argument; false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) return true;

        boolean rval = false;
        // Casting selects the equals(ItemModel) overload below, which compares only the item IDs.
        if(obj instanceof ItemModel)
            rval = equals((ItemModel)obj);
        return rval;
    }

    /**
     * Returns a hash code based on the item ID, consistent with equals.
     *
     * @return the hash code of this object.
     */
    @Override
    public int hashCode() {
        return itemId.hashCode();
    }

    public boolean hasCopyrightInfo() {
        // A year of "0" counts as no year. A null owner or year would throw here.
        return !cro.equals("") || (!cry.equals("") && !cry.equals("0"));
    }

        /**
     * Indicates whether some other object is "equal to" this one.
     * <p>
     * Returns true if the other item model has the same item ID.
     *
     * @param obj the reference object with which to compare.
     * @return true if this object is equal to the obj argument; false otherwise.
     */
   public boolean equals(ItemModel obj) {
        if(obj == null) return false;

        ItemId name = obj.getItemId();

        // Two models are equal when their IDs are equal, regardless of text, score or other state.
        return itemId.equals(name);
    }
}
