package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.gui.SmartViewOptionsDialog;

import java.awt.event.ActionEvent;

/**
 * Action to launch the smart view options.
 * 
 *
 */
public class SmartViewOptionsAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3351744285379198064L;
	
	private boolean mBInitialized;
	private SmartViewOptionsDialog mSmartViewDialog;
	/**
	 * Hides the inherited mApp with a narrower type; both refer to the same application.
	 */
	private NspireApplication mApp;

	/**
	 * Action to launch the smart view options.
	 * 
	 * @param application
	 *            Reference to the active application.
	 * @param strKey
	 *            The action name.
	 */
	public SmartViewOptionsAction(NspireApplication application, final String strKey) {
		super(application, strKey);
		mApp = application;
	}

	/**
	 * Default synchronous action handling. The dialog is created on first use.
	 * 
	 * @param e
	 *            The action event.
	 */
	public void actionPerformed(ActionEvent e) {      
        
        if(NspireModalManager.consumeAction())
        	return;
		
        // The dialog is created once and reused, so its state carries over between openings.
        if (!mBInitialized) {
			mSmartViewDialog = new SmartViewOptionsDialog(mApp);
			mBInitialized = true;
		}
        mSmartViewDialog.showDialog();
	}
}
