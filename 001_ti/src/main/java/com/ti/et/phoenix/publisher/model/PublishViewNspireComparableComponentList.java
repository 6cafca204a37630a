package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * List of PublishViewNspireComparableComponent.
 * It is useful to manage and order this kind of list.
 * That means it is specialist in manage all PublishViewNspireComparableComponent
 * inside a problem.
 * Each PublishViewNspireComparableComponentList instance will work only with one problem.
 * 
 */
public class PublishViewNspireComparableComponentList {

	/**
	 * Keeps insertion order until sortList is called; card positions are only meaningful after
	 * that.
	 */
	List<PublishViewNspireComparableComponent> publishViewNspireComparableComponentList =
		new Vector<PublishViewNspireComparableComponent>();
	
	/**
	 * Add a new publish view component to the list.
	 * This component would be enclosed in a 
	 * PublishViewNspireComparableComponent instance.
	 * 
	 * @param publishViewComponent
	 */
	public void addPublishViewComponent(PublishViewComponent publishViewComponent){
		PublishViewNspireComparableComponent publishViewNspireComparableComponent =
			new PublishViewNspireComparableComponent(publishViewComponent);
		publishViewNspireComparableComponentList.add(publishViewNspireComparableComponent);
	}
	
	/**
	 * @return publish view component in a certain index
	 */
	public PublishViewComponent getPublishViewComponentFromList(int index){
		PublishViewComponent result = null;
		
		// Only negative indexes and an empty list return null; an index at or past size still
		// throws.
		if (index>=0 && publishViewNspireComparableComponentList.size() > 0)
			result = 
			publishViewNspireComparableComponentList.get(index).getPublishViewComponent();
		
		return result;
	}
	
	/**
	 * Sorts its internal list saving each
	 * PublishViewComponent with its oder number
	 * within their problem.
	 */
	public void sortList()
	{
		// Sorting must come before numbering, since positions are given by list order.
		Collections.sort(this.publishViewNspireComparableComponentList);
		setNewCardPositionInfo();
	}
	
	/**
	 * Returns the number of elements on the list.
	 * @return the number of elements
	 */
	public int size()
	{
		if (publishViewNspireComparableComponentList != null)
			return publishViewNspireComparableComponentList.size();
		
		return 0;
	}
	
	/**
	 * Set the order position. It starts from
	 * 1.
	 */
	private void setNewCardPositionInfo()
	{
		int index = 0;
		// Positions are 1-based: the first component in sorted order goes to card 1.
		int positionCard = 1;
		
		for (index=0; index < publishViewNspireComparableComponentList.size(); index++)
		{
			publishViewNspireComparableComponentList.get(index).
					   setNewCardNumberPosition(positionCard);
			positionCard++;
		}
	}
	
	/**
	 * Order sheet contents using the order info stored in
	 * publishViewNspireComparableComponentList attributes. This
	 * order info previously was set calling sortList method.
	 * This method will move all cards;
	 */
	public void modifyHierarchyStructureAccordingListOrder(DocController docController)
	{	
		// Moves run in list order; after each move the later entries' current card numbers are
		// shifted so they keep matching the document.
		for (int currentIndex=0; currentIndex<
			     publishViewNspireComparableComponentList.size();
			     currentIndex++)
		{
			if (!publishViewNspireComparableComponentList.get(currentIndex).isAlredyOrdered())
			{
				int refProbNumber = publishViewNspireComparableComponentList.
								    get(currentIndex).getCurrentProblemNumber();
				int originCardNum = publishViewNspireComparableComponentList.
									get(currentIndex).getCurrentCardNumber();
				int destProbNumber = publishViewNspireComparableComponentList.
						 			 get(currentIndex).getNewProblemNumber();
				int destCardNum = publishViewNspireComparableComponentList.
				 				  get(currentIndex).getNewCardNumberPosition();
				//We need to update new card number position for the actual component.
				//This operation will move the card.
				ApplWrapper.SafeMoveCard(docController.getExecContext().getId(),
							refProbNumber,
							originCardNum,
							destProbNumber,
							destCardNum);
				//So we need to modify all subsequent elements to make sure 
				// of new updated position components.
				for (int index2=currentIndex+1;index2<publishViewNspireComparableComponentList.size(); index2++)
				{
					int newCardOrderIt = publishViewNspireComparableComponentList.
									 get(index2).getCurrentCardNumber();
					if (this.publishViewNspireComparableComponentList.get(currentIndex).
							isCardPositionInImpactRange(newCardOrderIt))
					{
						// A card after the origin and up to the destination moves back one when
						// the card moves forward; e.g. moving 2 to 5 turns 3, 4 and 5 into 2, 3
						// and 4.
						if (newCardOrderIt>originCardNum)
						{
							if (newCardOrderIt<=destCardNum)
							{
								this.publishViewNspireComparableComponentList.get(index2).
									 setCurrentCardNumber(newCardOrderIt-1);
							}
						}
						else if (newCardOrderIt<originCardNum)
						{
							// A card before the origin and from the destination on moves forward
							// one when the card moves back; e.g. moving 5 to 2 turns 2, 3 and 4
							// into 3, 4 and 5.
							if (newCardOrderIt>=destCardNum)
							{
								this.publishViewNspireComparableComponentList.get(index2).
									 setCurrentCardNumber(newCardOrderIt+1);
							}
						}	
					}
				}
				//We need update current position card also.
				this.publishViewNspireComparableComponentList.get(currentIndex).
							setCurrentCardNumber(destCardNum);
			}
		}	
	}
}
