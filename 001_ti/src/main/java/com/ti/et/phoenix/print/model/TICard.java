package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Point;
import java.util.logging.Logger;

/**
 * This class represents a card in Phoenix.
 * 
 */
public class TICard implements IPrintItem{
	
 	private int mCardID;
 	private int mCardOrder;
 	private boolean mIsFirstCardInList = false;
 	private int mProblemID;
 	private int position_x = -1;
 	private int position_y = -1;
 	private static final Logger LOG = Logger.getLogger("TICard");
 	public static final String DEFAULT_PROBLEM_NAME =
        MessageUtils.lookupMessage("statusBar.problemAPageItem.defaultProblemName");
 	
 	public static final String DEFAULT_COMMENT =
        MessageUtils.lookupMessage("printDialog.previewPanel.comments.label");

	/**
	 * Initialize card with its id and problem id
	 * 
	 * @param cardID
	 * @param problemID
	 */
	public TICard(final int cardID, final int problemID) {
		mCardID = cardID;
		mProblemID = problemID;
	}
	
	/**
	 * Initialize card with its id and problem id
	 * and position of the card inside the XY axis of the document
	 * 
	 * @param cardID
	 * @param problemID
	 * @param point
	 */
	public TICard(final int cardID, final int problemID, final Point point) {
		mCardID = cardID;
		mProblemID = problemID;
		position_x = point.x;
		position_y = point.y;
	}

	public int getCardID() {
		return mCardID;
	}

	public int getCardOrder() {
		return mCardOrder;
	}

	/**
	 * Return the position of the card inside the XY axis of the document
	 * 
	 * @return Point
	 */
	public Point getCardPosition() {
		// Returns a new Point on every call; -1,-1 means no position was given at construction or
		// set later.
		return new Point(position_x, position_y);
	}

	public String getComment() {
		// Always returns an empty string.
		return "";
	}
	
	/**
	 * 
	 * Return the problem and sheet number of the card, followed by a space
	 * @return String
	 */
	public String getPageInfo() {
		
		String problemName = "";
		String pageInfo = "";
		try  {
			// The page info comes from toString, so it reads "problemID.cardOrder ", for example
			// "3.2 " for problem 3 and card order 2.
			problemName = this.toString();
			pageInfo += problemName + " ";
		}catch (Exception e) {
			LOG.warning("Issue getting comments title " + e);
		}
		return pageInfo;
	}
	
	public int getProblemID() {
		return mProblemID;
	}
	
	/**
	 * 
	 * Return ProblemName, or 
	 * 			the default problem name + ProblemID if the problem name is blank
	 * @return String
	 */
	public String getProblemName(long contextID) {
		String problemName = "";
		try  {
			problemName = ApplWrapper.GetProblemName(contextID, getProblemID());
			// Only a blank name is replaced, so "   " for problem 4 becomes the default name, a
			// space and "4"; a null name is returned unchanged.
			if (problemName != null && problemName.trim().equals("")) {
				problemName = DEFAULT_PROBLEM_NAME + " " + getProblemID();
			}
		}catch (Exception e) {
			LOG.warning("Issue getting comments title " + e);
		}
		return problemName;
	}	
	public String toString() {
		// The card order is zero until setCardOrder is called, so a new card in problem 5 prints
		// as "5.0".
		return mProblemID + "." + mCardOrder;
	}
	
	public boolean isGreaterThan(IPrintItem other) throws ClassCastException {
		// Throws ClassCastException if the other item is not a TICard; cards are compared by card
		// ID only, not by order or problem.
		TICard card = (TICard) other;
    return (mCardID > card.getCardID());
	}
	
	public boolean isLessThan(IPrintItem other) throws ClassCastException {
		TICard card = (TICard) other;
    return (mCardID < card.getCardID());
	}

	public void setCardOrder(int order) {
		mCardOrder = order;
	}
	public void setTICard(int cardNum) {
		// Replaces the card ID, which changes the result of isGreaterThan and isLessThan against
		// other cards.
		mCardID = cardNum;
	}

	/**
	 * Set x and y card position to be printed
	 * into the document after customization
	 * 
	 * @param x
	 * @param y
	 */
	public void setCardPosition(int x, int y) {
		position_x = x;
		position_y = y;
	}
	
	/**
	 * If this card is the first card that comes
	 * from a given problem, return TRUE 
	 * 
	 * @return
	 */
	public boolean isFirstCardInList() {
		return mIsFirstCardInList;
	}
	
	/**
	 * Set if this card is the first card that comes
	 * from a given problem
	 * 
	 * @param b
	 */
	public void setIsFistCardInList(boolean b) {
		mIsFirstCardInList = b;
	}
}
