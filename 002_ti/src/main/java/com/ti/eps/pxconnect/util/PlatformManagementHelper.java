/*
 * Works out where the application keeps its files on the current platform and creates those
 * folders on demand; it also opens files or moves them to the trash through the platform's own
 * mechanisms. Mac paths come from FileManager.findFolder with four-character folder codes packed
 * into ints, and fall back to fixed paths under the home folder. Other systems use system
 * properties and FileSystemView. Every getApplication… path is built by appending resource-bundle
 * names to a base folder and ends with a separator.
 */
package com.ti.eps.pxconnect.util;

import com.apple.eio.FileManager;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.Shell32;
import com.sun.jna.platform.win32.ShellAPI;
import com.ti.eps.util.FileCopy;
import com.ti.eps.util.FileUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

/*
 * This helper determines some information about the platform the application
 * is running on, such as the location of its folders.
 */

public class PlatformManagementHelper implements IPlatformManagementHelper {
	/*
	 * OS Specific Mac folder codes defined by the OS
	 */
	private static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref");
	/**
	 * These static initializers call getIntFromMacOsType, which is declared lower down; that is
	 * allowed because it is a static method.
	 */
	private static final int ksMacFolderCodeDocuments = getIntFromMacOsType("docs");
	private static final int ksMacFolderCodeApplicationSupport = getIntFromMacOsType("asup");

	/*
	 * Constants not defined by the OS, but used with OS folder code constants
	 */
	private static final short ksMacDomainUser = (short) 0x8005;
	/**
	 * Read once at class load; the Mac fallbacks append fixed subpaths to it.
	 */
	private static final String ksHomeFolderPath = System.getProperty("user.home");

	/*
	 * Constants used for handling the Trashcan
	 */
	private static final int ksMacFolderCodeUserTrash = getIntFromMacOsType("trsh");

	protected static final Logger logger = Logger.getLogger("PlatformManagementHelper");

	/*
	 * isMac ( ) <p> Check if the application is running on a Mac.
	 */
	@Override
	public boolean isMac() {
		// A missing os.name makes startsWith throw, and the catch turns that into false.
		boolean mac = false;
		try {
			String os = System.getProperty("os.name");
			if (os.startsWith("Mac OS")) {
				mac = true;
			}
		} catch (Exception e) {
		}

		return mac;
	}

	/*
	 * isIntel ( ) <p> Check if the host operating system uses Intel processors.
	 */
	@Override
	public boolean isIntel() {
		boolean intel = false;
		try {
			String arch = System.getProperty("os.arch");
			// Any architecture containing i386 or x86 counts, so x86_64 also gives true; a missing
			// property gives false.
			if (arch.contains("i386") || arch.contains("x86")) {
				intel = true;
			}
		} catch (Exception e) {
		}

		return intel;
	}

	/**
	 * @return the folder corresponding to the user's preferences
	 */
	public String getPreferencesFolder() {
		String prefFolder = null;
		if (isMac()) {
			try {
				// If the user-domain preferences folder is not found, the fallback is
				// Library/Preferences under the home folder.
				prefFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeUserPreferences, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				prefFolder = ksHomeFolderPath + "/Library/Preferences";
			}
		} else {
			// On other systems a user.appdata.path property wins if it is set; otherwise
			// "Application Data" under the home folder is used.
			prefFolder = System.getProperty("user.appdata.path");
			if (null == prefFolder) {
				prefFolder = ksHomeFolderPath + File.separator + "Application Data";
			}
		}
		return prefFolder;
	}

	/**
	 * @return the temporary folder to be used by the application
	 */
	public java.io.File getTempFolder() {
		File tempFile = null;
		try {
			String strTempFolder = "";
			if (isMac()) {
				strTempFolder = System.getProperty("java.io.tmpdir");
			} else {
				strTempFolder = System.getProperty("java.io.tmpdir");
			}

			String appTempFolderName;
			// A separator is added only when the temp path lacks one: "/tmp" becomes "/tmp/"
			// followed by the vendor and preference folder names, while "/tmp/" is used as it is.
			if (strTempFolder.lastIndexOf(File.separatorChar) == strTempFolder.length() - 1) {
				// there is already a '\' at the end
				appTempFolderName = strTempFolder + "Texas Instruments" + File.separatorChar
						+ ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
			} else {
				appTempFolderName = strTempFolder + File.separatorChar + "Texas Instruments" + File.separatorChar
						+ ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
			}

			tempFile = new File(appTempFolderName);
			// mkdirs returns false both on failure and when the folder already exists, so
			// existence is checked afterwards; a missing folder or any exception yields null.
			tempFile.mkdirs();
			if (!tempFile.exists()) {
				tempFile = null;
			}
		} catch (Exception e) {
			tempFile = null;
		}
		return tempFile;
	}

