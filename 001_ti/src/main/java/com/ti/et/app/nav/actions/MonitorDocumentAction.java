/*
 * Placeholder navigator action that only passes its resources and key to the base class and adds
 * no behaviour of its own.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/***
 * 	dummy
 * 
 *
 */
public class MonitorDocumentAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	
	public MonitorDocumentAction(IResourceManagement resources, String actionKey) {
		super(resources, actionKey);
	}
}
