package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action to paste the buffer into the focused script and update
 * the component UI.
 * 
 * @see LuaAbstractAction
 */
public class PasteLuaAction extends LuaAbstractAction {

	/**
	 * Create an instance of the paste action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public PasteLuaAction(LuaIdeApplication application) {
		super(application, LuaActions.PasteAction);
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
		// Paste from the clipboard
		if (focusedScript != null) {
			// Does nothing when no script has focus.
			focusedScript.paste();
		}
	}

}
