package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.util.JarExtractor;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

/**
 * This utility class provides supported file type utilities.
 * 
 */
public class SupportedFileTypes
{
	
	/**
	 * Map files are matched case-insensitively; isQualifiedBackupFile accepts them inside a backup
	 * archive alongside document files.
	 */
	public static String bckFileMapExt = ".bin";
	public static String docExt = ".tns";
	/**
	 * Only isDocumentFileTypeSupported consults these, so isDocumentFileType and
	 * isFileTypeTransferable still return false for them.
	 */
	public static String[] convertibleFileExt = {".edc", ".fig"};
	
	
	// Device OS file extensions
	public final static String osExt = ".tnc";
	public final static String osExtNonCAS = ".tno";
	
	public final static String osExtColor = ".tcc";
	public final static String osExtNonCASColor = ".tco";	
	
	public final static String osExtCm = ".tmc";
	public final static String osExtNonCASCm = ".tmo";	
	
	public final static String osExtLabCradle = ".tlo";
	public final static String []osExtensions = {osExt, osExtNonCAS, osExtColor, osExtNonCASColor, osExtCm, osExtNonCASCm, osExtLabCradle};
	
	// OS image and manifest names
	static String osImgExt = ".img";
	static String osManStr = "manifest_img";	
	
	public static String backupExt = ".tnb";
	
	
	
	/**
	 * The value may list several extensions separated by ";", each with its leading dot.
	 * isDocumentFileType splits on that separator and compares each entry case-insensitively.
	 */
	public static void setDocExt(String docExt) 
	{
		SupportedFileTypes.docExt = docExt;
	}

	public static String getDocExt()
	{
		return docExt;
	}

	/**
	 * Gets supported OS file extensions.
	 * 
	 * @return Supported file extensions.
	 */
	public static String[] getOSExt() 
	{
		return osExtensions;
	}

	
	/**
	 * Use this function to check if the file type can be transfered to the device.
	 * 
	 * @param file, file to check for transferability.
	 * @return				True if the file type can be transfered, else, false if one falls under the non-transferable file types.
	 */

	static boolean isFileTypeTransferable(String file)
	{
		boolean retValue = false;

		if (!isDocumentFileType(file))
		{
			//default to not transferrable
			retValue = false;
		}
		else
		{
			//can be transferrable
			retValue = true;
		}

		return retValue;
	}


	/**
	  * Purpose: Check for supported/unsupported OS file types.
	  * Category: Function.
	  *    Input: fileName - File Name.
	  *   Output: Boolean.
	  * 			True if the file is a valid supported OS file type.
	  * 			False if otherwise.
	  */
	public static boolean isOSType(String fileName)
	{
		boolean retVal = false;

		String fileExt = null;
		
		// Get supported OS file extensions.
		String []osFileExt = getOSExt();

		// Matching ignores case, so "X.TNC" counts as an OS file.
		for (int index = 0; index < osFileExt.length; index++)
		{
			fileExt = osFileExt[index];
			// Compare every supported OS file extension with the given.
			if (getFileExtension(fileName).equalsIgnoreCase(fileExt))
			{
				retVal = true;

				break;
			}
		}
		return retVal;
	}

	
	/**
	 * Purpose: Check for supported/unsupported document file types, including convertible ones.
	 * Category: Function.
	 *    Input: filename - File name.
	 *   Output: Boolean.
	 * 				True if the file is a valid supported document file type.
	 * 				False if otherwise.
	 */
	public static boolean isDocumentFileTypeSupported(String filename) 
	{
		boolean retVal = isDocumentFileType(filename);		

		if (!retVal) // Check if it is convertible.
		{
			retVal = evaluateDocumentExtension(filename, convertibleFileExt);
		}

		return retVal;
	}

	
	/**
	 * Purpose: Check for supported/unsupported document file types.
	 * Category: Function.
	 *    Input: filename - File name.
	 *   Output: Boolean.
	 * 				True if the file is a valid supported document file type.
	 * 				False if otherwise.
	 */
	public static boolean isDocumentFileType(String filename)
	{
		// A value holding two extensions separated by ";" yields two entries, and either one
		// matches.
		return evaluateDocumentExtension(filename, getDocExt().split(";"));

	}
	
	
	private static boolean evaluateDocumentExtension(String filename, String[] extensions)
	{
		boolean retVal = false;
		
		for (int index = 0; index < extensions.length; index++) 
		{
			String validExt = extensions[index];
			
			// Compare every supported document file extension with the given.
			if (getFileExtension(filename).equalsIgnoreCase(validExt)) 
			{ 
				retVal = true;
				
				break;
			}
		}
		
		return retVal;
	}

