package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * This class extends the LuaAbstractAction class for the Action of set script
 * label action
 * 
 * 
 * @see LuaAbstractAction
 */
public class SetScriptLabelAction extends LuaAbstractAction {

	/**
	 * Create an instance of the set label action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public SetScriptLabelAction(LuaIdeApplication application) {
		super(application, LuaActions.SetLabelAction);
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
		// Call rename script method
		if (focusedScript != null) {
			// Renames the focused script with the flag set to true. Does nothing when no script
			// has focus.
			focusedScript.renameScript(true);
		}

	}
}
