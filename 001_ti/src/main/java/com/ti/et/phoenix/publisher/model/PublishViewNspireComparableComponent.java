package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.Point;

import javax.swing.JLayeredPane;

/**
 * Data structure to enclose data needed when a PublishViewComponent is going to be ordered.
 */
public class PublishViewNspireComparableComponent implements Comparable<PublishViewNspireComparableComponent> {

	/**
	 * Publish view component to be ordered
	 */
	private PublishViewComponent publishViewComponent;
	
	/**
	 * Sheet where the publishviewcomponent is
	 */
	private int sheetNumber = 0;
	
	/**
	 * Coord x will be used to order
	 */
	private int coordX = 0;
	
	/**
	 * Coord y will be used to order
	 */
	private int coordY = 0;
	
	/**
	 * coord z will be used to order
	 */
	private int zOrder = 0;
	
	/**
	 * Problem number where this nspire component is
	 */
	private int currentProblemNumber = 0;
	
	/**
	 * Real card number where this nspire component is. Not card position.
	 */
	private int currentCardNumber = 0;
	
	/**
	 * Problem number the component will be moved to.
	 */
	private int newProblemNumber = 0;
	
	/**
	 * Card position the component will be moved to.
	 */
	private int newCardNumberPosition = 0;
	
	/**
	 * Captures position, sheet, z-order and problem/card numbers once, so later moves of the
	 * component on screen do not change its sort key.
	 */
	public PublishViewNspireComparableComponent(PublishViewComponent publishViewComponent){

		Point coord = publishViewComponent.getLocation();
		this.publishViewComponent = publishViewComponent;

		DrawPanel drawPanel = this.publishViewComponent.getDrawPanel();
		JLayeredPane layeredPane = drawPanel.getLayeredPane();
		
		this.sheetNumber = drawPanel.getPageNumber();
		
		// Each sheet adds 10000 to y, so any component on sheet 2 sorts after every component on
		// sheet 1 as long as in-sheet y stays below 10000; e.g. y 40 on sheet 2 gives 20040.
		int calculeSheetSummand = sheetNumber * 10000;
		this.coordX = coord.x;
		// coordY is still 0 here, so it adds nothing to the sum.
		this.coordY = coordY + (coord.y+calculeSheetSummand); // y coordinate needs be modified because can happen that
															  // we work with components inside different sheets that
															  // have the same coordinates y respect to its sheet.
		this.zOrder = layeredPane.getComponentZOrder(this.publishViewComponent);
		
		// The new problem starts equal to the current one; only the card position is reassigned by
		// sorting.
		this.currentProblemNumber = this.publishViewComponent.getProblemNumber();
		this.newProblemNumber = this.currentProblemNumber;
		this.currentCardNumber = this.publishViewComponent.getCardNumber();
			
	}
	
	/**
	 * Two objects of this class are equals if they have the same position
	 * in the screen
	 */
	public boolean equals(Object obj) {
		
		// Equality uses the same three keys as compareTo, so equals agrees with compareTo
		// returning 0; hashCode is not overridden to match.
		boolean result = false;
		
		if (obj instanceof PublishViewNspireComparableComponent)
		{
			PublishViewNspireComparableComponent publishViewNspireComparableComponent =
				(PublishViewNspireComparableComponent)obj;
			if (this.coordX == publishViewNspireComparableComponent.coordX &&
				this.coordY == publishViewNspireComparableComponent.coordY &&
				this.zOrder == publishViewNspireComparableComponent.zOrder)
			{
				result = true;
			}
		}

		return result;
	}

	public PublishViewComponent getPublishViewComponent() {
		return this.publishViewComponent;
	}

