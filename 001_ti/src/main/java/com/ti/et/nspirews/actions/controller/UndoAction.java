/*
 * Performs undo for the current window by first dismissing handheld popups and then asking the
 * native layer whether command 2010 is available. Nothing else happens when the command is
 * unavailable. When it is available, the undo runs and then publish-view and card-stack menu state
 * are refreshed.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class UndoAction extends NspireAbstractAction {

	private static final long serialVersionUID = -5645562483522734660L;

	public UndoAction(NspireApplication app, String lookup) {
		super(app, lookup);
	}
	

	@Override
	public void actionPerformed(ActionEvent evt) {
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		// 2010 is the undo command, 703 the handheld undo key event
		int ret = ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), 2010, 0);
		if( ret != 0 ) {
			// Device mode sends the undo as a key event stamped with the current time truncated to
			// int, while other modes run the command directly.
			if ( mWnd.getDocumentMode().isDeviceMode() )
				ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(703, 0 , 2, (int) System.currentTimeMillis()));
			else
				DoCommand(2010, 0);

			if( mWnd.isPublishView() ) {
				mWnd.getPublishViewPanel().getPagePanel().repaint();
				mWnd.getPublishViewPanel().getPagePanel().revalidate();
				PublishViewWrapper.enableUndoRedoCmds(); //To refresh the enabling/disabling of undo/redo
				// Clearing this flag makes ConfigPanel.showConfigPanel return early while the
				// current document is in publish view.
				PublishViewUtilities.setAllowUpdateToolBarFlag(false);
			}
			if(mDoc.getCardStackViewer() != null)
				mDoc.getCardStackViewer().updateMenuState();
		}
	}

}
