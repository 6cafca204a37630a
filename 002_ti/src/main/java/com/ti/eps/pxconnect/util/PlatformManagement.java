package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;

/**
 * Static facade over a replaceable helper; every call is delegated to whichever helper is
 * currently set.
 */
public class PlatformManagement {
	private static IPlatformManagementHelper platformManagementHelper = new PlatformManagementHelper();

	/**
	 * Replaces the helper for all later calls, for example with a stub in tests; nothing stops
	 * null from being set, which would make every delegated call throw.
	 */
	public static void setPlatformManagementHelper(IPlatformManagementHelper _platformManagementHelper) {
		PlatformManagement.platformManagementHelper = _platformManagementHelper;
	}

	/*
	 * isMac ( ) Check if the application is running on a Mac.
	 */
	public static boolean isMac() {
		return platformManagementHelper.isMac();
	}

	/*
	 * isIntel ( ) Check if the host operating system uses Intel processors.
	 */
	public static boolean isIntel() {
		return platformManagementHelper.isIntel();
	}

	public static java.io.File getTempFolder() {
		return platformManagementHelper.getTempFolder();
	}

	/**
	 * @return the application preferences folder
	 */
	public static String getApplicationPreferencesFolder() {
		return platformManagementHelper.getApplicationPreferencesFolder();
	}

	/**
	 * @return the folder corresponding to the user's documents folder
	 */
	public static String getDocumentsFolder() {
		return platformManagementHelper.getDocumentsFolder();
	}

	/**
	 * @return the root folder of the logs files
	 */
	public static String getApplicationLogsFolder() {
		return platformManagementHelper.getApplicationLogsFolder();
	}

	/**
	 * @return the root folder for application documents such as backups,
	 *         restores and captures.
	 */
	public static String getApplicationDocumentsFolder() {
		return platformManagementHelper.getApplicationDocumentsFolder();
	}

	/**
	 * @return the folder corresponding to the user's backup folder
	 */
	public static String getApplicationDocumentsBackupFolder() {
		return platformManagementHelper.getApplicationDocumentsBackupFolder();
	}

	/**
	 * @return the folder corresponding the place to where restores will happen
	 */
	public static String getApplicationDocumentsRestoreFolder() {
		return platformManagementHelper.getApplicationDocumentsRestoreFolder();
	}

	/**
	 * @return the folder corresponding to the user's screen captures.
	 */
	public static String getApplicationDocumentsScreenCapturesFolder() {
		return platformManagementHelper.getApplicationDocumentsScreenCapturesFolder();
	}

	/*
	 * @return Downloads folder
	 */
	public static String getApplicationDocumentsDownloadsFolder() {
		return platformManagementHelper.getApplicationDocumentsDownloadsFolder();
	}

	/*
	 * Open the file with the platform's default handler
	 * 
	 * @params File the file to be opened
	 */
	public static void open(File file) throws IOException {
		platformManagementHelper.open(file);
	}

	/*
	 * Move a file or folder to the Trash /RecycleBin
	 * 
	 * @params File the file to be deleted
	 */
	public static boolean send2RecycleBin(File file) {
		return platformManagementHelper.send2RecycleBin(file);
	}

	/**
	 * Checked directly from os.name rather than through the helper, so a replaced helper does not
	 * affect it. Any exception, such as a missing property, yields false.
	 */
	public static boolean isXP() {
		boolean xp = false;
		try {
			String os = System.getProperty("os.name");
			if (os.startsWith("Windows XP")) {
				xp = true;
			}
		} catch (Exception e) {
		}

		return xp;
	}
}
