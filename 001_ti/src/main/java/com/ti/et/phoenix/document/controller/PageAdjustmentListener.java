package com.ti.et.phoenix.document.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Debounces scrollbar changes: the page switch happens only after 500 ms without further
 * adjustment.
 */
public class PageAdjustmentListener implements AdjustmentListener, ActionListener{

	private DocController docController;
	
	private Timer mTimer;
	
	private int value;
	
	/**
	 * Constructor
	 */
	public PageAdjustmentListener(final DocController docController){
		this.docController = docController;
		mTimer = new Timer(500, this);
		// One-shot timer, so each pause triggers a single page change.
		mTimer.setRepeats(false);
	}
	
	@Override
   public void actionPerformed(ActionEvent event){
		
		if (event.getSource() == mTimer)
			goToCard (value);
	}

	/**
    * Go to card
    */
   protected void goToCard (final int card) {
   	
      // Work is queued on the event thread after the current events finish, then tooltip and view
      // are refreshed for the new card.
      SwingUtilities.invokeLater(new Runnable(){
      
      	@Override
         public void run() {
         
         	docController.getDocument().goToCard(card);
  				
  				docController.getCardArea().setToolTipToScrollBar(docController.generatePageToolTip());
  				
  				docController.getCardViewer().repaint();
      	}
   	}
   	);
	}
	
	/**
	 * Schedules a move to the card selected with the scroller
	 */
	@Override
   public void adjustmentValueChanged(AdjustmentEvent event) {
		
		// Stopping first cancels a pending move, so only the last value is used.
		mTimer.stop();
		
      // Ignores drags still in progress and values already matching the current page, which avoids
      // reloading the same page.
      if(isRelativePageId(event))
        return;

      value = event.getValue();
		
      mTimer.start();
   }
	
	/**
    * Tells if the scroller is relative to the pageId or not
    
    @param event : AdjustmentEvent from the scroller
    @return true if the scroller value matches the relative pageId or is still adjusting
    */
	protected boolean isRelativePageId(AdjustmentEvent event) {
   	
   	return ((docController.getDocument().getRelativePageId () == event.getValue())||(event.getValueIsAdjusting()));
	}
}
