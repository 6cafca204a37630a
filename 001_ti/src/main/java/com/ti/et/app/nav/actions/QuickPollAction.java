/*
 * Navigator action that asks the application's quick poll controller to create a new quick poll,
 * unless NspireModalManager claims the trigger first.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/***
 * Action used to create a new quick poll from navigator
 * 
 *
 */
public class QuickPollAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = -262077041038320367L;
	
	private NavigatorApplication mApp;
	
	public QuickPollAction(IResourceManagement resources, String actionKey, NavigatorApplication app) {
		super(resources, actionKey);
		mApp = app;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		
		// When consumeAction returns true the trigger is dropped and no poll is created for it.
		if(NspireModalManager.consumeAction()){
			return;
		}
			
		
		mApp.getQuickPollController().createNewQuickPoll();
		
	}
}
