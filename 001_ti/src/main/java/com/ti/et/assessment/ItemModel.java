package com.ti.et.assessment;

import java.awt.Image;
import java.io.Serializable;
import java.util.logging.Logger;

/**
 * ItemModel that hold the information relating to one particular item or question. This
 * information would be received when downloading the test.
 * The ItemModel are pieces of an Assessment
 */
public class ItemModel  implements Comparable<ItemModel>, Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(ItemModel.class.getName());
	// @todo Change to only include access by function
	public enum ScoringMode { ALL_CORRECT, ALL_CORRECT_AND_DISTINCT, ONE_CORRECT, MANUAL };
	public enum ItemType { MULTIPLE_CHOICE_SINGLE, 
		MULTIPLE_CHOICE_MULTI, 
		OPEN_RESPONSE,
		EQUATION_RESPONSE,
		EXPRESSION_RESPONSE,
		COORDINATE_RESPONSE,
		LIST_RESPONSE,
		CHEMISTRY_RESPONSE,
		LABEL_ON_IMAGE,
		POINT_ON_IMAGE_MCSR,
		POINT_ON_IMAGE_MCMR};
		//@todo need to include PossibleTrue/False?
	public final static String OPEN_RESPONSE_EXPLANATION = "1";
	public final static String OPEN_RESPONSE_TEXTMATCH   = "10";
	public final static String OPEN_RESPONSE_NOT_IGNORE_CASE   = "1";

	private final ItemId itemId;
	private Image image = null;
	/**
	 * Starts at 0.0, so an item whose maximum is never set scores 0 when correct.
	 */
	private Double maximumItemScore = 0.0;
	private String itemText = "";
	private String initialExpresion = null;
	private String title = null;
	private String cro = "";
	private String cry = "";
	private ScoringMode mode = ScoringMode.MANUAL;
	private boolean excluded = false;
	private boolean ignoreCase = false;
	/**
	 * Will be used to determine if the response will be graded by equivalence or not
	 */
	private boolean gradeByEquivalence = false;
	private ItemType itemType = ItemType.MULTIPLE_CHOICE_SINGLE;
	/**
	 * used for determine if an OpenResponse is a text match
	 */
	private String responseFormat = null;
	
	private boolean showWork = false;
	private boolean showPreview = false;
	private boolean showCoordinates = false;
	private boolean isNumberExpression = false;
	private int listCount = 0;
	private String tolerance = "";
	private String value = "";
	// Number of students the question was sent to
	private int qpNumStudentsSentTo = 0;
	
	public ItemModel(ItemId itemId) {
		super();
		this.itemId = itemId;
	}

	/**
	 * Retrieves the itemId
	 * 
	 * @return
	 */
	public ItemId getItemId() {
		return this.itemId;
	}

	/**
	 * Retrieves the image
	 * 
	 * @return
	 */
	public Image getImage() {
		return this.image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * @return true if the question has an associated image
	 */
	public boolean hasImage() {
		return image != null;
	}
	
	/**
	 * Retrieves if this Item was marked as excluded.
	 * @return
	 */
	public boolean isExcluded() {		
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	public void setIgnoreCase(boolean isIgnoreCase) {
		this.ignoreCase = isIgnoreCase;
	}

	public boolean isIgnoreCase() {
		return this.ignoreCase;
	}
	public void setInitialExpresion(String ini){
		this.initialExpresion = ini;
	}

	public String getInitialExpresion(){
		return this.initialExpresion;
	}

	public void  setShowPreview(boolean showPreview){
		this.showPreview = showPreview;
	}

	public boolean isShowPreview(){
		return this.showPreview;
	}

	public void  setShowCoordinates(boolean showCoordinates){
		this.showCoordinates = showCoordinates;
	}

	public boolean isShowCoordinates(){
		return this.showCoordinates;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;	
	}

	public void setQPNumStudentsSentTo(int num) {
		this.qpNumStudentsSentTo = num;	
	}

	public int getQPNumStudentsSentTo() {
		return this.qpNumStudentsSentTo;
	}

	public int getListCount(){
		return this.listCount;
	}

	public void setMaximumItemScore(Double maximumItemScore) {
		// The maximum is never allowed to become null, NaN or infinite; negative values are still
		// accepted.
		if (maximumItemScore == null) {
			throw new IllegalArgumentException("maximumItemScore is null");
		}
		if (Double.isNaN(maximumItemScore.doubleValue())
				|| maximumItemScore.doubleValue() == Double.POSITIVE_INFINITY
				|| maximumItemScore.doubleValue() == Double.NEGATIVE_INFINITY) {
			throw new IllegalArgumentException("maximumItemScore is invalid");
		}
				
		this.maximumItemScore = maximumItemScore;
	}

	public double getMaximumItemScore() {
		// The 1.0 fallback only applies if the field is null, which the setter never allows.
		Double tmpMaxScore = maximumItemScore;
		if (tmpMaxScore == null) {
      tmpMaxScore = new Double(1.0);
    }
		return tmpMaxScore.doubleValue();
	}
	
	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public String getItemTitle() {
		return this.title;
	}

	public void setItemTitle(String str){
		this.title = str;
	}

	public String toString() {
		return this.getItemId().toString();
	}
	
	
	/**
	 * Year first, then owner, joined by a space; with neither set this returns a single space.
	 */
	public String getCopyrightInfo() {      return cry + " " + cro;  }
	
	public void setCopyrightOwner(String  owner) { cro = owner; }
	public String getCopyrightOwner() {  return cro;  }
	
	public void setCopyrightYear(String year) { cry = year;  }
	public String getCopyrightYear() {  return cry; }
	
	public void setScoringMode(ScoringMode mode) {  this.mode = mode;  }
	public ScoringMode getScoringMode() { return this.mode; }
	
	public void setItemType(ItemType type) {  this.itemType = type;  }
	public ItemType getItemType() { return this.itemType; }
	
	public void setResponseFormat(String responseFormat) {  this.responseFormat = responseFormat;  }
	public String getResponseFormat() { return this.responseFormat; }

	public void setShowWorkEnable(boolean isEnable) {
		showWork = isEnable;
	}

	public boolean isShowWorkEnable() {
		return showWork;
	}

	public int compareTo(ItemModel o) {
		return this.itemId.compareTo(o.getItemId());
	}
	
	
	/**
	 * Equality goes by ItemId only, matching compareTo, so two models with the same id but
	 * different content are equal.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ItemModel) {
			// The cast selects the ItemModel overload below rather than recursing into this
			// method.
			return this.equals((ItemModel) obj);
		}
		return false;
	}
	
	public int hashCode() {
		return this.itemId.hashCode();
	}
	
	/**
	 * @return true if the copyright info exists. An empty string "" will return false
	 * otherwise true.
	 */
	public boolean hasCopyrightInfo() {
		return !cro.equals("") || (!cry.equals("") && !cry.equals("0"));
	}

	public boolean equals(final ItemModel itemModel) {
		if (itemModel == null) {
      return false;
    }
		ItemId id = itemModel.getItemId();		
		return this.itemId.equals(id);
	}

	public void setTolerance(String tol) {
		this.tolerance = tol;
	}

	public String getTolerance() {
		return this.tolerance;
	}

	public void setNumberExpression(boolean isNumExpr) {
		this.isNumberExpression = isNumExpr;
	}

	public boolean isNumberExpression() {
		return this.isNumberExpression;
	}

	public void setValue(String val) {
		this.value = val;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Sets if the response should be graded by equivalence or not<br>
	 * Default false
	 * 
	 * @param gradeByEquivalence If the response will be graded by equivalence or not
	 */
	public void setGradeByEquivalence(boolean gradeByEquivalence) {
		this.gradeByEquivalence = gradeByEquivalence;
	}

	/**
	 * Retrieves if the response should be graded by equivalence or not.<br/>
	 * Default Value: false.
	 * 
	 * @return Will return false, when grade by equivalence is disabled, and true when grade by
	 *         equivalence is enabled.
	 */
	public boolean isGradeByEquivalence() {
		return this.gradeByEquivalence;
	}
}
// end ItemModel
