package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.utils.HelpLauncher;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

public class ShowLuaAPIHelpAction extends LuaAbstractAction {

	/**
	 * Create an instance of the Show Lua API help action for a Lua IDE
	 * Application
	 * 
	 * @param application
	 */
	public ShowLuaAPIHelpAction(LuaIdeApplication application) {
		// The URL comes from the message bundle, not from code.
		super(application, LuaActions.ShowAPIHelpAction);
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

		// Display the Lua API documentation
		String helpUrl = MessageUtils.lookupMessage("action.simulation.help.api.url"); //$NON-NLS-1$
		// Help opens through the OS-specific launcher.
		HelpLauncher helpLauncher = HelpLauncher.getOSHelpLauncher();
		helpLauncher.launchURL(helpUrl);
	}
}
