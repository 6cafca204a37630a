/*
 * Launches the license's client update wizard, unless a navigator session is running; in that case
 * it shows a localized warning in an error dialog instead.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action to run the update client wizard.
 *  
 */
public class UpdateLicenseAction extends MasterBaseAbstractAction
{
	private static final long serialVersionUID = 1L;
  	private Application mApp;

	public UpdateLicenseAction(Application app, String prefix)
	{
		super(app.getResourceManager(), prefix);
		this.mApp = app;
	}
	
	public void actionPerformed(ActionEvent event)
	{

		// While a navigator session is active the wizard is never started, and the dialog's text
		// and title come from the dialog.update.warn resource keys.
		if (NavigatorApplication.isNavSessionStarted()) {
			String messageBoxResourceKey = "dialog.update.warn.msg";
			String messageBoxTitleResourceKey = "dialog.update.warn.ttl";
			String message = Application.getINSTANCE().getResourceManager().lookupMessage(messageBoxResourceKey);
			String title = Application.getINSTANCE().getResourceManager().lookupMessage(messageBoxTitleResourceKey);
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), message,title, JOptionPane.ERROR_MESSAGE);
		} else {
			mApp.license().launchClientUpdateWizard();
		}
	}//end method
}//end class
