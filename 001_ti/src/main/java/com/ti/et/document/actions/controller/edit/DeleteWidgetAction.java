/*
 * Deletes the selected widget through a native command when that command is available, then gives
 * focus back to the card viewer.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class DeleteWidgetAction extends NspireAbstractAction {
	private static final long serialVersionUID = -1630867447145187680L;

	public DeleteWidgetAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// A nonzero result means the command is available; otherwise nothing is deleted.
		if (ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), 2006, 0) != 0) {
			DoCommand(2006, 0);
			if (mDoc.getCardStackViewer() != null) {
				mDoc.getCardStackViewer().getCardStackTree().setSelectionPath(null);
			}
		}
		// Focus returns to the card viewer even when nothing was deleted.
		mDoc.getCardViewer().requestFocusInWindow();
	}
}
