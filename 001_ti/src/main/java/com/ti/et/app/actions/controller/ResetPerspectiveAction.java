/*
 * Resets whichever perspective is current in the main frame's perspective manager when the action
 * fires, unless the modal manager consumes the event first.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

/**
 * Reset the current perspective.
 */
public class ResetPerspectiveAction extends MasterBaseAbstractAction
{
  private static final long serialVersionUID = 3351744285379198064L;
  
  private Application mApp;
  
  public ResetPerspectiveAction(Application mApp, String prefix)
  	{
	  super(mApp.getResourceManager(), prefix);
	  this.mApp = mApp;
	  }
  
  public void actionPerformed(ActionEvent event)
    {
      // When consumeAction returns true, the event is dropped and no perspective is touched.
      if(NspireModalManager.consumeAction())
        return;

    IPerspectiveManager manager = mApp.getMainFrame().getPerspectiveManager();
    // The current key is looked up on each call, so the reset always follows the latest
    // perspective switch.
    manager.getPerspective(manager.getCurrentPerspectiveKey()).reset();
	}//end method
}
