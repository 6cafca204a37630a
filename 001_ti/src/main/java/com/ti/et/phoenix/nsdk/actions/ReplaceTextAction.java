package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action for replacing text and updating the component UI.
 * 
 * @see LuaAbstractAction
 */
public class ReplaceTextAction extends LuaAbstractAction {
	/**
	 * Create an instance of the replace text action for a Lua IDE Application
	 * 
	 * @param application
	 *            Object reference to the parent application.
	 */
	public ReplaceTextAction(LuaIdeApplication application) {
		super(application, LuaActions.ReplaceTextAction);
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
		// Replace the specified text
		if (focusedScript != null) {
			// Text replacement works on the focused script only. Nothing happens when none is
			// focused.
			focusedScript.ReplaceText();
		}
	}
}
