/*
 * Answers platform questions for the rest of the program: which OS and JVM are running, where the
 * user's preferences, documents, desktop, media and support folders are, which player URLs to use,
 * and how to open a file with the desktop shell. On Mac, folder paths come from
 * FileManager.findFolder, which the static block finds by reflection; each caller falls back to a
 * fixed home-relative path when that lookup throws FileNotFoundException. On other systems, paths
 * come from system properties, environment variables, FileSystemView or a reg query. The
 * preferences folder is computed once when the class loads, and the player URLs and the
 * environment setting behind them are cached on first use. setApplicationsDocumentsFolder must be
 * called before any method built on getApplicationDocumentsFolder is used.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.ProductConfig;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class PlatformManagement {

    private static final Logger LOGGER = Logger.getLogger("PlatformManagement");

    /**
     * Folder codes are four-character types packed big-endian into an int by getIntFromMacOsType,
     * so "pref" becomes 0x70726566; these static initializers run in textual order, before the
     * static block below uses them.
     */
    private static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType( "pref");
    private static final int ksMacFolderCodeDocuments = getIntFromMacOsType( "docs");
    private static final int ksMacFolderCodeApplicationSupport = getIntFromMacOsType( "asup");
    private static final int ksMacFolderCodeApplication = getIntFromMacOsType( "apps");
    /**
     * Holds the reflected findFolder method; it stays null off Mac or when the reflective lookup
     * fails, and macFindFolder then throws FileNotFoundException so callers take their fallback
     * path.
     */
    private static final Method macFindFolder;
    private static final int ksMacFolderCodeDesktop = getIntFromMacOsType("desk");
    private static final short ksMacDomainUser;
    private static final short ksMacDomainLocal;
    private static final String ksHomeFolderPath = System.getProperty( "user.home");
    /**
     * Evaluated once when the class loads; the folder getters test this flag, while other methods
     * call isMac again, and both read the os.name property.
     */
    public static final boolean ksMacPlatform = isMac();
    /**
     * Filled once by getPreferencesFolderOnce in the static block and never changed afterwards.
     */
    public static final String sPrefsFolder;

    /**
     * Set to the documents folder during class initialization.
     */
    private static String mApplicationParentFolder;
    /**
     * Stays null until setApplicationsDocumentsFolder is called, so getApplicationDocumentsFolder
     * would start with the text "null" before then.
     */
    private static String mApplicationDocumentsFolder;

    static {
        // Locals hold the results because a final static field must be assigned exactly once, and
        // an assignment inside the try could be skipped by an exception; the fields are assigned
        // after the try instead.
        Method tmp = null;
        short userDomain = 0;
        short localDomain = 0;
        if (isMac()) {
            try {
                // Loaded by name through reflection so that the class still loads and runs on
                // platforms where this Apple class is absent.
                Class macFileManager = Class.forName( "com.apple.eio.FileManager");
                // getShort with a null target reads a static field; the domain values are read
                // from FileManager itself rather than taken from the constants at the end of this
                // class.
                userDomain = macFileManager.getField( "kUserDomain").getShort( (Object) null);
                localDomain = macFileManager.getField( "kLocalDomain").getShort( (Object) null);
                // Looks up the findFolder(short, int, boolean) signature; a mismatch throws
                // NoSuchMethodException, which is caught below and leaves tmp null.
                tmp = macFileManager.getMethod( "findFolder", new Class[]{Short.TYPE, Integer.TYPE, Boolean.TYPE});
            } catch (Exception e) {
                // On failure the domains stay 0 and the method stays null, so every Mac folder
                // lookup then takes its home-relative fallback.
                e.printStackTrace();
            }
        }

        macFindFolder = tmp;
        ksMacDomainUser = userDomain;
        ksMacDomainLocal = localDomain;

        // Must follow the three assignments above, because the Mac branch of
        // getPreferencesFolderOnce calls macFindFolder, which reads the method field and the user
        // domain.
        sPrefsFolder = getPreferencesFolderOnce();

        mApplicationParentFolder = getDocumentsFolder();
    }

    /**
     * Calls FileManager.findFolder by reflection. Only FileNotFoundException, from the target or
     * when the method could not be found, reaches the caller, who then falls back to a
     * home-relative path; any other failure is printed and null is returned.
     */
    private static String macFindFolder( short domain, int folderCode, boolean createFolder) throws FileNotFoundException {
        String result = null;
        // Callers check ksMacPlatform first; this unchecked exception is not caught by them, so
        // calling it off Mac stops the caller.
        if (!isMac()) {
            throw new IllegalStateException( "Cannot call mac function except on mac!");
        } else if (macFindFolder == null) {
            // Reported as FileNotFoundException so the caller's catch block uses its fixed
            // fallback path.
            throw new FileNotFoundException( "macFileManager not initialized properly");
        } else {
            try {
                result = (String) macFindFolder.invoke( (Object) null, new Object[]{
                    domain, folderCode, createFolder
                });
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                // Unwraps the target's own FileNotFoundException so that the caller falls back;
                // other causes are printed and null is returned.
                if (ite.getCause() instanceof FileNotFoundException) {
                    throw (FileNotFoundException) ite.getCause();
                }
                ite.printStackTrace();
            }

            return result;
        }
    }

    public static boolean isMac() {
        String osName = null;
        boolean result = false;

        try {
            // If os.name is missing, startsWith throws NullPointerException, which the catch logs,
            // and the result stays false.
            osName = System.getProperty( "os.name");
            if (osName.startsWith( "Mac OS")) {
                result = true;
            }

        } catch (Exception e) {
            LOGGER.log( Level.SEVERE, "Error determining OS", e);
        }
        return result;
    }

    public static boolean isRunningOn32bit() {
        boolean runningOn32bit = true;
        // Prefers sun.arch.data.model, then os.arch, then "32"; for example "amd64" or "64"
        // contains 64 and gives false, while "x86" gives true.
        String property = System.getProperty( "sun.arch.data.model", System.getProperty( "os.arch", "32"));
        if (property != null && !"".equals( property)) {
            runningOn32bit = !property.contains( "64");
        }
        return runningOn32bit;
    }

    private static String tiPlayerUrlEnvVar = null;
    private static String tiCreateIframeJavaScriptUrl = null;
    private static String tiPlayerUrl = null;
    private static String tiPlayerAppUrl = null;

    public static String getTiPlayerUrl() {
        String playerUrlEnv = getTiPlayerUrlEnvVar();

        // The URL is resolved on the first call and cached; it is resolved again only if the
        // message lookup gave null or an empty string.
        if (tiPlayerUrl == null || "".equals( tiPlayerUrl)) {
            // The environment value is matched without regard to case, so TI_Player_Url=DEV picks
            // "player.URL.dev"; an unset or unknown value picks the plain "player.URL" key.
            if ("localhost".equalsIgnoreCase( playerUrlEnv)) {
                tiPlayerUrl = MessageUtils.lookupMessage( "player.URL.localhost");
            } else if ("dev".equalsIgnoreCase( playerUrlEnv)) {
                tiPlayerUrl = MessageUtils.lookupMessage( "player.URL.dev");
            } else if ("preprod".equalsIgnoreCase( playerUrlEnv)) {
                tiPlayerUrl = MessageUtils.lookupMessage( "player.URL.preprod");
            } else {
                tiPlayerUrl = MessageUtils.lookupMessage( "player.URL");
            }
        }
        return tiPlayerUrl;
    }

    public static String getTiPlayerAppUrl() {
        String playerUrlEnv = getTiPlayerUrlEnvVar();

        // Uses the same caching and environment rules as getTiPlayerUrl, with the "player.app.URL"
        // message keys.
        if (tiPlayerAppUrl == null || "".equals( tiPlayerAppUrl)) {
            if ("localhost".equalsIgnoreCase( playerUrlEnv)) {
                tiPlayerAppUrl = MessageUtils.lookupMessage( "player.app.URL.localhost");
            } else if ("dev".equalsIgnoreCase( playerUrlEnv)) {
                tiPlayerAppUrl = MessageUtils.lookupMessage( "player.app.URL.dev");
            } else if ("preprod".equalsIgnoreCase( playerUrlEnv)) {
                tiPlayerAppUrl = MessageUtils.lookupMessage( "player.app.URL.preprod");
            } else {
                tiPlayerAppUrl = MessageUtils.lookupMessage( "player.app.URL");
            }
        }
        return tiPlayerAppUrl;
    }

    public static String getTiCreateIframeJavaScriptUrl() {
        String playerUrlEnv = getTiPlayerUrlEnvVar();

        // Uses the same caching and environment rules as getTiPlayerUrl, with the "player.js.URL"
        // message keys.
        if (tiCreateIframeJavaScriptUrl == null || "".equals( tiCreateIframeJavaScriptUrl)) {
            if ("localhost".equalsIgnoreCase( playerUrlEnv)) {
                tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage( "player.js.URL.localhost");
            } else if ("dev".equalsIgnoreCase( playerUrlEnv)) {
                tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage( "player.js.URL.dev");
            } else if ("preprod".equalsIgnoreCase( playerUrlEnv)) {
                tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage( "player.js.URL.preprod");
            } else {
                tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage( "player.js.URL");
            }
        }
        return tiCreateIframeJavaScriptUrl;
    }

    public static String getTiPlayerUrlEnvVar() {
        if (tiPlayerUrlEnvVar == null) {
            // Read once only: an unset variable is stored as "", so later calls skip System.getenv
            // and the URL getters fall to their default keys.
            tiPlayerUrlEnvVar = System.getenv( "TI_Player_Url");
            if (tiPlayerUrlEnvVar == null) {
                tiPlayerUrlEnvVar = "";
            }
        }
        return tiPlayerUrlEnvVar;
    }

    /**
     * 10.x releases need a second part of at least 6: "10.6.8" gives true and "10.5" gives false;
     * a first part above 10, such as "11.2", gives true.
     */
    public static boolean isMacOSXSnowLeopardOrBetter() {
        if (!System.getProperty( "os.name").startsWith( "Mac OS X")) {
            return false;
        }

        final String osVersion = System.getProperty( "os.version");
        final String[] versionParts = osVersion.split( "\\.");
        // A first part other than "10" is judged by itself; a part that is not a number, such as
        // "x", gives false.
        if (!versionParts[0].equals( "10")) {
            try {
                return Integer.parseInt( versionParts[0]) > 10;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }

        // A bare "10" has no second part and gives false.
        if (versionParts.length < 2) {
            return false;
        }
        try {
            int majorVersion = Integer.parseInt( versionParts[1]);
            if (majorVersion < 6) {
                return false;
            }
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;

    }

    public static boolean isWindows() {
        String osName = null;
        boolean result = false;

        try {
            osName = System.getProperty( "os.name");
            if (osName.startsWith( "Windows")) {
                result = true;
            }

        } catch (Exception e) {
            LOGGER.log( Level.SEVERE, "Error determining OS", e);
        }
        return result;
    }

    /**
     * Unlike isWindows, a failure to read os.name is not logged here; the method just returns
     * false.
     */
    public static boolean isVista() {
        String osName = null;
        boolean result = false;

        try {
            osName = System.getProperty( "os.name");
            if (osName.startsWith( "Windows Vista")) {
                result = true;
            }

        } catch (Exception e) {
        }
        return result;
    }

    public static void main( String[] args) {

    }

    public static String getPreferencesFolder() {
        return sPrefsFolder;
    }

    /**
     * Runs once from the static block. On Mac it falls back to ~/Library/Preferences if findFolder
     * throws; elsewhere it uses user.appdata.path or the "Application Data" folder in home.
     */
    private static String getPreferencesFolderOnce() {
        String osName = null;
        String folderPath = null;
        if (ksMacPlatform) {
            try {
                // Asks for the user domain and passes true, so findFolder is asked to create the
                // folder if it is missing.
                folderPath = macFindFolder( ksMacDomainUser, ksMacFolderCodeUserPreferences, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                folderPath = ksHomeFolderPath + "/Library/Preferences";
            }
        } else {
            folderPath = System.getProperty( "user.appdata.path");

            // If there is no Java app data property found, create one from
            // the user's home folder.
            if (null == folderPath) {
                folderPath = ksHomeFolderPath + File.separator + "Application Data";

            }
        }
        return folderPath;
    }

    private static String getAppPrefsFolder() {
        return ProductConfig.getAppPrefsFolder();
    }

    public static String getApplicationPreferencesFolder() {
        // Builds preferences, then a fixed vendor folder, then the product folder from
        // ProductConfig, each followed by a separator, so the result ends with a separator and
        // callers can append names directly.
        return getPreferencesFolder() + File.separatorChar + "Texas Instruments" + File.separatorChar + getAppPrefsFolder() + File.separatorChar;
    }

    public static String getDocumentsFolder() {
        String folderPath = "";
        if (ksMacPlatform) {
            try {
                // A null result from findFolder, when it fails without FileNotFoundException, is
                // returned as it is, without the fallback.
                folderPath = macFindFolder( ksMacDomainUser, ksMacFolderCodeDocuments, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                folderPath = ksHomeFolderPath + "/Documents";
            }
        } else {
            // This branch also runs during class initialization, through the static block, on
            // every platform that is not Mac.
            FileSystemView fsv = FileSystemView.getFileSystemView();
            folderPath = fsv.getDefaultDirectory().getAbsolutePath();
        }
        return folderPath;
    }

    public static String getProgramFilesFolder() {
        String folderPath = "";
        if (ksMacPlatform) {
            try {
                // Uses the local domain, not the user domain, because the applications folder is
                // shared by all users.
                folderPath = macFindFolder( kLocalDomain, ksMacFolderCodeApplication, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                folderPath = ksHomeFolderPath + "/Applications";
            }
        } else {
            // Uses the ProgramFiles environment variable, and the fixed C:\Program Files path only
            // when that variable is unset.
            folderPath = System.getenv( "ProgramFiles");
            if (null == folderPath) {
                folderPath = "C:\\Program Files";
            }
        }
        return folderPath;
    }

    public static String getDesktopFolder() {
        String folderPath = "";
        if (ksMacPlatform) {
            try {
                folderPath = macFindFolder( kUserDomain, ksMacFolderCodeDesktop, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                folderPath = ksHomeFolderPath + "/Desktop";
            }
        } else {
            try {
                // Windows
                FileSystemView fsv = FileSystemView.getFileSystemView();
                // Takes the first root from FileSystemView; any exception, such as an empty array,
                // leaves folderPath as "" so the check below uses the Desktop folder in home.
                File[] roots = fsv.getRoots();
                folderPath = roots[0].getAbsolutePath();

            } catch (Exception e) {
            }
            if (folderPath.length() < 1 || "".equals( folderPath)) {
                folderPath = System.getProperty( "user.home") + "/Desktop";

            }
        }
        return folderPath;
    }

    private static String queryPathFromRegistry( String whichFolder) {
        try {
            // Queries the per-user Shell Folders key for one named value, such as "My Pictures" or
            // "My Video".
            String cmd = "reg query " +
                    "\"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\"" +
                    " /v \"" + whichFolder + "\"";
            Process child = Runtime.getRuntime().exec( cmd);

            // read the console output
            InputStream dosIn = child.getInputStream();
            StringWriter writer = new StringWriter();
            int c;
            // Reads stdout byte by byte until end of stream; each byte becomes one char, so the
            // parse assumes single-byte console output.
            while ((c = dosIn.read()) != -1) {
                writer.write( c);
            }
            String output = writer.toString();

            // the path follows the REG_SZ type marker
            String regType = "REG_SZ";
            int ind = output.indexOf( regType);

            if (ind == -1) {
                return null;
            }

            // Takes everything after the first REG_SZ and trims it, so a line "My Pictures
            // REG_SZ    C:\Pics" followed by a newline yields "C:\Pics".
            return output.substring( ind + regType.length()).trim();

        } catch (Exception e) {
            // Any failure, such as reg being unavailable, yields null, and the callers then fall
            // back to the documents folder.
            return null;
        }
    }

    public static String getImagesFolder() {
        String path = null;
        if (isMac()) {
            // On Mac the path is built directly from the home folder rather than through
            // findFolder.
            path = ksHomeFolderPath + "/Pictures";
        } else { // Windows
            path = queryPathFromRegistry( "My Pictures");
            if (path == null) {
                path = getDocumentsFolder();
            }
        }
        return path;
    }

    public static String getPreLoadedImagesFolder() {
        // No separator is added between the documents folder and the message value, so the message
        // value supplies the whole folder name.
        return getApplicationDocumentsFolder() + MessageUtils.lookupMessage( "app.images.relocate.folder");
    }

    public static String getVideosFolder() {
        String path = null;
        if (isMac()) {
            path = ksHomeFolderPath + "/Movies";

        } else { // Windows
            path = queryPathFromRegistry( "My Video");
            if (path == null) {
                path = getDocumentsFolder();
            }
        }
        return path;
    }

    public static String getApplicationDocumentsFolder() {
        return mApplicationDocumentsFolder + File.separatorChar;
    }

    public static String getApplicationDocumentsStacksFolder() {
        // mkdirs also creates any missing parent folders; the returned path ends with a separator
        // either way.
        String sStacksFolder = getApplicationDocumentsFolder() + MessageUtils.lookupMessage( "Prompt.StacksDir") + File.separatorChar;
        File fStacksFolder = new File( sStacksFolder);
        if (!fStacksFolder.exists()) {
            fStacksFolder.mkdirs();
        }
        return sStacksFolder;
    }

    public static void setApplicationsDocumentsFolder( String applDocsFolder) {
        mApplicationDocumentsFolder = applDocsFolder;
    }

    public static String getApplicationProgramLibraryFolder() {
        // Like getPreLoadedImagesFolder, this adds no trailing separator after the message value.
        return getApplicationDocumentsFolder() + MessageUtils.lookupMessage( "app.programLibrary.folder");
    }

    public static String getApplicationDocumentsScreenCapturesFolder() {
        String sScreenCapturesFolder = getApplicationDocumentsFolder() + MessageUtils.lookupMessage( "Prompt.StartScreenCaptureDir") + File.separatorChar;
        File fScreenCapturesFolder = new File( sScreenCapturesFolder);
        if (!fScreenCapturesFolder.exists()) {
            fScreenCapturesFolder.mkdirs();
        }
        return sScreenCapturesFolder;
    }


    public static String getAppSupportFolder() {
        String folderPath = "";
        if (ksMacPlatform) {
            try {
                folderPath = macFindFolder( ksMacDomainUser, ksMacFolderCodeApplicationSupport, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                folderPath = ksHomeFolderPath + "/Library/Application Support";
            }
        } else {
            // Outside Mac, user-level application support shares the preferences folder.
            folderPath = getPreferencesFolder();
        }
        return folderPath;
    }

    public static String getSystemAppSupportFolder() {
        String folderPath = "";
        if (ksMacPlatform) {
            try {
                // Uses the local domain, so the folder is the shared one for all users rather than
                // the per-user one.
                folderPath = macFindFolder( ksMacDomainLocal, ksMacFolderCodeApplicationSupport, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                folderPath = "/Library/Application Support";
            }
        } else {
            // Reads the commonFilesDir system property and falls back to COMMON_FILES_DEFAULT,
            // which has no drive letter.
            folderPath = System.getProperty( "commonFilesDir");
            if (folderPath == null) {
                folderPath = COMMON_FILES_DEFAULT;
            }
        }
        return folderPath;
    }

    public static String getAppLogFolderPath() {
        return getApplicationPreferencesFolder() + "logs" + File.separatorChar;
    }

    public static String getApplicationSupportFolder() {
        // The folder name comes from the "documentSaveDialog.startupDir" message and is wrapped in
        // separators on both sides.
        return getAppSupportFolder() + File.separatorChar + MessageUtils.lookupMessage( "documentSaveDialog.startupDir") + File.separatorChar;
    }

    public static int getIntFromMacOsType( String strType) {
        // Only strings of exactly four characters are packed, and any other length or null gives
        // 0; with ASCII input, "docs" gives 0x646F6373, first byte highest.
        if ((null != strType) && (4 == strType.length())) {
            byte[] byteArr = strType.getBytes();

            int iReturn = 0x00000000;
            for (int i = 0; i < 4; i++) {
                // Masking with 0xFF stops a negative byte from sign-extending over the higher
                // bytes before it is shifted into place.
                iReturn |= ((byteArr[i] & 0xFF) << ((3 - i) * 8));
            }
            return iReturn;
        }
        return 0;

    }

    /**
     * Certain OS such as Windows presents constraints on File Length.
     */
    public static boolean isFileLengthValid( File f) {
        if ((null == f) && (!f.exists())) {
            return false;
        }

        String fullPath = f.getAbsolutePath();
        String name = f.getName();
        // On Mac, both the full path (at most 1024 characters) and the file name (at most 255)
        // must fit.
        if (isMac() && (fullPath.length() <= ABSOLUTE_PATHLENGTH_ON_MAC) && (name.length() <= FILELENGTH_ON_MAC)) {
            return true;
        }
        // Elsewhere only the full path is checked, against 255 characters, so a 300-character path
        // gives false whatever its name.
        if ((!isMac()) && (fullPath.length() <= ABSOLUTE_PATHLENGTH_ON_WINDOWS)) {
            return true;
        }
        return false;
    }

    public static void open( File file) throws IOException {
        String path = file.getPath();
        if (!isMac()) {
            // Other systems hand the quoted path to the Windows shell through rundll32; exec
            // starts the process and returns without waiting for it.
            Runtime.getRuntime().exec( "rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + path + "\"");
        } else {
            // The argument array keeps a path with spaces as one argument to open.
            Runtime.getRuntime().exec( new String[]{"open", path});
        }
    }

    public static Color getLafBackground() {
        Color panelBackground = null;
        if (isMac()) {
            panelBackground = UIManager.getColor( "window");
        } // Windows
        else {
            panelBackground = UIManager.getColor( "controlHighlight");
        }
        return panelBackground;
    }

    public static Color getLafBackgroundLight() {
        Color panelBackground = null;
        if (isMac()) {
            // On Mac the light background is a fixed dark gray and is not taken from the look and
            // feel.
            panelBackground = new Color( 20, 20, 20);
        } // Windows
        else {
            panelBackground = UIManager.getColor( "controlHighlight");
        }
        return panelBackground;
    }

    public static boolean isJava16OrBetter() {

        final String javaVersion = System.getProperty( "java.version");
        final String[] versionParts = javaVersion.split( "\\.");
        int majorVersion;
        try {
            // Versions such as "9", "11.0.2" or "17" have a first part above 1 and pass at once;
            // for "1.6.0_22" the second part, 6, decides.
            majorVersion = Integer.parseInt( versionParts[0]);
            if (majorVersion > 1) {
                return true;
            }
        } catch (NumberFormatException nfe) {
        }

        if (versionParts.length < 2) {
            return false;
        }

        try {
            majorVersion = Integer.parseInt( versionParts[1]);
            if (majorVersion < 6) {
                return false;
            }
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    public static boolean isJava17OrBetter() {

        final String javaVersion = System.getProperty( "java.version");
        final String[] versionParts = javaVersion.split( "\\.");
        int majorVersion;
        try {
            // Same parsing as isJava16OrBetter, with 7 as the least second part, so "1.7.0" passes
            // and "1.6.0_45" does not.
            majorVersion = Integer.parseInt( versionParts[0]);
            if (majorVersion > 1) {
                return true;
            }
        } catch (NumberFormatException nfe) {
        }

        if (versionParts.length < 2) {
            return false;
        }

        try {
            majorVersion = Integer.parseInt( versionParts[1]);
            if (majorVersion < 7) {
                return false;
            }
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    public static boolean isJavaVersionSupported() {
        final String javaVersion;
        int majorVersion, minorVersion;
        try {
            javaVersion = System.getProperty( "java.version");
            final int firstDotIndex = javaVersion.indexOf( ".");
            // Any version that isJava17OrBetter accepts returns here, before the parsing below,
            // which expects the old "1.x.y_z" form.
            if (isJava17OrBetter()) {
                return true;
            }
            // For older versions, reads one digit after the first dot as the minor version and the
            // text after the last underscore as the update number, e.g. "1.6.0_22" gives minor 6
            // and update 22; both must reach the limits below.
            minorVersion = Integer.valueOf( javaVersion.substring( firstDotIndex + 1, firstDotIndex + 2));
            // Without an underscore, lastIndexOf gives -1 and the whole string is parsed, so
            // "1.6.0" throws NumberFormatException and gives false.
            majorVersion = Integer.valueOf( javaVersion.substring( javaVersion.lastIndexOf( "_") + 1));

            if ((minorVersion < SUPPORTED_HIGH_JAVA_VERSION) || (majorVersion < SUPPORTED_LOW_JAVA_VERSION)) {
                return false;
            }
        } catch (final NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    private static final String COMMON_FILES_DIR_PROPERTY = "commonFilesDir";
    private static final String COMMON_FILES_DEFAULT = "\\Program Files\\Common Files";

    /**
     * Mac folder-domain constants; getProgramFilesFolder and getDesktopFolder pass these directly,
     * while the other lookups use the values read by reflection.
     */
    public static final short kSystemDomain = -32766;
    public static final short kLocalDomain = -32765;
    public static final short kNetworkDomain = -32764;
    public static final short kUserDomain = -32763;
    public static final short kClassicDomain = -32762;

    public static final int ABSOLUTE_PATHLENGTH_ON_WINDOWS = 255;
    public static final int FILELENGTH_ON_MAC = 255;
    public static final int ABSOLUTE_PATHLENGTH_ON_MAC = 1024;
    /**
     * isJavaVersionSupported compares the minor version with SUPPORTED_HIGH_JAVA_VERSION and the
     * update number with SUPPORTED_LOW_JAVA_VERSION.
     */
    static final int SUPPORTED_HIGH_JAVA_VERSION = 6;
    static final int SUPPORTED_LOW_JAVA_VERSION = 22;
}
