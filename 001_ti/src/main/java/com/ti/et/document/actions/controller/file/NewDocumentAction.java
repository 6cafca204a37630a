/*
 * Handles the new-document command by dismissing the window's handheld popups and then asking the
 * application to open a document with no file, unless the modal manager consumes the action first.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class NewDocumentAction extends NspireAbstractAction {
	
	private static final long serialVersionUID = 2813560380958451973L;

	public NewDocumentAction(ADocumentApplication app, String title) {
		super(app, title);		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplWrapper.dismissPopupsInHandheld(this.mWnd.getExecContext().getId());
		
		// Popups are dismissed before this check, so they close even when the action is consumed
		// and no document opens.
		if (NspireModalManager.consumeAction()) {
			return;
		}

		
		mApp.openDocument(null);
	}

}
