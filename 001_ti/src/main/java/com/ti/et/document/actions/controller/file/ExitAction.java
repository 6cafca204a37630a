/*
 * Quits the whole application through Application.closeApp, and gives the action a tooltip built
 * from the exit description message followed by the product title.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Closes the application.
 * 
 */

public class ExitAction extends MasterBaseAbstractAction {

	// --------------------------- STATIC MEMBERS -------------------------------
	private static final long serialVersionUID = 3351744285379198064L;
	
	// --------------------------- MEMBERS -------------------------------
	private Application mApp;	

    // ---------------------------- CONSTRUCTORS ------------------------------
    
	public ExitAction (Application aApp, String aActionName) {
		// Resources come from the application's resource manager rather than from a document.
		super(aApp.getResourceManager(), aActionName);
		mApp = aApp;
		// The two parts are joined by one space; e.g. description Exit and title App give the
		// tooltip Exit App.
		putValue(Action.SHORT_DESCRIPTION, 
				MessageUtils.lookupMessage("action.exit.desc") 
				+ " " + ProductConfig.getAppTitle());
	}

	public void actionPerformed ( ActionEvent aEvt ) {
		mApp.closeApp();
	}
}
