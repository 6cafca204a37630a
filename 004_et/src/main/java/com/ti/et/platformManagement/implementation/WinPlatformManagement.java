/*
 * Supplies the Windows paths, commands and behaviors on top of PlatformManagementFactory. Each
 * directory getter asks the superclass first and builds a path under the user's home only when
 * that returns null. The documents getters also create their folder when it is missing. Files open
 * through CustomOpenFileProcess and fall back to the superclass open if that fails. URLs are
 * handed to rundll32 and help pages to explorer.exe, while the legacy database paths are built
 * from the parent of the FileSystemView home directory.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.et.windows.utilities.CustomOpenFileProcess;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.filechooser.FileSystemView;

/**
 * @title PlatformManagement
 * @description Implements the WIN platform specific / dependent procedures
 */

public class WinPlatformManagement extends PlatformManagementFactory
{
	/**
	 * Each path starts with a separator, so appending it to the parent of the home directory
	 * yields a child path.
	 */
	private static String LEGACY_NAV_PATH  = File.separator + "Local Settings" + File.separator + "Application Data" + File.separator + "Texas Instruments" + File.separator + "TI-Nspire Navigator" + File.separator + "navNspireDB";
	private static String LEGACY_C2C_PATH = File.separator + "Local Settings" + File.separator + "Application Data" + File.separator + "Texas Instruments" + File.separator + "Connect-to-Class" + File.separator + "connectToClassDB";  

	/**
	 * Default, no parameters, constructor
	 */
	WinPlatformManagement() {
        super();
	}
    
    	
	WinPlatformManagement(String strAppName, String strFileVersion) {
        super(strAppName, strFileVersion);
    }    
    
    
	// Maximum length for a file path on Windows is 255 characters.
	@Override public int getMaxPathLength(){return 255;}
	

	/**
	 * Returns the application data directory.
	 */
	public File getAppDataDirectory()
	{
    	File appDataDirectory = super.getAppDataDirectory();

    	if (null == appDataDirectory)
    	{
    		// The fallback is built with a hard-coded backslash, giving home plus "\Application
    		// Data". It is neither checked for existence nor created.
    		String appDataPath = System.getProperty("user.home") + "\\Application Data";
    		appDataDirectory =  new File(appDataPath);
    	}
    	
		return appDataDirectory;
	}

	
	/**
	 * Get the TI data directory
	 */
	public File getTIDataDirectory ()
	{
    	File tiDataDirectory = super.getTIDataDirectory();

    	if (null == tiDataDirectory)
    	{
    		// TI_SUBFOLDER is concatenated directly after "Application Data", so it must carry its
    		// own leading separator to form a valid path.
    		String tiDataPath = System.getProperty("user.home") + "\\Application Data" + TI_SUBFOLDER;
    		tiDataDirectory = new File(tiDataPath);
    	}
    	
		return tiDataDirectory;
	}
	
	
	public File getTIAppDataDirectory()
	{
    	File tiAppDataDirectory = super.getTIAppDataDirectory();

    	if (null == tiAppDataDirectory)
    	{
    		String tiAppDataPath = System.getProperty("user.home") + "\\Application Data" + APP_SUBFOLDER;
    		tiAppDataDirectory = new File(tiAppDataPath);
    	}
    	
    	return tiAppDataDirectory;
	}


	/**
	 * Get the documents directory
	 */
	public File getDocumentsDirectory ()
	{
		File documentsDirectory = super.getDocumentsDirectory();
		
		if (null == documentsDirectory)
		{
			// If mkdirs fails, the failure is only logged and the non-existent directory is still
			// returned to the caller.
			documentsDirectory = FileSystemView.getFileSystemView().getDefaultDirectory();
			
			if (!documentsDirectory.exists())
			{
				if (!documentsDirectory.mkdirs())
				{
					logger.severe("Directory not found: " + documentsDirectory.getAbsolutePath());
				}
			}
	    }
	    
		return documentsDirectory;
	}


	/**
	 * Get the documents directory for this application
	 */
	public File getTIDocumentsDirectory ()
	{
		File tiDocumentsDirectory = super.getTIDocumentsDirectory();
		
		if (null == tiDocumentsDirectory)
		{
			File defaultDirectory = FileSystemView.getFileSystemView().getDefaultDirectory();
			String myAppName = getMyAppName();
			// The folder is named after the application and sits inside the FileSystemView default
			// directory.
			tiDocumentsDirectory = new File(defaultDirectory, myAppName);
			
			if (!tiDocumentsDirectory.exists())
			{
				if (!tiDocumentsDirectory.mkdirs())
				{
					logger.severe("Directory not foud: " + tiDocumentsDirectory.getAbsolutePath());
				}
			}
		}
		
		return tiDocumentsDirectory;
	}
	
