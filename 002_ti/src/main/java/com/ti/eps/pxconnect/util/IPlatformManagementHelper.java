package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;

/**
 * The platform-dependent services behind PlatformManagement: OS checks, the application's folders,
 * opening a file and moving it to the recycle bin.
 */
public interface IPlatformManagementHelper {

	boolean isMac();

	boolean isIntel();

	File getTempFolder();

	String getApplicationPreferencesFolder();

	String getDocumentsFolder();

	String getApplicationLogsFolder();

	String getApplicationDocumentsFolder();

	String getApplicationDocumentsBackupFolder();

	String getApplicationDocumentsRestoreFolder();

	/**
	 * Through PlatformManagement, ScreenShotWindow starts its save chooser here until a folder has
	 * been chosen.
	 */
	String getApplicationDocumentsScreenCapturesFolder();

	String getApplicationDocumentsDownloadsFolder();

	void open(File file) throws IOException;

	/**
	 * Returns false when the file could not be moved.
	 */
	boolean send2RecycleBin(File file);
}
