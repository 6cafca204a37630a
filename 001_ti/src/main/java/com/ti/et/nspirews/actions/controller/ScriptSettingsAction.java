package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.view.ScriptSettingsDialog;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

/**
 * The open script settings action (under script menu)
 * 
 *
 */
public class ScriptSettingsAction extends NspireAbstractAction {    

    private static final long serialVersionUID = -3509169469759627329L;

    /**
     * opens the script settings dialog
     * 
     * @param application
     *            reference to the active application
     * @param strKey
     *            the action name
     */
    public ScriptSettingsAction(ADocumentApplication application, final String strKey) {
        super(application, strKey);

    }

    /**
     * opens the script settings dialog synchronous action handling
     * 
     * @param e
     *            default java action event
     */
    public void actionPerformed(ActionEvent e) {
        
        // If a modal manager consumes the action, nothing happens while a modal is active.
        if(NspireModalManager.consumeAction())
        	return;
        // Settings are fetched fresh from the core each time, so the dialog shows the current
        // values rather than cached ones.
        mDoc.setDocumentSettings(ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId()));
        ScriptSettingsDialog.createAndShowDialog(mDoc, mWnd);
    }

}
