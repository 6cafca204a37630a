package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action for setting (saving) the focused script.
 * 
 * 
 * @see LuaAbstractAction
 */
public class SetScriptLuaAction extends LuaAbstractAction {

	private static final long serialVersionUID = -5051447549706328468L;

	/**
	 * Create an instance of the set script action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public SetScriptLuaAction(LuaIdeApplication application) {
		super(application, LuaActions.SetScriptAction);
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

		// Saving acts on whichever script the application reports as focused at the time of the
		// call.
		luaIdeApp.saveFocusedScript();

	}

}
