/*
 * Supplies the Mac locations for app data, documents, help, applications and preferences folders,
 * plus the /usr/bin/open command. It uses FileManager.findFolder with the domain and type codes
 * defined in the base class. Each directory getter first asks the superclass, which answers only
 * when a system property override is set. Only on null does it look the folder up natively,
 * falling back to a fixed path under the home directory when the lookup throws
 * FileNotFoundException. Missing directories are created, and a failure to create one is only
 * logged.
 */
package com.ti.et.platformManagement.implementation;

import com.apple.eio.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;

public class MacPlatformManager extends PlatformManagementFactory {

    /**
     * Package-private; instances are built by the factory's getInstance methods.
     */
    MacPlatformManager() {
        super();
    }

    MacPlatformManager(String applicationName, String helpFolderName) {
        super(applicationName, helpFolderName);
    }

    @Override
    public int getMaxPathLength() {
        // Fixed path limit of 1024 characters for this platform.
        return 1024;
    }

    @Override
    public File getAppDataDirectory() {
        File ret = null;
        // Non-null only when the user.appdata.path system property is set.
        ret = super.getAppDataDirectory();
        if (null == ret) {
            String appDataPath = "";
            try {
                appDataPath = FileManager.findFolder(kUserDomain, ksMacFolderCodeApplicationSupport, true);
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, e.getMessage());
                appDataPath = System.getProperty("user.home") + "/Library/Application Support";
            }
            ret = new File(appDataPath);
            // The File is returned even if mkdirs fails; the failure is just logged.
            if (!ret.exists()) {
                if (!ret.mkdirs()) {
                    logger.log(Level.SEVERE, "Unable to make app data dirs");
                }
            }
        }
        return ret;
    }

    @Override
    public File getTIDataDirectory() {
        File ret;
        ret = super.getTIDataDirectory();
        if (null == ret) {
            String appDataDirName;
            try {
                // TI_SUBFOLDER starts with a separator, so it is appended directly to the folder
                // path string.
                appDataDirName =
                        FileManager.findFolder(kUserDomain, ksMacFolderCodeApplicationSupport,
                        true) + TI_SUBFOLDER;
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, e.getMessage());
                // ksHomeFolderPath is user.home read once when the base class loaded, not re-read
                // here.
                appDataDirName = ksHomeFolderPath + "/Library/Application Support" + TI_SUBFOLDER;
            }
            ret = new File(appDataDirName);
            if (!ret.exists()) {
                if (!ret.mkdirs()) {
                    logger.log(Level.SEVERE, "Unable to make app data dirs");
                }
            }
        }
        return ret;
    }

    @Override
    public File getTIAppDataDirectory() {
        File ret;
        ret = super.getTIAppDataDirectory();
        if (null == ret) {
            String appDataDirName = "";
            try {
                // APP_SUBFOLDER ends with the application name, e.g. "demoAppTest" gives a path
                // ending in sTI_label/demoAppTest under Application Support, or "TI App" for the
                // no-argument constructor.
                appDataDirName = FileManager.findFolder(kUserDomain,
                        ksMacFolderCodeApplicationSupport, true) + APP_SUBFOLDER;
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, e.getMessage());
                appDataDirName = System.getProperty("user.home") +
                        "/Library/Application Support" + APP_SUBFOLDER;
            }
            ret = new File(appDataDirName);
            if (!ret.exists()) {
                if (!ret.mkdirs()) {
                    logger.log(Level.SEVERE, "Unable to make app data dirs");
                }
            }
        }
        return ret;
    }

    @Override
    public File getDocumentsDirectory() {
        File ret = super.getDocumentsDirectory();
        if (null == ret) {
            String documentsPath = "";
            try {
                documentsPath = FileManager.findFolder(kUserDomain,
                        ksMacFolderCodeDocuments, true);
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, e.getMessage());
                documentsPath = System.getProperty("user.home") + "/Documents";
            }
            ret = new File(documentsPath);
            if (!ret.exists()) {
                // mkdir creates only the last level, so this succeeds only when the parent already
                // exists.
                if (!ret.mkdir()) {
                    logger.severe("Directory not found:" + ret.getAbsolutePath());
                }
            }
        }
        return ret;
    }

    @Override
    public File getTIDocumentsDirectory() {
        // TODO: Modify so the parent folder is retrieved
        // so this can be modified to simply call the
        // Base implementation
        File ret = super.getTIDocumentsDirectory();
        if (null == ret) {

            String documentsPath = "";
            try {
                documentsPath = FileManager.findFolder(kUserDomain,
                        ksMacFolderCodeDocuments, true);
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, e.getMessage());
                documentsPath = System.getProperty("user.home") + "/Documents";
            }

            // The folder is named by getMyAppName, e.g. "My demoAppTest" inside Documents.
            File parent = new File(documentsPath);
            String appName = getMyAppName();
            ret = new File(parent, appName);

            if (!ret.exists()) {
                if (!ret.mkdir()) {
                    logger.severe("Directory not found:" + ret.getAbsolutePath());
                }
            }
        }
        return ret;
    }

    @Override
    public File getHelpRoot() {

        String installPath = "";
        String helpFolderName = getHelpFolderName();
        File helpRoot = null;
        try {
            installPath = getInstallPath();
        } catch (URISyntaxException e) {
            logger.log(Level.SEVERE, e.getMessage());
        }

        // With no help folder name the install path itself is the root. If the install path failed
        // to resolve, installPath stays "" and the root is a relative path.
        helpRoot = (null == helpFolderName) ? new File(installPath) : new File(installPath, helpFolderName);

        return helpRoot;
    }

    /**
     * Takes the code source location (the jar or class folder) and climbs two parents, adding a
     * trailing separator. For example /X/Contents/Java/app.jar yields "/X/Contents/". Any
     * remaining %20 escapes are turned back into spaces.
     */
    public static String getInstallPath() throws URISyntaxException {
        String ret = "";

        URI uri = MacPlatformManager.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        File f = new File(uri.getPath());
        f = f.getParentFile().getParentFile();
        ret = f.getPath() + File.separatorChar;
        // handle spaces, if any
        ret = ret.replaceAll("%20", " ");
        return ret;
    }

    @Override
    protected String[] getExecFileOpenCmdArgs(String filename) {
        // Two elements, so the base open uses the array form of exec and a filename containing
        // spaces stays one argument.
        return new String[]{"/usr/bin/open", filename};
    }

    @Override
    protected String[] getExecURLOpenCmdArgs(String url) {
        // URLs are opened with the same command as files.
        return getExecFileOpenCmdArgs(url);
    }

    @Override
    public String getPlatformName() {
        return "Mac";
    }

    @Override
    public String toString() {
        return "Mac " + super.toString();
    }

    public String getCommandKeyName() {
        return "meta";
    }

    @Override
    public Process launchDefaultBrowser(String url) {
        // The return value is null on every path, because FileManager.openURL provides no Process.
        if (url == null) {
            return null;
        }
        try {
            FileManager.openURL(url);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Could not launch web browser");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getProgramFilesFolder() {
        String ret = super.getProgramFilesFolder();
        if (null == ret) {

        }

        // Looks up the applications folder in the local domain, falling back to an Applications
        // folder under the home directory.
        try {
            ret = FileManager.findFolder(kLocalDomain,
                    ksMacFolderCodeApplication, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = ksHomeFolderPath + "/Applications";
        }

        return ret;
    }

    /**
     * Per-user preferences folder, falling back to Library/Preferences under the home directory.
     */
    public String getApplicationPreferencesFolder() {
        String ret = "";
        try {
            ret =
                    FileManager.findFolder(kUserDomain,
                    ksMacFolderCodeUserPreferences, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = ksHomeFolderPath + "/Library/Preferences";
        }

        return ret;
    }

    public String getTIApplicationPreferencesFolder() {
        String ret = "";
        try {
            ret =
                    FileManager.findFolder(kUserDomain,
                    ksMacFolderCodeUserPreferences, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = ksHomeFolderPath + "/Library/Preferences";
        }

        // Appends APP_SUBFOLDER to get a per-application preferences path. The folder is not
        // created here.
        return ret + APP_SUBFOLDER;
    }

    public String getLegacyNavDBPath() {
        // No legacy Navigator database path is given on this platform.
        return null;
    }

    public String getLegacyC2CDBPath() {
        // A fixed path under the home directory, returned without checking that it exists.
        String ret =
                ksHomeFolderPath + File.separator + "Library" + File.separator + "Application Support" + File.separator + "Texas Instruments" + File.separator + "Connect-to-Class" + File.separator + "connectToClassDB";
        return ret;
    }
}
