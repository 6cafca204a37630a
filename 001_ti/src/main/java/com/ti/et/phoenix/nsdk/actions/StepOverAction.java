package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * Action for stepping over.
 * 
 */
public class StepOverAction extends LuaAbstractAction {

	/**
	 * The serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create an instance of the Step Over action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public StepOverAction(LuaIdeApplication application) {
		// Disabled at construction. It must be enabled elsewhere when stepping becomes possible.
		super(application, LuaActions.StepOverAction);

		// Disable Step Over buttons at start up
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

		// Step Over
		if (focusedScript != null) {
			// Steps over in the focused script only. Does nothing when no script is focused.
			focusedScript.stepOver();
		}

	}

}
