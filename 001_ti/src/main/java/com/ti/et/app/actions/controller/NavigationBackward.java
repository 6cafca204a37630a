/*
 * Turns an action event into one backward navigation step on the application's current
 * perspective, and does nothing when the application has no perspective.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Extends AbstractAction directly, so no name, icon or shortcut is loaded from resources for this
 * action.
 */
public class NavigationBackward extends AbstractAction
{

private static final long serialVersionUID = -1235196411419983896L;

private IApplication mApp;

public NavigationBackward(IApplication app)
  {
  super();
  mApp = app;
  }


public void actionPerformed(ActionEvent e)
  {
  IPerspective perspective = mApp.getPerspective();

  if (perspective != null)
	{
	// 2 = navigate backward
	perspective.navigatePerspective(2);
	}//end effect
  }//end method

}//end class
