package com.ti.et.phoenix.utils;

import com.ti.et.nspirews.NspireApplication;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for handling the files passed on the command line at application launch.
 */
public class AppLaunchUtils
{

	private static final Logger LOG = Logger.getLogger(NspireApplication.class.getSimpleName());
	/**
	 * Takes the command line arguments and returns a File array of the files that exist.
	 * 
	 * @param args the command line arguments
	 * @return -- null if no valid files were found.
	 */
	public static File[] parseCmdLineArgs(String[] args)
	{
		if (null == args || args.length == 0)
		{
			return null;
		}
		
		int index = 0;
		// The array is sized for every argument, so when some files are missing the trailing slots
		// stay null; callers must stop at the first null.
		File fileArray[] = new File[args.length];
		for (int i = 0; i < args.length; i++)
		{
			File file1 = new File(args[i]);
			if (!file1.exists())
			{
				LOG.severe("File does not exist to be loaded:" + file1.getAbsolutePath());
			} else
			{
				LOG.fine("File to load:" + file1.getAbsolutePath());
				fileArray[index++] = file1;
			}
		}
		
		// No existing file collapses to null rather than an all-null array, matching the
		// documented contract.
		if (index == 0)
		{
			fileArray = null;
			LOG.fine("No files to load from cmd line args...");			
		}
		return fileArray;
	}

	/**
	 * Decodes the arguments in place only when the encodedFilenames system property is exactly
	 * "true"; an argument that fails to decode keeps its original text.
	 */
	public static String[] decodeFileNames(String[] args)
	{
		boolean isFileNamesHex = false;
		final String sysProp = System.getProperty("encodedFilenames");
		if ((sysProp != null) && sysProp.equals("true"))
		{
			isFileNamesHex = true;
		}
		if (isFileNamesHex)
		{
			for (int i = 0; i < args.length; i++)
			{
				try
				{
					if (LOG.isLoggable(Level.FINEST))
					{
						LOG.finest("Before decode - Cmd line args[" + i + "]:" + args[i]);
					}
					args[i] = MessageUtils.decodeHexFilenameString(args[i]);
					if (LOG.isLoggable(Level.FINEST))
					{
						LOG.finest("After decode - Cmd line args[" + i + "]:" + args[i]);
					}
				} catch (RuntimeException e)
				{
					LOG.severe("Exception during decode filename:\n" + e.getMessage());
				}
			}
		}
		return args;
	}

}
