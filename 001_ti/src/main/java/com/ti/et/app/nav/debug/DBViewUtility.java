/*
 * Menu action that opens the Derby database viewer over the application's data store service.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.model.database.DerbyApplication;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DBViewUtility extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public DBViewUtility() {
		super("DB View Utility");
	}

	public void actionPerformed(ActionEvent e) {
		DerbyApplication dbViewerUtility = DerbyApplication.
			getApplicationInstance(
					NavCompLocator.getInstance().getNavDataStoreService());
		
		// The viewer is fetched and then shown.
		dbViewerUtility.setVisible(true);		

	}

}
