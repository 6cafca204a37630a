/*
 * Adds a card to the current document. In publish view it only calls publishViewAddSheet.
 * Otherwise the locked flag turns away a second invocation that arrives while one is running.
 * Around command 2000 the card stack viewer, if present, is locked with its timers suspended, and
 * it is restored afterwards.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InsertCardAction extends NspireAbstractAction {


	private static final long serialVersionUID = -8765160097936141436L;
	private static final Logger LOG = Logger.getLogger(InsertCardAction.class.getSimpleName());

	/**
	 * True only while an insert is in progress; volatile so each thread sees the latest value.
	 */
	private volatile boolean locked = false;

	public InsertCardAction(ADocumentApplication application, String name) {
		super(application, name);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		/*
		 * Probably should lockBetweenTransitions before this and unlock after
		 */
	 if ( PublishViewUtilities.isCurrentDocPublishView() )
     {
             PublishViewUtilities.publishViewAddSheet();   
         return;
     }
	 
		try
		{
			if (!locked)
			{
				// Flips false to true, since this branch is reached only when the flag is false.
				locked = !locked;
	
				LOG.fine("Entering Insert Card action...:");
				ACardStackViewer viewer = null;
	
				if (mDoc.getCardStackViewer() != null)
				{
					viewer = mDoc.getCardStackViewer();
	
					/*
					 * Lock immediately so that no other transition starts until processing has ended
					 */
					viewer.beginProcessing();
					if (!viewer.isSuspended()) 
					{
						viewer.suspendTimers();
					}
				}
	
			    if (PublishViewUtilities.isCurrentDocPublishView()) 
				{
					//Active the problem for the PV, if necessary
					PublishViewUtilities.activateProblemForPublishView();
				}
				// otherwise,put the caret in the case
				mDoc.getCardViewer().requestFocusInWindow();
	
				DoCommand(2000, 0); // just add a card
	
				if (viewer != null)
				{
					/*
					 * Display the recorded starting card.
					 */
					viewer.makeCardVisible();
					viewer.resumePausedTimers();
					viewer.endProcessing(true);
				}
				// Back to false before the previous and next page actions are refreshed, so the
				// next click is accepted.
				locked = !locked;
				((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
				LOG.fine("Exiting Insert Card action...");
			}
			else
			{
				LOG.warning("Ignoring Insert Card Action...too many to handle");
	
			}
		}catch(RuntimeException e){
			LOG.log(Level.SEVERE, "InsertCardAction", e);
			// A runtime failure anywhere in the insert clears the flag, so later invocations are
			// not ignored for good.
			locked = false;
		}

	}
}
