/*
 * Opens document settings for the current window. It first refreshes mDoc's settings from the
 * native layer for the window's execution context, then hands the document and window to
 * DocumentSettingsDialog.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.view.DocumentSettingsDialog;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class DocumentSettingsAction extends NspireAbstractAction {

	private static final long serialVersionUID = -3509169469759627329L;

	public DocumentSettingsAction(ADocumentApplication app, String actionName) {
		super(app, actionName);
	}

	public void actionPerformed(ActionEvent e) {
		// ignore action if popup is showing
		if (NspireModalManager.consumeAction())
		    return;
		// Reading the settings first means the dialog loads the native layer's current values.
		mDoc.setDocumentSettings(ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId()));
		DocumentSettingsDialog.loadSettings(mDoc, mWnd);
	}

}
