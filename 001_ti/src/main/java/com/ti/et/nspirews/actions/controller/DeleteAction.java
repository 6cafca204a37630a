/*
 * Deletes through the focused component when it implements EditableInterface and allows deletion.
 * The focus is read through mFocusManager, not through the application.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class DeleteAction extends NspireAbstractAction {

	private static final long serialVersionUID = -1630867447145187680L;

	public DeleteAction(NspireApplication app, String actionName) {
		// Passes 2009 as a third constructor argument, which CopyAction and CutAction do not.
		super(app, actionName, 2009);
	}

	public void actionPerformed(ActionEvent e) {
		// Popups are dismissed before the check, so they close even when delete is disabled.
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
	    if (isDeleteEnabled()){
	    	EditableInterface editable = (EditableInterface)mFocusManager.getCurrentFocusedComponent();
	    	editable.doDelete();
	
	    }
	}

	public boolean isDeleteEnabled(){
		JComponent component = mFocusManager.getCurrentFocusedComponent();
		if(null != component && component instanceof EditableInterface){
			EditableInterface editable = (EditableInterface)component;
			return editable.isDeleteEnabled();
		}
		return false;
		
	}
}
