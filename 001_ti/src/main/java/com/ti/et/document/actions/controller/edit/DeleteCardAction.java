/*
 * Removes the current sheet, either through the publish view utilities or through a native
 * command.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class DeleteCardAction extends NspireAbstractAction {
	private static final long serialVersionUID = -2796085015028874211L;

	public DeleteCardAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// In publish view the sheet is removed through the publish view utilities.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewUtilities.publishViewRemoveSheet();
		} else {
			// The wait cursor covers only the native call. It is reset before the previous/next
			// page actions are refreshed, so those actions see the document after the deletion.
			mApp.getParentApp().setWaitCursor();
			ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2003, 0);
			mApp.getParentApp().setDefaultCursor();
			((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
		}
	}
}
