package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

/**
 * The action to import program files.
 */
public class ProgramEditorImportAction extends NspireAbstractAction {
	private static final long   serialVersionUID = -1;

	/**
	 * Ctor.
	 * 
	 * @param mApp The document app.
	 * @param actionKey The action key.
	 */
	public ProgramEditorImportAction(ADocumentApplication mApp, String actionKey) {
		super(mApp, actionKey);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Make sure that CardViewer has keyboard focus to accept key events
		mDoc.getCardViewer().requestFocusInWindow();

		// Import needs no publish view card setup, unlike the new, open and view actions.
		DoCommand(2200, 2213);
	}

}
