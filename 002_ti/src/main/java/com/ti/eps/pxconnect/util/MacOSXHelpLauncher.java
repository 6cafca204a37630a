/*
 * Opens a locale-specific HTML help page on a Mac by running the open command in the page's
 * folder. The command runs on its own thread, so launch returns at once. The file name is built
 * from the help name, the default language and, for a few countries, the country code.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

@Deprecated
class MacOSXHelpLauncher extends HelpLauncher {
	private static final Logger LOG = Logger.getLogger("MacOSXHelplauncher");
	private static final String helpCmd = "open ";
	private static final String helpExt = "htm";

	public static File getHelpFile(String parentFolder, String fileName, String ext) {
		try {
			// Get help path
			File helpDir = new File(parentFolder);
			String path = helpDir.getAbsolutePath() + File.separator + fileName + "." + ext;
			return new File(path);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Exception getting help path:", e);
		}
		return null;
	}

	@Override
	public void launch(final File parentFolder, final String helpName) {
		Thread helpThread = new Thread() {
			@Override
			public void run() {
				// append locale to file name
				String fileName = helpName + "_" + Locale.getDefault().getLanguage().toUpperCase();
				// Only these four countries add a country suffix: help name "guide" in English
				// with country GB becomes guide_EN_GB.htm, while English with country US stays
				// guide_EN.htm.
				if (Locale.getDefault().getCountry().toUpperCase().equals("BE")
						|| Locale.getDefault().getCountry().toUpperCase().equals("GB")
						|| Locale.getDefault().getCountry().toUpperCase().equals("CN")
						|| Locale.getDefault().getCountry().toUpperCase().equals("TW")) {
					fileName = fileName + "_" + Locale.getDefault().getCountry().toUpperCase();
				}

				File helpFile = getHelpFile(parentFolder.getAbsolutePath(), fileName, helpExt);
				// getHelpFile returns null only when building the path throws.
				if (helpFile == null) {
					LOG.severe("Unable to launch, helpFile is null:" + helpName + "_"
							+ Locale.getDefault().getLanguage().toUpperCase());
					return;
				}
				try {
					LOG.info("Launching Help:" + helpCmd + helpFile.getAbsolutePath());
					// Only the file name is passed, and the parent folder is set as the working
					// directory, so the command resolves the name there.
					Runtime.getRuntime().exec(helpCmd + helpFile.getName(), null, helpFile.getParentFile());
				} catch (Exception e) {
					LOG.log(Level.SEVERE, "error launching help:", e);
				}
			}
		};

		helpThread.start();
	}
}
