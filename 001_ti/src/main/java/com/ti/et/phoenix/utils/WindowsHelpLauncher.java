package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper to launch the user's help viewer and navigate to the Help file on
 * Windows. The PDF help file and URLs are opened through rundll32.
 * 
 * 
 */
class WindowsHelpLauncher extends HelpLauncher {
	private static final Logger LOG = Logger.getLogger("WindowsHelplauncher");
	/**
	 * The trailing space separates the command from the quoted path appended in launch.
	 */
	private static final String helpCmd = "rundll32 SHELL32.DLL,ShellExec_RunDLL ";
	private static final String helpExt = ".pdf";
	private static final boolean explicitLocale = true;

	/**
	 * Builds the name of the helpfile in dir from name and the language of
	 * the given locale; for the default countries GB, CN and TW the country
	 * is appended as well.
	 * 
	 * @param dir
	 * @param name
	 * @param locale
	 * @return the help file; it may not exist.
	 */
	public static File getHelpFile(File dir, String name, Locale locale) {
		String fileend = "", suffix = "_" + locale.getLanguage().toUpperCase();

		// The country suffix uses the default locale's country even when an English fallback
		// locale is passed. Example: default en_GB with name "Help" gives Help_EN_GB.pdf.
		if (Locale.getDefault().getCountry().toUpperCase().equals("GB")
				|| Locale.getDefault().getCountry().toUpperCase().equals("CN")
				|| Locale.getDefault().getCountry().toUpperCase().equals("TW")) {
			suffix = suffix + "_"
					+ Locale.getDefault().getCountry().toUpperCase();
		}
		return new File(dir, name + suffix + helpExt);
	}

	/**
	 * Opens the help file for the default locale, falling back to English.
	 */
	@Override
	public void launch(File dir, String name) {
		File f;

		f = getHelpFile(dir, name, Locale.getDefault());
		// fallback to EN if file not found.
		if (!f.exists())
			f = getHelpFile(dir, name, Locale.ENGLISH);

		Runtime runtime = Runtime.getRuntime();

		try {
			LOG.info("Launching Help:" + f.getAbsolutePath());
			// The path is quoted so spaces in directory names stay one argument.
			runtime.exec(helpCmd + "\"" + f.getAbsolutePath() + "\"");
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot launch help", e);
		}
	}

	/**
	 * Opens a URL with the system's default handler through rundll32.
	 * 
	 * @param urlStr -
	 *            URL to pass to the command to open
	 */
	@Override
	public void launchURL(String urlStr) {
		Runtime runtime = Runtime.getRuntime();
		try {
			// The URL is appended unquoted and Runtime.exec splits on whitespace, so a URL
			// containing spaces is broken into several arguments.
			runtime.exec("rundll32 url.dll,FileProtocolHandler " + urlStr);
		} catch (IOException ex) {
			LOG.log(Level.SEVERE, "error launching help url:", ex);
		}

	}
}