	/**
	 * @return the application preferences folder
	 */
	public String getApplicationPreferencesFolder() {
		String strAppPreferencesFolderName = null;
		// Joins the platform preferences folder, a fixed vendor folder and the
		// Prompt.StartDirPreference string, and creates the result if it is absent.
		strAppPreferencesFolderName = getPreferencesFolder() + File.separatorChar + "Texas Instruments"
				+ File.separatorChar + ResourceManagement.getRes().getString("Prompt.StartDirPreference")
				+ File.separatorChar;
		File appPreferencesFolder = new File(strAppPreferencesFolderName);
		if (!appPreferencesFolder.exists()) {
			appPreferencesFolder.mkdirs();
		}

		return strAppPreferencesFolderName;
	}

	public String getDocumentsFolder() {
		String folder = "";
		if (this.isMac()) {
			try {
				folder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeDocuments, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				folder = ksHomeFolderPath + "/Documents";
			}
		} else {
			folder = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
		}

		return folder;
	}

	/**
	 * Creates the folder and any missing parents; failures are ignored, so callers get the path
	 * whether or not it exists.
	 */
	private void getDir(final String logDirectory) {

		// Create the directory if it does not exist
		File dir = new File(logDirectory);

		if (!dir.exists()) {
			dir.mkdirs();
		}

	}

	public String getApplicationLogsFolder() {
		// Logs go in a Logs subfolder of the Prompt.StartDir folder under the user's documents
		// folder.
		final String logDirectory = getDocumentsFolder() + File.separatorChar
				+ ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar + "Logs"
				+ File.separatorChar;

		getDir(logDirectory);

		return logDirectory;
	}

	/**
	 * @return the root folder for application documents such as backups,
	 *         restores and captures.
	 */
	public String getApplicationDocumentsFolder() {
		// Root for backups, restores, captures and downloads; each of those appends its own
		// resource-named subfolder to this path.
		final String folder = getDocumentsFolder() + File.separatorChar
				+ ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;

		getDir(folder);
		return folder;
	}

	/**
	 * @return the folder corresponding to the user's backups
	 */
	public String getApplicationDocumentsBackupFolder() {
		final String backupFolder = getApplicationDocumentsFolder() + File.separatorChar
				+ ResourceManagement.getRes().getString("Prompt.StartBackupsDir") + File.separatorChar;

		getDir(backupFolder);

		return backupFolder;
	}

	/**
	 * @return the folder corresponding to the user's restores
	 */
	public String getApplicationDocumentsRestoreFolder() {
		final String restoreFolder = getApplicationDocumentsFolder() + File.separatorChar
				+ ResourceManagement.getRes().getString("Prompt.StartRestoreDir") + File.separatorChar;

		getDir(restoreFolder);

		return restoreFolder;
	}

	/**
	 * @return the folder corresponding to the user's screen captures.
	 */
	public String getApplicationDocumentsScreenCapturesFolder() {
		final String screenCapturesFolder = getApplicationDocumentsFolder() + File.separatorChar
				+ ResourceManagement.getRes().getString("Prompt.StartScreenCaptureDir") + File.separatorChar;

		getDir(screenCapturesFolder);

		return screenCapturesFolder;
	}

	/*
	 * @return the application's "Downloads" folder
	 */
	public String getApplicationDocumentsDownloadsFolder() {
		// No separator is inserted here because getApplicationDocumentsFolder already ends with
		// one.
		final String downloadsFolder = getApplicationDocumentsFolder() + ResourceManagement.getRes().getString("Prompt." +
				  "DownloadsDir") + File.separatorChar;

		getDir(downloadsFolder);

		return downloadsFolder;
	}

	/**
	 * @return the application support folder
	 */
	public String getAppSupportFolder() {
		String appSupportFolder = "";
		if (this.isMac()) {
			try {
				appSupportFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeApplicationSupport, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				appSupportFolder = ksHomeFolderPath + "/Library/Application Support";
			}
		} else {
			// Outside Mac, the support folder is the same as the preferences folder.
			appSupportFolder = this.getPreferencesFolder();
		}

		return appSupportFolder;
	}

	/**
	 * @return the application's support folder
	 */
	public String getApplicationSupportFolder() {
		String strAppSupportFolderName = null;

		strAppSupportFolderName = getAppSupportFolder() + File.separatorChar
				+ ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;
		File appSupportFolder = new File(strAppSupportFolderName);
		if (!appSupportFolder.exists()) {
			appSupportFolder.mkdirs();
		}
		return strAppSupportFolderName;
	}

