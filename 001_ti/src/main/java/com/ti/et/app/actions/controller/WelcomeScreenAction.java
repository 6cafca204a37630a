package com.ti.et.app.actions.controller;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * The Class WelcomeScreenAction show the welcome screen.
 */
public class WelcomeScreenAction extends MasterBaseAbstractAction 
{
  private static final Logger LOG = Logger.getLogger(WelcomeScreenAction.class.getSimpleName());
  private static final long serialVersionUID = 1L;

  private Application mApp;
  
  /**
   * Instantiates the New Action. 
   * @param prefix the prefix
   */
  public WelcomeScreenAction(Application mApp, String prefix)
  	{
	  super(mApp.getResourceManager(), prefix);
	  this.mApp = mApp;
	  }

  /**
   * Show Welcome Dialog for Navigator.
   * @param event the triggering action event
   */
  public void actionPerformed(ActionEvent event)
    {
      // When the modal manager consumes the action, the welcome screen is not shown.
      if(NspireModalManager.consumeAction())
        return;
          // Fetching the dialog is what shows the welcome screen here, since no separate show call
          // is made.
          mApp.getWelcomeManager().getDialog();
    }//end method
}//end class
