/*
 * Action that switches the shared NameFormatManager setting to NameFormat.USERNAME when triggered;
 * its constructor also calls the numeric setNameFormat overload with 1.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class UserNameAction extends NavigatorBaseAbstractAction {
	private static final long serialVersionUID = 1L;

	private final static NameFormat USER_NAME = NameFormat.USERNAME;

	public UserNameAction(IResourceManagement resourceMgt, String propertyName) {
		super(resourceMgt, propertyName);

		// Runs on every construction, so creating this action changes the shared format before any
		// user choice.
		NameFormatManager.setNameFormat(1);
	}

	public void actionPerformed(ActionEvent e) {
		NameFormatManager.setNameFormat(USER_NAME);
	}
}
