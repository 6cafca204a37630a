/*
 * Cuts through the focused component when it implements EditableInterface and reports that cut is
 * allowed; otherwise the action does nothing.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class CutAction extends NspireAbstractAction {
	
	private static final long serialVersionUID = -593149417919683422L;

	public CutAction(NspireApplication app, String actionName) {
		super(app, actionName);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		// Popups for the window's execution context close before the check, so they close even
		// when cut is disabled.
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
	    if (isCutEnabled()){
	    	EditableInterface editable = (EditableInterface)mApp.getFocusManager().getCurrentFocusedComponent();
	    	editable.doCut();
	    }
	}

	public boolean isCutEnabled(){
		JComponent component = mApp.getFocusManager().getCurrentFocusedComponent();
		// A null focus or a non-editable component counts as cut disabled, which keeps the cast in
		// actionPerformed from failing.
		if(null != component && component instanceof EditableInterface){
			EditableInterface editable = (EditableInterface)component;
			return editable.isCutEnabled();
		}
		return false;
		
	}
}
