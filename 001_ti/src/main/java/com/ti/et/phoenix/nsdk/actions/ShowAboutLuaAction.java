package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.AboutLuaDialog;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

/**
 * LuaAction to display an about box for the application
 * 
 * 
 * 
 */
public class ShowAboutLuaAction extends LuaAbstractAction {

	/**
	 * Create an instance of the about action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public ShowAboutLuaAction(LuaIdeApplication application) {
		// A new About dialog is created on every invocation.
		super(application, LuaActions.ShowAboutAction);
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
		// Display 'About' dialog box
		new AboutLuaDialog(luaIdeApp).setVisible(true);
	}
}
