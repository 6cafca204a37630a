/*
 * Runs a native delete command for the current window's execution context. It shows a wait cursor
 * during the call, then refreshes the previous/next page actions.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class DeleteProblemAction extends NspireAbstractAction {
	private static final long serialVersionUID = -2796085015028874211L;

	public DeleteProblemAction(NspireApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The cursor is reset before the page actions are refreshed.
		mApp.getParentApp().setWaitCursor();
		ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2023, 0);
		mApp.getParentApp().setDefaultCursor();
		((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
	}
}