	/**
	 * Comparison done from top to bottom. If two objects have 
	 * the same high from top of the screen. The left part of the screen has
	 * priority.
	 * Going back to the physic world. We will compare the higher of some objects from
	 * the top of the real paper to the bottom, being the left part when found two components
	 * that have the same high.
	 */
	public int compareTo(PublishViewNspireComparableComponent obj) {

		// Keys in order: sheet-adjusted y, then x, then z-order, each ascending; only exactly
		// matching keys give 0.
		int result = 0;
		
			if (this.coordY == obj.coordY)
			{
				if (this.coordX == obj.coordX)
				{
					if (this.zOrder == obj.zOrder)
					{
						result = 0;
					}
					else
					{
						if (this.zOrder > obj.zOrder)
						{
							result = 1;
						}
						else
						{
							if (this.zOrder < obj.zOrder)
							{
								result = -1;
							}
						}
					}
				}
				else
				{
					if (this.coordX > obj.coordX)
					{
						result = 1;
					}
					else
					{
						if (this.coordX < obj.coordX)
						{
							result = -1;
						}
					}
				}
			}
			else
			{
				if (this.coordY > obj.coordY)
				{
					result = 1;
				}
				else
				{
					if (this.coordY < obj.coordY)
					{
						result = -1;
					}
				}
			}
		
		return result;
	}
	
	/**
	 * Info needed for debug.
	 */
	public String toString()
	{
		String result = "";
		result = "HASHCODE: " +  this.publishViewComponent.hashCode() +
				 " ,CoordX:" + this.coordX + " ,Coord Y:" + this.coordY + " ,Z-order:" +
				 this.zOrder + " \n" + "Problem number: " + this.currentProblemNumber +
				 " Card number: " + this.currentCardNumber + " \n NEW Problem number: " +
				 this.newProblemNumber + " NEW Card number: " +
				 this.newCardNumberPosition; 
				 
		return result;
	}

	/**
	 * @return the problem number
	 */
	public int getCurrentProblemNumber() {
		return currentProblemNumber;
	}

	/**
	 * @param currentProblemNumber the problem number
	 */
	public void setCurrentProblemNumber(int currentProblemNumber) {
		this.currentProblemNumber = currentProblemNumber;
	}

	/**
	 * @return card number
	 */
	public int getCurrentCardNumber() {
		return currentCardNumber;
	}

	/**
	 * @param currentCardNumber the card number
	 */
	public void setCurrentCardNumber(int currentCardNumber) {
		this.currentCardNumber = currentCardNumber;
	}
	
	/**
	 * @param newProblemNumber the new problem number
	 */
	public void setNewProblemNumber(int newProblemNumber){
		this.newProblemNumber = newProblemNumber;
	}
	

	/**
	 * @return New problem number.
	 */
	public int getNewProblemNumber(){
		return this.newProblemNumber;
	}

	/**
	 * @return the NewCardNumberPosition
	 */
	public int getNewCardNumberPosition() {
		return newCardNumberPosition;
	}

	/**
	 * @param newCardNumberPosition the new newCardNumberPosition to set
	 */
	public void setNewCardNumberPosition(int newCardNumberPosition) {
		this.newCardNumberPosition = newCardNumberPosition;
	}
	
	/**
	 * A card will be in a range of impact if its position is between
	 * current card number and the new position card number.
	 * @param cardNumber
	 * @return true if the card number is inside the impact range
	 */
	public boolean isCardPositionInImpactRange(int cardNumber){
		// When current equals new position both bounds stay 0, so only card number 0 counts as in
		// range.
		int maxValue = 0;
		int minValue = 0;
		if (this.currentCardNumber == this.newCardNumberPosition){
			//It is ordered, so no impact in this case
		}
		else if (this.currentCardNumber > this.newCardNumberPosition){
			maxValue = this.currentCardNumber;
			minValue = this.newCardNumberPosition;
		}else  if (this.currentCardNumber < this.newCardNumberPosition){
			maxValue = this.newCardNumberPosition;
			minValue = this.currentCardNumber;
		}
		
		boolean result;
		// Both ends are inclusive, so the moving card's own origin and destination count as
		// impacted.
		if ((cardNumber >= minValue) && (cardNumber <= maxValue))
			result = true;
		else
			result = false;
		
		return result;
	}
	
	/**
	 * When the current card position is the same as the new card position, the component
	 * will be ordered.
	 * @return true if the component is already in its new position
	 */
	public boolean isAlredyOrdered(){
		boolean result = false;
		
		// Compares the tracked current card with the target position; sortList must have set the
		// target first, or the default 0 is used.
		if (this.currentCardNumber == this.newCardNumberPosition)
			result = true;
		
		return result;
	}
	
}
