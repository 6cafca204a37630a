/*
 * Menu action that, on each activation, builds a new about dialog owned by the application's
 * shared instance and shows it, so no earlier dialog is reused.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.AboutDialog;

import java.awt.event.ActionEvent;

public class AboutAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 5883841955575728966l;

	public AboutAction(Application application, String resourceName) {
		super(application.getResourceManager(), resourceName);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		AboutDialog about = new AboutDialog(Application.getINSTANCE());
		about.setVisible(true);
	}

}
