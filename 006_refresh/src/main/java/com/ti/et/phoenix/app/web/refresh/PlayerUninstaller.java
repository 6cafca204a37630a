/*
 * Entry point for a JNLP extension installer: with the argument "install" it reports the
 * installation as failed, otherwise it constructs PlayerRefreshDesktop and resets the player's
 * refresh preference.
 */
package com.ti.et.phoenix.app.web.refresh;

import javax.jnlp.ExtensionInstallerService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

public class PlayerUninstaller {

	PlayerUninstaller() {
	      //report this installation as not succeeded
        try {
		ExtensionInstallerService extensionService = 
		(ExtensionInstallerService)ServiceManager.lookup("javax.jnlp.ExtensionInstallerService");
        	
        extensionService.hideProgressBar();
        extensionService.installSucceeded(false);
        }
        catch (UnavailableServiceException ue) {
        	ue.printStackTrace();
        }
    }
	
	public static void main(String[] args) {
		// At least one argument is required, or args[0] throws.
		if (args[0].equals("install")) new PlayerUninstaller();
		else {
			new PlayerRefreshDesktop();
			PlayerRefreshUtil.resetRefreshProperty();
		}
	}

}
