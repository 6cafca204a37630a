package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.HelpLauncher;

import java.awt.event.ActionEvent;

/**
 * This action launches the default operating system web browser for the help URL. 
 */

public class OnlineHelpAction extends MasterBaseAbstractAction
{
  private static final long serialVersionUID = 1L;

  public OnlineHelpAction(Application mApp, String prefix)
  {
	  super(mApp.getResourceManager(), prefix);
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  // Launch the help browser
      HelpLauncher.getOSHelpLauncher().launchURL(Application.getINSTANCE().productConfig().getOnlineHelpURL());
  }
}
