package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

@Deprecated
class WindowsHelpLauncher extends HelpLauncher 
{
	/**
	 * Always true, so launch always looks for a localized file first.
	 */
	private static final boolean explicitLocale = true; // use explicitLocale as switch 
														// between help launching methods.
														
	// ========== 
	// Class 
	// ========== 
	
	/** 
	 * Return a help file, localized by language.
	 * 
	 * @param helpDirectory the directory containing the help file.
	 * @param base the help file base name.
	 * @param locale the desired locale.
	 * @return a help file with the following path:  helpDirectory + base name + "_" + language + ".htm"
	 */
	public static File getHelpFile(File helpDirectory, String base, Locale locale) {
		// Only the language code is used, e.g. a French locale gives "_fr", so base "help" becomes
		// "help_fr.htm".
		String locale1 = "_" + locale.getLanguage();
		String name = base + locale1 + "." + "htm";
		return new File(helpDirectory, name);
	}

	// ========== 
	// Instance 
	// ========== 

	/**
	 * Display the Help.
	 */
	@Override
	public void launch(File helpDirectory, String base) {
		// use explicitLocale as switch between help launching methods.
		File f = explicitLocale ? getHelpFile(helpDirectory, base, Locale.getDefault()) : new File(helpDirectory, base);
		if (!f.exists()) {
			// Falls back to the English file, which is also not checked for existence.
			f = getHelpFile(helpDirectory, base, Locale.ENGLISH);
		}
		String[] cmd = new String[2];
		cmd[0] = "explorer.exe";
		cmd[1] = f.getAbsolutePath();
		Runtime rt = Runtime.getRuntime();
		try {
			// Any launch failure is silently ignored.
			rt.exec(cmd);
		} catch (IOException ex) {
		}

	}
}
