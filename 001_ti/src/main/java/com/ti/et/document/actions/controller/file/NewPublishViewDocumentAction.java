package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

/**
 * Action to create a new publish view document. 
 * 
 */
public class NewPublishViewDocumentAction extends NspireAbstractAction {
	
	private static final long serialVersionUID = 2813560380958451973L;

	public NewPublishViewDocumentAction(ADocumentApplication app, String title) {
		super(app, title);		
	}

	/**
	 * Unlike the plain new-document action, this runs with no popup dismissal or modal-manager
	 * check.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// 1 selects the publish view document type
		mApp.openDocument(null, 1);
	}

}
