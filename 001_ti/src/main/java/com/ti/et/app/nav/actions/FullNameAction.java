/*
 * Menu action that, when triggered, switches the application-wide name display to full names
 * through NameFormatManager; it keeps no state of its own besides the chosen format.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class FullNameAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = -7302486155990192408L;
	
	NameFormat NAME_FORMAT = NameFormat.FULL_NAME;
	
	public FullNameAction(IResourceManagement resources, String actionKey) {
		super(resources,actionKey);
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The setting lives in NameFormatManager, not in this action, so other readers of that
		// manager see the change.
		NameFormatManager.setNameFormat(NAME_FORMAT);
		
	}

}
