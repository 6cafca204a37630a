package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper to open the help file and URLs on Unix and Linux with the desktop's "xdg-open".
 */
class UnixHelpLauncher extends HelpLauncher {
	private static final Logger LOG = Logger.getLogger("UnixHelplauncher");
	private static final String helpCmd = "xdg-open";
	private static final String helpExt = ".pdf";

	/**
	 * Opens dir/name_XX.pdf for the default language XX, falling back to English.
	 */
	@Override
	public void launch(File dir, String name) {
		// For a German default locale this is name_DE.pdf. When that file is missing, name_EN.pdf
		// is used.
		File f = new File(dir, name + "_" + Locale.getDefault().getLanguage().toUpperCase() + helpExt);
		if (!f.exists())
			f = new File(dir, name + "_EN" + helpExt);
		LOG.info("Launching Help:" + f.getAbsolutePath());
		// The file path goes through launchURL, so xdg-open opens it with the desktop's PDF viewer
		// and any failure is logged there.
		launchURL(f.getAbsolutePath());
	}

	@Override
	public void launchURL(String urlStr) {
		try {
			// The array form passes the argument whole, even when it contains spaces.
			Runtime.getRuntime().exec(new String[] { helpCmd, urlStr });
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot launch " + urlStr, e);
		}
	}
}
