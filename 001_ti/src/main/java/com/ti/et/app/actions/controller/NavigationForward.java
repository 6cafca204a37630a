/*
 * Turns an action event into one forward navigation step on the application's current perspective,
 * and silently ignores the event when the application reports no perspective.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Extends AbstractAction directly rather than the resource-driven base class, so no name, icon or
 * accelerator is set here.
 */
public class NavigationForward extends AbstractAction
{
  private static final long serialVersionUID = -1235196411419983896L;
  
  private IApplication mApp;
  
  public NavigationForward(IApplication app)
  	{
    super();
    mApp = app;
  	}
  
  
  public void actionPerformed(ActionEvent event)
  {
    IPerspective perspective = mApp.getPerspective();
    
    if (perspective != null)
      {
      // 1 = navigate forward
      perspective.navigatePerspective(1);
      }//end effect
  }//end method
}//end class
