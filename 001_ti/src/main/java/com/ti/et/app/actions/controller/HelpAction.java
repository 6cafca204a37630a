/*
 * Action that opens the local help. It builds the message key "action.help" plus the
 * product-config suffix for ".filename" and looks up the help file name under that key. It then
 * asks the platform help launcher to open that file inside the help folder of the install path.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.HelpLauncher;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;

public class HelpAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 8971896720369731716l;

	public HelpAction(Application app, String resourceName) {
		super(app.getResourceManager(), resourceName);
	}

	public void actionPerformed(ActionEvent e) {
		String location   = null;
		String guidePath= null;

		String filename 	 = null;

		location = "action.help" + ProductConfig.getConfigResourceSuffix(".filename");

		filename = MessageUtils.lookupMessage(location);

		guidePath = UserPropertyManagement.getInstallPath() + "help";

		HelpLauncher.getOSHelpLauncher().launch(new File(guidePath), filename);
	}
}
