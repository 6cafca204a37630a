/*
 * Opens the document properties dialog for the current document, unless a modal state consumes the
 * action or no document is set.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.gui.DocumentPropertiesDialog;

import java.awt.event.ActionEvent;

public class DocumentPropertiesAction extends NspireAbstractAction {

	private static final long serialVersionUID = -8041590581444098434L;

	public DocumentPropertiesAction (ADocumentApplication aApp, String aActionName) {
		super(aApp, aActionName);
	}

	public void actionPerformed(ActionEvent aEvt) {

        if (NspireModalManager.consumeAction()) return;
		
		if (mDoc != null) {
			// Constructing the dialog is the only step taken; the reference is not kept
			// afterwards.
			DocumentPropertiesDialog docPropsDg=new DocumentPropertiesDialog(mDoc);
		}
	}
}
