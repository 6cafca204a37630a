/*
 * Copies from the focused component when it implements EditableInterface and reports that copy is
 * allowed; otherwise the action does nothing.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class CopyAction extends NspireAbstractAction {
	
	private static final long serialVersionUID = -4331065222763393926L;

	public CopyAction(NspireApplication app, String actionName) {
		super(app, actionName);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		// Popups for the window's execution context are dismissed first, even when nothing ends up
		// copied.
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
	    if (isCopyEnabled()){
	    	EditableInterface editable = (EditableInterface)mApp.getFocusManager().getCurrentFocusedComponent();
	    	editable.doCopy();
	
	    }
	}

	public boolean isCopyEnabled(){
		JComponent component = mApp.getFocusManager().getCurrentFocusedComponent();
		// A null focus or a non-editable component counts as copy disabled, which also stops the
		// cast in actionPerformed from failing.
		if(null != component && component instanceof EditableInterface){
			EditableInterface editable = (EditableInterface)component;
			return editable.isCopyEnabled();
		}
		return false;
		
	}
}
