package com.ti.et.app.actions.controller;

import com.ti.eps.sda.gui.SDARemSettingsDialog;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

/**
 * Show the TI-Nspire Support Vitals Reminder settings dialog.
 */
public class ReminderSettingsAction extends MasterBaseAbstractAction 
{
  private static final long serialVersionUID = 4054927251418474893L;

  public ReminderSettingsAction(Application mApp, String prefix)
  	{
      super(mApp.getResourceManager(), prefix);
	}

  /**
   * Performs the action to show the setting dialog.
   */
  public void actionPerformed(ActionEvent event)
    {
	// The static showDialog call needs no application or prefix state.
	SDARemSettingsDialog.showDialog();
	}//end method
}//end class
