/*
 * Base for Navigator actions; it forwards resources and option to the shared master action, and
 * its action and enable-state hooks do nothing until overridden.
 */
package com.ti.et.app.nav;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class NavigatorBaseAbstractAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public NavigatorBaseAbstractAction() {
		super();
	}

	public NavigatorBaseAbstractAction(IResourceManagement resourceManager, String option) {
		super(resourceManager, option);
	}

	/**
	 * flags is accepted but not passed to the superclass.
	 */
	public NavigatorBaseAbstractAction(IResourceManagement resourceManager, String option, int flags) {
		super(resourceManager, option);
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void updateEnableState() {
	}
}
