package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action to suspend the running Lua script.
 * 
 */
public class SuspendLuaAction extends LuaAbstractAction {

	/**
	 * Create an instance of the suspend action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public SuspendLuaAction(LuaIdeApplication application) {
		// Unlike resume and the step actions, suspend starts enabled.
		super(application, LuaActions.SuspendScriptAction);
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

		// Suspend script
		if (focusedScript != null) {
			// Does nothing when no script has focus.
			focusedScript.suspendScript();
		}
	}
}
