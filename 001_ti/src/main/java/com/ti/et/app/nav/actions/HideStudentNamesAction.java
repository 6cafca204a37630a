/*
 * Menu action that hides student names by setting the shared name format in NameFormatManager to
 * HIDDEN each time it is triggered.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class HideStudentNamesAction extends NavigatorBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private static final NameFormat HIDE_NAMES = NameFormat.HIDDEN;
	
	public HideStudentNamesAction(IResourceManagement resourceManager,
			String actionKey) {
			super(resourceManager, actionKey);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each trigger sets the same constant format; the action keeps no toggle state.
		NameFormatManager.setNameFormat(HIDE_NAMES);
	}

}