	protected String[] getExecURLOpenCmdArgs(String ksUrl)
    {
		// url.dll's FileProtocolHandler passes the URL to whatever handler Windows has registered
		// for it. The URL is its own array element, so it needs no shell quoting.
		return new String[]{"rundll32.exe", "url.dll,FileProtocolHandler", ksUrl};
    }
	
	
	//opens a file using its associated application, falling back to the default on failure
	public void open(File fileToOpen) {
		// Both catch blocks set this flag, so an Exception or an Error from the custom opener
		// leads to the superclass open.
		int failed = 0; 
	    try {
	    	logger.log(Level.INFO, "About to call CustomOpenFileProcess().CustomOpenFileProcess()");
			new CustomOpenFileProcess().createOpenFileProcess(fileToOpen);
		} catch (Exception e) {
			failed = 1;
			logger.log(Level.INFO, "Exception while calling CustomOpenFileProcess().CustomOpenFileProcess(), "+e.getMessage());
		}catch (Error err) {
			logger.log(Level.INFO, "Error while calling CustomOpenFileProcess().CustomOpenFileProcess(), "+err.getMessage());
			failed = 1;
		}
		if (failed != 0) {
			super.open(fileToOpen);
		}
	}
	
	
	// command line that opens the file through cmd
	protected String[] getExecFileOpenCmdArgs(String filePath) {
		// The whole command, with quotes around the path, is one array element rather than
		// separate arguments.
		return new String[]{"cmd /c \""+filePath+"\""};
	}
	
	/**
	 * Get the platform name
	 */
	public String getPlatformName () {
		return "Win";
	}
	
	
	@Override
	public String toString() {
		return  "Win " + super.toString();
	}
	
	
	public String getCommandKeyName() {
		return "ctrl";
	}

	public File getHelpRoot() {
		// The code source location points at the jar or executable that holds this class, and its
		// parent folder is used as the install folder.
		URL url = WinPlatformManagement.class.getProtectionDomain().getCodeSource().getLocation();

		File file = null;
		String strExeFolder = "";
		// On a URISyntaxException strExeFolder stays empty, so new File("") is used and the help
		// folder resolves against the current directory.
		try {
			file = new File(url.toURI().getPath()); //will be the application exe 
			strExeFolder = file.getParentFile().getAbsolutePath() + File.separatorChar;
		} 
		catch (URISyntaxException e) { }
		
		file = new File(strExeFolder);		
		String helpFolderName = getHelpFolderName();
		// A null help folder name returns the install folder itself.
		return (null == helpFolderName) ? file : new File(file, helpFolderName);
	}
	
	
	public Process launchDefaultBrowser(String helpUrl) {
		if (helpUrl == null)
			return null;

		// explorer.exe opens the URL with the system default handler. Callers get null when the
		// URL is null or when exec throws.
		String[] cmd = { "explorer.exe", helpUrl };

		Process proc = null;

		try {
			proc = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Could not launch web browser " + proc);
			e.printStackTrace();
			proc = null;
		}

		return proc;
	}

	public String getProgramFilesFolder() {
    	String path = "";    	
    	// The ProgramFiles environment variable takes precedence, and the fixed C: path is used
    	// only when it is unset.
    	path = System.getenv("ProgramFiles");
    	
    	if(null == path) {
    	path = "C:\\Program Files";	
    	}
    	
    	return path;
	}


	public String getApplicationPreferencesFolder() {
		// The user.appdata.path system property overrides the default, which is the inherited
		// ksHomeFolderPath plus "\Application Data".
		String ksPath = System.getProperty("user.appdata.path");
    	if(null == ksPath)
    		ksPath = ksHomeFolderPath + "\\Application Data";
    	
    	return ksPath;
	}
	
	
	public String getTIApplicationPreferencesFolder() {
		String ksPath = System.getProperty("user.appdata.path");
    	if(null == ksPath)
    		ksPath = ksHomeFolderPath + "\\Application Data";
    	
    	// APP_SUBFOLDER is appended in both cases, including when the system property override is
    	// used.
    	ksPath += APP_SUBFOLDER;
    	return ksPath;
	}
	
    private static String locSettings_AppData_TI_FOLDER = 
			File.separator + "Local Settings" + 
			File.separator + "Application Data" + 
			File.separator + "Texas Instruments";        

    @Override public String getLclSetAppDataTIFolder ()
    {
    	//Use the shared value if one is already set.
    	String locShared =  super.getLclSetAppDataTIFolder();
    	if (locShared != null)
    		return locShared;
    			    	
    	//Otherwise resolve it from the parent of the home directory on each call.
    	return FileSystemView.getFileSystemView().getHomeDirectory().getParent().toString() + locSettings_AppData_TI_FOLDER;
    }
    

	/**
	 * These paths use the same base as getLclSetAppDataTIFolder but have no shared override and
	 * are recomputed on each call.
	 */
	public String getLegacyNavDBPath () {
		 return  FileSystemView.getFileSystemView().getHomeDirectory().getParent().toString() + LEGACY_NAV_PATH;
    }
    public String getLegacyC2CDBPath () {
 		 return  FileSystemView.getFileSystemView().getHomeDirectory().getParent().toString() + LEGACY_C2C_PATH;
     }
}
