package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * Action for stepping into.
 * 
 */

public class StepIntoAction extends LuaAbstractAction {

	/**
	 * The serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create an instance of the Step Into action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public StepIntoAction(LuaIdeApplication application) {
		// Disabled at construction. It must be enabled elsewhere when stepping becomes possible.
		super(application, LuaActions.StepIntoAction);

		// Disable Step Into buttons at start up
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

		// Query the invoking script's widget reference
		luaIdeApp.getActiveWidgetReference();

		// Get the focused script
		LuaCodeEditorDocumentComponent focusedScript = luaIdeApp.getFocusedScript();

		// Step Into
		if (focusedScript != null) {
			// Steps into the focused script only. Does nothing when no script is focused.
			focusedScript.stepInto();
		}

	}

}
