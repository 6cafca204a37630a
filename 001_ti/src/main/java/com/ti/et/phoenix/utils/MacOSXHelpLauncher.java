package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper to open the help file and URLs on Mac OS X with the "open" command.
 */
class MacOSXHelpLauncher extends HelpLauncher {
	private static final Logger LOG = Logger.getLogger("MacOSXHelplauncher");
	private static final String helpCmd = "open";
	private static final String helpExt = ".pdf";

	@Override
	public void launch(File dir, String name) {
		// For a French default locale this is name_FR.pdf. When that file is missing, name_EN.pdf
		// is used.
		File f = new File(dir, name + "_" + Locale.getDefault().getLanguage().toUpperCase() + helpExt);
		// fallback to EN if file not found.
		if (!f.exists())
			f = new File(dir, name + "_EN" + helpExt);
		try {
			LOG.info("Launching Help:" + f.getAbsolutePath());
			// The array form passes a path containing spaces as a single argument.
			Runtime.getRuntime().exec(new String[] { helpCmd, f.getAbsolutePath() });
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot launch help", e);
		}
	}

	@Override
	public void launchURL(String urlStr) {
		try {
			// A failure to start "open" is logged and not thrown.
			Runtime.getRuntime().exec(new String[] { helpCmd, urlStr });
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot launch URL", e);
		}
	}
}
