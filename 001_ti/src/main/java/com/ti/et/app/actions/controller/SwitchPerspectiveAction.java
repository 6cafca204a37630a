package com.ti.et.app.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SwitchPerspectiveAction extends MasterBaseAbstractAction
{
  private static final long serialVersionUID = 3351744285379198064L;
  private static final Logger LOG = Logger.getLogger(SwitchPerspectiveAction.class.getSimpleName());
  
  private Application mApp;
  
  public SwitchPerspectiveAction(Application mApp, String prefix)
  	{
	  super(mApp.getResourceManager(), prefix);
	  this.mApp =  mApp;
	  }
  
  public void actionPerformed(ActionEvent event)
    {
	// The target perspective key is read from the action's "key" property, which must be set by
	// whoever configures the action; without it the action does nothing.
	String key = (String) getValue("key");

    if (null == key)
      {
      return;
      }//end effect
      
    //HH perspectives are implemented through the device panel, so we must switch to device panel before the perspective will change
    if (mApp.isHandheldOnly() )
      {
        // Only the handheld path checks the modal manager; the desktop path always switches.
        if(NspireModalManager.consumeAction())
          return;

        NspireApplication nspireApp = (NspireApplication) this.mApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        // The emulator view must be switched to the handheld side first, or the perspective change
        // has no visible effect.
        nspireApp.getEmulatorDevice().getSwitchingPanel().switchEmulatorViewTo(SmartViewOptionsPanel.View.HH_PLUS_SIDE);
        this.mApp.getMainFrame().getPerspectiveManager().switchPerspective(key);
      }//end if
    else
      {
      this.mApp.getMainFrame().getPerspectiveManager().switchPerspective(key);
      }//end else
    }//end method
}//end class
