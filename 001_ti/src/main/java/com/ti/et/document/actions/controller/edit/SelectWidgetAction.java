/*
 * Sends a native select event to the current window's execution context unless the modal manager
 * consumes the action.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;

public class SelectWidgetAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;

	public SelectWidgetAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (NspireModalManager.consumeAction())
			return;
		// The cast to int keeps only the low 32 bits of the current time in milliseconds, so the
		// timestamp wraps around.
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(702, 0, 2, (int) System.currentTimeMillis()));
	}
}
