/*
 * Declares what callers need from the host operating system: which platform it is, where its data,
 * documents, help, program and preference folders lie, how to open a file or a web address, and
 * its limits and names. Folders come back as File or as String, as each method declares.
 */
package com.ti.et.platformManagement.exports;

import java.io.File;

/**
 * The folders, commands and names of the operating system the program runs on, as handed out by
 * PlatformManagementFactory.getInstance.
 */
public interface IPlatformManagement {

    public boolean isMacOSX();

    public boolean isWinVista();

    public File getAppDataDirectory();

    public File getTIDataDirectory();

    public File getTIAppDataDirectory();

    public File getDocumentsDirectory();

    public File getTIDocumentsDirectory();

    public String getLclSetAppDataTIFolder();

    public void open(File fileToOpen);

    public void openURL(String url);

    public int getMaxPathLength();

    public Process launchDefaultBrowser(String url);

    public String getPlatformName();

    public File getHelpRoot();

    public String getProgramFilesFolder();

    public String getCommandKeyName();

    public String getApplicationPreferencesFolder();

    public String getTIApplicationPreferencesFolder();

    public String getLegacyNavDBPath();

    public String getLegacyC2CDBPath();
}
