/*
 * Defines the shared base for platform helpers and the factory that picks the Mac or Windows
 * implementation from os.name. One default instance is cached in a static field, and further
 * instances are cached in a map keyed by application name. The directory getters here return
 * non-null only when the user.appdata.path or ti.app.user.home system property is set. Subclasses
 * call them first and compute native locations when they return null. open and openURL run the
 * command arrays that subclasses supply through Runtime.exec.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PlatformManagementFactory implements IPlatformManagement {

    // Mac OS folder domain codes
    static final short kSystemDomain = (short) 0x8002;
    static final short kLocalDomain = (short) 0x8003;
    static final short kNetworkDomain = (short) 0x8004;
    static final short kUserDomain = (short) 0x8005;
    static final short kClassicDomain = (short) 0x8006;
    // Mac OS folder type codes, converted from their 4 character representation
    static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref");
    static final int ksMacFolderCodeDocuments = getIntFromMacOsType("docs");
    static final int ksMacFolderCodeApplicationSupport = getIntFromMacOsType("asup"); // "Application Support"
    static final int ksMacFolderCodeApplication = getIntFromMacOsType("apps");
    /**
     * Read once when the class loads.
     */
    static final String ksHomeFolderPath = System.getProperty("user.home");
    /**
     * Reassigned by every getInstance call that creates an instance, so it is named after the
     * implementation class created most recently.
     */
    protected static Logger logger;
    private static IPlatformManagement instance;
    public static final String APP_DOC_FOLDER_NAME_PREFIX = "My ";
    final String defaultAppName = "TI App";

    static final String sTI_label = "Texas Instruments";
    static final String sC2CApp_label = "Connect-to-Class";
    static final String sNavApp_label = "TI-Nspire Navigator";
    /**
     * Instance fields that begin with a separator so they can be appended to a parent path string.
     * The two-argument constructor rebuilds APP_SUBFOLDER from its appName.
     */
    String APP_SUBFOLDER = File.separator + sTI_label + File.separator + "TI App";
    String TI_SUBFOLDER = File.separator + sTI_label;

    private String appName;
    private String helpFolderName;
    /**
     * Keyed by application name. A later call with the same name returns the cached instance and
     * ignores its helpFolderName.
     */
    private static HashMap<String, IPlatformManagement> platformInstances = new
            HashMap<String, IPlatformManagement>();

    protected PlatformManagementFactory(String appName, String helpFolderName) {
        this.appName = appName;
        this.helpFolderName = helpFolderName;
        APP_SUBFOLDER = File.separator + sTI_label + File.separator + this.appName;
    }

    protected PlatformManagementFactory() {
        this.appName = defaultAppName;
        this.helpFolderName = null;
    }

    /**
     * Built with the no-argument constructor, so it uses "TI App" and has no help folder. It is
     * held apart from the named-instance map.
     */
    public static IPlatformManagement getInstance() {
        if (null == instance) {
            if (isMac())
                instance = new MacPlatformManager();
            else
                instance = new WinPlatformManagement();
            logger = Logger.getLogger(instance.getClass().getName());
            logger.log(Level.INFO, "Created a " + instance + " instance...");
        }
        return instance;
    }

    /**
     * Synchronized around the map lookup and insert, so only one instance is created for each
     * application name.
     */
    public static synchronized IPlatformManagement getInstance(String applicationName, String helpFolderName) {
        IPlatformManagement ret = platformInstances.get(applicationName);
        if (null == ret) {
            if (isMac())
                ret = new MacPlatformManager(applicationName, helpFolderName);
            else
                ret = new WinPlatformManagement(applicationName, helpFolderName);
            platformInstances.put(applicationName, ret);
            logger = Logger.getLogger(ret.getClass().getName());
            logger.log(Level.INFO, "Created a " + ret + " instance...");
            logger.log(Level.INFO, "Application Name: " + applicationName);
            logger.log(Level.INFO, "Help folder name: " + helpFolderName);
        }
        return ret;
    }

    public static boolean isMac() {
        boolean ret = false;
        try {
            String osName = null;
            osName = System.getProperty("os.name");
            // Any os.name starting with "Mac OS" selects the Mac implementation; every other OS
            // gets the Windows one.
            if (osName.startsWith("Mac OS")) {
                ret = true;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        return ret;
    }

    public static boolean isVista() {
        boolean ret = false;
        try {
            String osName = null;
            osName = System.getProperty("os.name");
            if (osName.startsWith("Windows Vista")) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getNavAppTxt() {
        return sNavApp_label;
    }

    public boolean isMacOSX() {
        return isMac();
    }

    public boolean isWinVista() {
        return isVista();
    }

    /**
     * Returns null when user.appdata.path is unset, which subclasses treat as the cue to compute a
     * native path. When set, the folder is created if missing.
     */
    public File getAppDataDirectory() {
        File ret = null;
        String fnDir = System.getProperty("user.appdata.path");
        String appDataPath = "";
        if (null != fnDir) {
            ret = new File(fnDir);
            if (!ret.exists()) {
                if (!ret.mkdirs()) {
                    logger.severe("Directory not found: " + ret);
                }
            }
        }
        return ret;
    }

    public File getTIDataDirectory() {
        File ret = null;
        String appDataDir = System.getProperty("user.appdata.path");
        String appDataPath = "";
        if (null != appDataDir) {
            // E.g. a user.appdata.path of /data gives /data, then a separator, then sTI_label.
            appDataPath = appDataDir + TI_SUBFOLDER;
            ret = new File(appDataPath);
            if (!ret.exists()) {
                if (!ret.mkdirs()) {
                    logger.severe("Directory not found: " + ret);
                }
            }
        }
        return ret;
    }

    public File getTIAppDataDirectory() {
        File ret = null;
        String appDataDir = System.getProperty("user.appdata.path");
        String appDataPath = "";
        if (null != appDataDir) {
            appDataPath = appDataDir + APP_SUBFOLDER;
            ret = new File(appDataPath);
            if (!ret.exists()) {
                if (!ret.mkdirs()) {
                    logger.severe("Directory not found: " + ret);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the ti.app.user.home override without creating it, or null when the property is
     * unset.
     */
    public File getDocumentsDirectory() {
        File ret = null;
        try {
            String property = System.getProperty("ti.app.user.home");
            if (null != property) {
                ret = new File(property);
                logger.info("Using non-standard documents directory: " + ret);
            }
        } catch (Exception e) {
            logger.severe(e.getMessage());
        }
        return ret;
    }

    public File getTIDocumentsDirectory() {
        File ret = null;
        File parent = null;
        try {
            String property = System.getProperty("ti.app.user.home");
            if (null != property) {
                parent = new File(property);
                logger.info("Using non-standard documents directory: " + parent);
                String appName = getMyAppName();
                // E.g. ti.app.user.home=/home/u with app name "demoAppTest" gives /home/u/My
                // demoAppTest. mkdir creates only that last level.
                ret = new File(parent, appName);
                if (!ret.exists()) {
                    if (!ret.mkdir()) {
                        logger.severe("Directory not found: " + ret);
                    }
                }
            }

        } catch (Exception e) {
            logger.severe(e.getMessage());
        }

        return ret;
    }

    public String getLclSetAppDataTIFolder() {
        return null;
    }

    public void open(File fileToOpen) {
        String[] cmdArgs = getExecFileOpenCmdArgs(fileToOpen.getAbsolutePath());
        logger.log(Level.INFO, "Opening: " + fileToOpen.getAbsolutePath());
        try {
            // A one-element command goes through exec(String), which splits on whitespace. Longer
            // arrays keep each argument intact. The started process is not waited on.
            if (cmdArgs.length == 1) {
                Runtime.getRuntime().exec(cmdArgs[0]);
            } else {
                Runtime.getRuntime().exec(cmdArgs);
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to open file: " + fileToOpen, e);
        }
    }

    public void openURL(String url) {
        String[] cmdArgs = getExecURLOpenCmdArgs(url);
        logger.log(Level.INFO, "Opening: " + url);
        try {
            // Always uses the array form of exec, so each argument stays intact.
            Runtime.getRuntime().exec(cmdArgs);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to open url: " + url, e);
        }
    }

    public abstract int getMaxPathLength();

    public abstract Process launchDefaultBrowser(String url);

    public abstract String getPlatformName();

    public abstract File getHelpRoot();

    protected abstract String[] getExecFileOpenCmdArgs(String filename);

    protected abstract String[] getExecURLOpenCmdArgs(String url);

    @Override
    public String toString() {
        return PlatformManagementFactory.class.getName();
    }

    protected String getHelpFolderName() {
        return this.helpFolderName;
    }

    String getAppName() {
        String ret = this.appName;
        // A null name or the literal "###" falls back to "TI App".
        if (null == ret || ret.equals("###")) {
            ret = defaultAppName;
        }
        return ret;
    }

    String getMyAppName() {
        // E.g. the default name gives "My TI App".
        return APP_DOC_FOLDER_NAME_PREFIX + this.getAppName();
    }

    /**
     * Converts the 4 character String representation of a Mac OS type code
     * to its integer value.
     *
     * @param ostype - a 4 char String identifying the type code
     * @return the integer value, or 0 if ostype is null or not 4 characters long
     */
    public static int getIntFromMacOsType(String ostype) {
        // Packs the four bytes big-endian with the first character in the high byte, e.g. "abcd"
        // gives 0x61626364. Any other length, or null, gives 0.
        int ret = 0;
        if (null != ostype) {
            if (ostype.length() == 4) {
                byte[] bytes = ostype.getBytes();
                for (int i = 0; i < 4; i++) {
                    // Masking with 0xFF stops a byte's sign from spreading into the upper bits
                    // before the shift.
                    ret |= (bytes[i] & 0xFF) << ((3 - i) * 8);
                }
            }
        }
        return ret;
    }

    public String getProgramFilesFolder() {
        String ret = "";
        // let's default to something....
        ret = System.getenv("ProgramFiles");
        if (null == ret) {
            ret = "C:" + "\\" + "Program Files";
        }
        return ret;
    }

    public static void main(String[] args) {
        // Creates an instance for a sample application name and prints its legacy Navigator
        // database path.
        IPlatformManagement mgr = PlatformManagementFactory.getInstance("demoAppTest", null);
        System.out.println(mgr.getLegacyNavDBPath());
    }
}
