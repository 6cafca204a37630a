package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * The action for printing all of the script.
 * 
 * 
 */
public class PrintScriptAction extends LuaAbstractAction {

	/**
	 * Create an instance of the print action for a Lua IDE Application
	 * 
	 * 
	 * @param application
	 */
	public PrintScriptAction(LuaIdeApplication application) {
		super(application, LuaActions.PrintAction);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		// The focused script lookup and any no-focus handling happen inside the application, not
		// in this action.
		luaIdeApp.printFocusedScript();

	}

}
