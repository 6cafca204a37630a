package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action to redo the previous undone edit and update the component UI.
 * 
 * @see LuaAbstractAction
 */
public class RedoLuaAction extends LuaAbstractAction {

	/**
	 * Create an instance of the redo action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public RedoLuaAction(LuaIdeApplication application) {
		super(application, LuaActions.RedoAction);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Get the focused script
		LuaCodeEditorDocumentComponent focusedScript = luaIdeApp.getFocusedScript();
		// Redo
		if (focusedScript != null) {
			// Redo applies only to the focused script. With no focused script the action is a
			// no-op.
			focusedScript.redo();
		}
	}
}