	/**
	 * @return an int from a 4 char string
	 */
	public static int getIntFromMacOsType(String strType) {
		// A string that is null or not exactly four characters long gives 0.
		if (strType != null && strType.length() == 4) {
			int mkr = 0;
			byte inbytes[] = strType.getBytes();
			for (int i = 0; i < 4; ++i) {
				// Packs the bytes big-endian, so bytes b0 b1 b2 b3 give b0<<24 | b1<<16 | b2<<8 |
				// b3; masking with 0xff keeps a negative byte from sign-extending over the higher
				// bits.
				mkr |= (inbytes[i] & 0xff) << ((3 - i) * 8);
			}
			return mkr;
		} else {
			return 0;
		}
	}

	public void open(File f) throws java.io.IOException {
		// Neither Mac nor Windows: the path goes to xdg-open as its own array element, so spaces
		// in it stay intact.
		if (!isMac() && !System.getProperty("os.name").startsWith("Windows")) {
			// Other systems open files with the desktop's handler.
			Runtime.getRuntime().exec(new String[] { "xdg-open", f.getPath() });
		} else if (!isMac()) {
			// On Windows the quoted path goes to the URL handler inside a single command string.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler \"" + f.getPath() + "\"");
		} else {
			// On Mac the file URI, in which spaces are percent-encoded, is passed to open.
			Runtime.getRuntime().exec("open " + f.toURI().toString());
		}
	}

	public boolean send2RecycleBin(File file) {
		boolean result = false;

		// A null file skips both branches and returns false.
		if (null != file) {
			if (!isMac()) {
				try {
					ShellAPI.SHFILEOPSTRUCT shfileopstruct = new ShellAPI.SHFILEOPSTRUCT();
					shfileopstruct.hwnd = null;
					shfileopstruct.wFunc = ShellAPI.FO_DELETE;
					shfileopstruct.pFrom = shfileopstruct.encodePaths(new String[] { file
							.getAbsolutePath() });
					// FOF_SILENT | FOF_RENAMEONCOLLISION | FOF_NOCONFIRMATION | FOF_ALLOWUNDO | FOF_NORECURSION
					shfileopstruct.fFlags = 4188;

					int rslt = Shell32.INSTANCE.SHFileOperation(shfileopstruct);

					logger.log(Level.INFO, "Shell32.INSTANCE.SHFileOperation(shfileopstruct Result for "
							+ file.getAbsolutePath() + " was " + rslt);

					// SHFileOperation returns 0 on success; any other value, an exception or an
					// Error such as a failed native library load leaves result false.
					result = (rslt == 0);
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while calling Shell32.INSTANCE.SHFileOperation(shfileopstruct) : "
									+ e.getMessage());
				} catch (Error r) {
					logger.log(Level.SEVERE,
							"Error while calling Shell32.INSTANCE.SHFileOperation(shfileopstruct) : " + r.getMessage());
				}
			} else {
				File trashFolder = null;
				try {
					// If the trash folder cannot be found, the file is left in place and false is
					// returned.
					String trashFolderPath = FileManager.findFolder(ksMacFolderCodeUserTrash);
					trashFolder = new File(trashFolderPath);
					File destinationFile = new File(trashFolder, file.getName());
					// A name clash in the trash adds a time-of-day suffix before the extension: if
					// getExtension gives txt for report.txt, at 14:05:09 the new name is "report
					// 14-05-09.txt"; if it gives null, the whole name just gets the suffix.
					if (destinationFile.exists()) {
						Date currentDate = new Date();

						String fileName = destinationFile.getName();
						String fileExt = "";
						String ext = FileUtility.getExtension(destinationFile);
						if (null != ext) {
							fileExt = "." + ext;
							fileName = destinationFile.getName().substring(0, destinationFile.getName().lastIndexOf(fileExt));
						}
						String destinationName = fileName + " " + new SimpleDateFormat("HH-mm-ss").format(currentDate) + fileExt;
						destinationFile = new File(trashFolder, destinationName);
					}
					// renameTo can fail across file systems, so a copy followed by a delete is
					// tried next.
					result = file.renameTo(destinationFile);
					if (!result) {
						// may be a rename between file system...doing a copy
						result = moveFileToThrash(file, destinationFile);
					}
				} catch (FileNotFoundException e) {
					logger.log(Level.SEVERE, "Unable to Find trashFolder");
				}
			}
		}
		logger.log(Level.FINE, "send2RecycleBin( " + file + " ) returned " + result);
		return result;

	}

	/**
	 * Copies, then compares lengths before deleting the original, so a short copy leaves the
	 * original in place; an IOException also returns false.
	 */
	private boolean moveFileToThrash(File file, File destinationFile) {
		try {
			FileCopy.copy(file, destinationFile);
			// verify the copy before deleting the original
			if (file.length() != destinationFile.length()) {
				return false; // something went wrong
			}
			return file.delete();
		} catch (IOException e) {
		}
		return false;
	}
}
