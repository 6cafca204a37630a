/*
 * Menu action that passes each activation to the application's license service to start the client
 * activator, using the application kept by the constructor.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

public class ActivateAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private Application mApp = null;

	public ActivateAction(Application application, String resourceName) {
		super(application.getResourceManager(), resourceName);
		mApp = application;
	}

	public void actionPerformed(ActionEvent e) {
		mApp.license().launchClientActivator();
	}

}