	/**
	 * Purpose: This method evaluates if the given file name is bin file type.
	 * Category: Function
	 *    Input: filename - full file name with extension
	 *   Output: true, if the passed parameter is a file with bin extension
	 */
	public static boolean isBackupMapFile(String filename)
	{
		boolean retVal = false;

		if (getFileExtension(filename).equalsIgnoreCase(bckFileMapExt)) 
		{ 
			retVal = true;
		}
		
		return retVal;
	}
	/**
	 * Purpose: This method evaluates if the given file name is backup file type.
	 * Category: Function
	 *    Input: filename - full file name with extension
	 *   Output: true, if the passed parameter is a file with backup file extension
	 */
	public static boolean isBackupFileType(String filename)
	{
		// Unlike the map and document checks, this comparison is case-sensitive, so ".TNB" does
		// not match.
		boolean retVal = false;
		
		String fileExt = getFileExtension(filename);
	
		if(fileExt.equals(backupExt) )
		{
			retVal = true;
		}	
		return retVal;
	}
	
	public static boolean isOSIMGType(String filename)
	{
		boolean retVal = false;
		
		String fileExt = getFileExtension(filename);
	
		// This comparison is case-sensitive, like the backup check.
		if(fileExt.equals(osImgExt))
		{
			retVal = true;
		}	
		return retVal;
	}
	
	public static boolean isOSMANType(String filename)
	{
		boolean retVal = false;
		
		String fileExt = getFileExtension(filename);
	
		// getFileExtension never returns null, so this only tests for a name without an extension.
		// The name is lower-cased first, so "Manifest_IMG" matches, but "manifest_img.x" never
		// does.
		if(fileExt == null || fileExt.length() == 0)
		{
			if(filename.toLowerCase().equals(osManStr))
				retVal = true;
		}	
		return retVal;
	}	

	
	/**
	 * Returns the text from the last dot onward, dot included: "a.b.tns" gives ".tns". A name with
	 * no dot, or whose only dot is at index 0 (".tns"), gives "". A null name throws.
	 */
	public static String getFileExtension(String file)
	{
		String retVal = "";
		String extString = null;

			int i = file.lastIndexOf('.');

			if (i > 0)
			{
				extString = file.substring(i);
				
				retVal = extString;
			}

		return retVal;
	}
	
	/**
	 * Returns the name without its last extension: "a.b.tns" gives "a.b". A name with no dot, or
	 * with only a leading dot, is returned unchanged.
	 */
	public static String getFileNameNoExt(String file)
	{
		String retVal = null;
		
			
		int i = file.lastIndexOf('.');

			if (i > 0)
			{
				retVal = file.substring(0, i);
			}
			else
				retVal = file;
		
		return retVal;
	}
	
	/**
	 * True only if every non-directory entry is a document file or a map file. An archive with no
	 * entries gives true. The method stops at the first other entry. An IOException while reading
	 * gives false.
	 */
	public static boolean isQualifiedBackupFile(File file)
	{
		boolean retVal = true; 
		
		try  
		{
			Enumeration entries = JarExtractor.constructZipFileObj(file).entries(); 
	
			while (entries.hasMoreElements()) 
			{ 
				Object obj = entries.nextElement(); 
	
				if (obj instanceof ZipEntry) 
				{ 
					ZipEntry fileInZip = (ZipEntry) obj; 
	
					// Skip directories 
					if (!fileInZip.isDirectory()) 
					{ 
						String filename = fileInZip.getName();
	
						// Check the filename for valid extensions 
						if (!(SupportedFileTypes.isDocumentFileType(filename) || 
								SupportedFileTypes.isBackupMapFile(filename)))
						{
							retVal = false;
							
							return retVal;
						}
					} 
				} 
			} 
		}
		catch (IOException e)
		{
			retVal = false;
		}
		return retVal;
	}
}
