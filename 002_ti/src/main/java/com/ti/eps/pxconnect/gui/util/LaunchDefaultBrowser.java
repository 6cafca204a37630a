/*
 * Opens a URL in the system's default handler. On Mac it uses FileManager.openURL; elsewhere it
 * runs explorer.exe with the URL as its argument. Failures are logged as warnings and never thrown
 * to the caller.
 */
package com.ti.eps.pxconnect.gui.util;

import com.apple.eio.FileManager;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LaunchDefaultBrowser {
	private static final Logger logger = Logger.getLogger(LaunchDefaultBrowser.class.getName());

	/**
	 * Launches a default web browser.
	 */
	public static void launchDefaultBrowser(final String url) {
		// A null URL does nothing.
		if (url == null) return;
					if (PlatformManagement.isMac())
					{
						try
						{
							FileManager.openURL(url);
						}
						catch (IOException e)
						{
							logger.log(Level.WARNING,"Could not launch web browser");
							e.printStackTrace();
						}
					}
					else
					{
						final String[] preCmd = new String[] {"explorer.exe",};
						final String[] cmdLine = new String[preCmd.length + 1];
						
						System.arraycopy(preCmd, 0, cmdLine, 0, preCmd.length);

						// cmdLine is preCmd plus one slot, giving {"explorer.exe", url}.
						cmdLine[cmdLine.length - 1] = url;

						try
						{
							Runtime.getRuntime().exec(cmdLine);
						}
						catch (Exception e)
						{
							logger.log(Level.WARNING,"Could not launch web browser");
							e.printStackTrace();
						}
					}
		}
}
