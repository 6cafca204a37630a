/*
 * Menu action that sets the shared name format in NameFormatManager to last name then first name
 * whenever it is triggered.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class LastNameFirstNameAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private static final NameFormat LAST_FIRST_NAME = NameFormat.LASTNAME_FIRSTNAME;
	
	public LastNameFirstNameAction(IResourceManagement resourceManager, String commandKey) {
		super(resourceManager, commandKey);
		// Runs at construction, so creating this action already changes the global name format by
		// passing the integer code 1, before any user trigger.
		NameFormatManager.setNameFormat(1);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NameFormatManager.setNameFormat(LAST_FIRST_NAME);
	}
}
