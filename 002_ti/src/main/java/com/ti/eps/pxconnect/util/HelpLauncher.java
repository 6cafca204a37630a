package com.ti.eps.pxconnect.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

@Deprecated
public abstract class HelpLauncher {
	public static final Logger m_logger = Logger.getLogger(HelpLauncher.class.getName());
	public static final String helpExt = "htm";

	abstract public void launch(File parentFolder, String helpFileName);

	/**
	 * Returns null on any OS that is neither Mac OS X nor Windows, so callers must check.
	 */
	public static HelpLauncher getOSHelpLauncher() {
		HelpLauncher helpLauncher = null;
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.indexOf("mac os x") != -1) {
			helpLauncher = new MacOSXHelpLauncher();
		} else if (osName.indexOf("windows") != -1) {
			helpLauncher = new WindowsHelpLauncher();
		}

		return helpLauncher;
	}

	/*
	 * Get the install path of this app: the folder two levels above the jar
	 * (or class folder) this class was loaded from.
	 */

	public static String getInstallPath() {
		String strInstallPath = "";
		try {
			URI uri = HelpLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
			File file = new File(uri.getPath());
			// Two levels up from the code source: for a jar in install/lib, this gives install/
			// with a trailing separator.
			strInstallPath = file.getParentFile().getParent() + File.separatorChar;
			// Undoes the URL escaping of spaces that may remain in the path.
			strInstallPath = strInstallPath.replaceAll("%20", " "); // handle
																	// folder
																	// name with
																	// space
		} catch (URISyntaxException e) {
		}
		return strInstallPath;
	}
}
