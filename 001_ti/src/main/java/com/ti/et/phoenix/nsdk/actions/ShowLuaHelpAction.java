package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.utils.HelpLauncher;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Action to display help for the application
 * 
 * 
 * 
 */
public class ShowLuaHelpAction extends LuaAbstractAction {

	/**
	 * Create an instance of the Show help action for a Lua IDE Application
	 * 
	 * @param application
	 */
	public ShowLuaHelpAction(LuaIdeApplication application) {
		super(application, LuaActions.ShowHelpAction);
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

		// Display the application documentation
		String helpFile = MessageUtils.lookupMessage("action.help" + ProductConfig.getConfigResourceSuffix(".filename")); //$NON-NLS-1$ //$NON-NLS-2$

		// The help directory is the install path with "help" appended directly. The install path
		// must therefore end with a separator, or the directory name is malformed.
		String installPath = UserPropertyManagement.getInstallPath();
		
		HelpLauncher helpLauncher = HelpLauncher.getOSHelpLauncher();
		// The file name comes from a message key whose suffix is chosen by the product
		// configuration.
		helpLauncher.launch(new File(installPath+"help"), helpFile); //$NON-NLS-1$

	}
}
