package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

/**
 * Action for enabling the script editor. It currently performs no work.
 */
public class ScriptEditorEnableAction extends NspireAbstractAction {

	/**
	 * Ctor.
	 * 
	 * @param mApp The document app.
	 * @param actionKey The action key.
	 */
	public ScriptEditorEnableAction(ADocumentApplication mApp, String actionKey) {
		super(mApp, actionKey);
	}

	/**
	 * Left empty so the action can be registered and invoked without effect.
	 */
	public void actionPerformed(ActionEvent e) {
		// Intentionally does nothing.
	}
}
