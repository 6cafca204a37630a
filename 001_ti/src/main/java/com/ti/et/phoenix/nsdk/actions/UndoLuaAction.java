package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action to undo the previous edit and update the component UI.
 * 
 * @see LuaAbstractAction
 */
public class UndoLuaAction extends LuaAbstractAction { 
	
	/**
	 * Create an instance of the undo action for a Lua IDE Application
	 * @param application
	 */
	public UndoLuaAction(LuaIdeApplication application) {
		super(application, LuaActions.UndoAction);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Get the focused script
		LuaCodeEditorDocumentComponent focusedScript=luaIdeApp.getFocusedScript();
		// Undo
		if(focusedScript != null) {
			// Undo acts only on the focused script. With no focus the action is a no-op.
			focusedScript.undo();
		}
	}
}
