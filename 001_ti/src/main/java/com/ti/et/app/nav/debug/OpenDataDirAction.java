/*
 * Opens the application's data store directory with the platform's file opener.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class OpenDataDirAction extends AbstractAction
{
	/**
	 * Default Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	public OpenDataDirAction()
	{
		super("Open Application Data Folder");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		File dir = NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory();

		// The directory is handed to the platform open call as is, with no existence check here.
		PlatformManagementFactory.getInstance().open(dir);
	}
}
