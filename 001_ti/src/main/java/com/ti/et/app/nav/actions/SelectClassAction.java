/*
 * Action class that adds nothing beyond forwarding the resource manager and property name to the
 * NavigatorBaseAbstractAction constructor.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class SelectClassAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public SelectClassAction(IResourceManagement resourceMgt, String propName) {
		super(resourceMgt, propName);
	}
}
