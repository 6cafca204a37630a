package com.ti.et.windows.utilities;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a file in the application the desktop associates with it.
 */
public class CustomOpenFileProcess
{
	/**
	 * Throws when the desktop cannot open the file, so the caller can fall back to its own command.
	 */
	public void createOpenFileProcess(File fileToOpen) throws IOException
	{
		// Besides IOException, this throws unchecked exceptions when the desktop is unsupported,
		// the file does not exist or it is null.
		Desktop.getDesktop().open(fileToOpen);
	}
}
