package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action to resume the running Lua script from start or from the last
 * suspended point.
 * 
 * 
 */
public class ResumeLuaAction extends LuaAbstractAction {

	/**
	 * Create an instance of the resume action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public ResumeLuaAction(LuaIdeApplication application) {
		// The action starts disabled. Other code must enable it once a script can be resumed.
		super(application, LuaActions.ResumeScriptAction);

		// Disabled at start up
		this.setEnabled(false);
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

		// Resume script
		if (focusedScript != null) {
			// Does nothing when no script has focus.
			focusedScript.resumeScript();
		}
	}
}
