package com.ti.et.phoenix.app.web.utils;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.PlayerApplication;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helper methods for use
 * from various other classes.
 *
 */
public class PlayerUtilities 
{
    static String documentURL = "";
    public static Locale playerLocale;
    static boolean isApplet = false;
    /**
     * Default Constructor
     */
    private PlayerUtilities() 
    {

    }
    /**
     * Returns the name after the last "/" for .tns or .tnsp paths, and "nspirefile.tns" otherwise;
     * for example "file:C:\\d\\a.tns" gives "a.tns".
     */
    public static String getNspireFileName(String nspireFilePath){
    	String retStr = "nspirefile.tns";
    	if(nspireFilePath != null && !"".equals(nspireFilePath)){
    		if(nspireFilePath.endsWith(".tns") || nspireFilePath.endsWith(".tnsp")){
    			String path = nspireFilePath;
    			// Backslashes are converted only for file: URLs; other paths are taken as they
    			// are.
    			if (path.startsWith("file:")) path = path.replaceAll("\\\\","/"); //workaround to fix the file path with backward slashes
    			retStr = path.substring(path.lastIndexOf("/")+1, path.length());
    		}
    	}    	
    	return retStr;
    }
    
    
    public static void setPlayerLocale(Locale locale){
    	playerLocale = locale;
    }
    public static Locale getPlayerLocale(){
    	return playerLocale;
    }
    
    public static String downloadFile(String resourcePath){
    	String updFileName = resourcePath;
    	// A path ending in "file:" is returned unchanged, with nothing copied.
    	if(!resourcePath.endsWith("file:")){
    		String nspireFileName = PlayerUtilities.getNspireFileName(resourcePath);
    		IResourceLoaderHelper resLoaderHelper = PlayerApplication.getResourceLoader();
    		if (!Pattern.matches("^[A-Za-z]+:/+.*",resourcePath)){
    			updFileName = resLoaderHelper.fileCopyCodebaseToTemp(resourcePath, nspireFileName);
    		}else{
    			updFileName = resLoaderHelper.fileCopy(resourcePath,resLoaderHelper.getTempResourcePath() + nspireFileName);
    		}
    	}
    	return updFileName;
    }
    
    /**
     * Copies the platform's native library jar to a local resource path:
     * a relative path is copied from the codebase to the temp folder,
     * a URL is copied to
     * "[preferences folder]/Texas Instruments/[app prefs folder]/[version]/lib/".
     * 
     * @param jarPath
     *          Jar path with Jar file name.
     * @return the local path of the copied jar
     */
    public static String downloadNativeLibrary(String jarPath)
    {
            String libPath = jarPath;
            
            if(!jarPath.endsWith("file:"))
            {
                    String jarName = PlatformManagement.isMac() ? "maclibs.jar" : "winlibs.jar";
                    IResourceLoaderHelper resLoaderHelper = PlayerApplication.getResourceLoader();
                    
                    if (!Pattern.matches("^[A-Za-z]+:/+.*", jarPath)){
                        libPath = resLoaderHelper.fileCopyCodebaseToTemp(jarPath, jarName);
                    }
                    else
                    {
                        // Outside the web player, the fixed folder name "TI-Web Nspire" is used.
                        String appPrefsFolder = (ProductConfig.isWebplayer() ? ProductConfig.getAppPrefsFolder() : "TI-Web Nspire");
                        // The version is part of the path, so each player version keeps its own
                        // copy of the native jar.
                        String localPath = PlatformManagement.getPreferencesFolder() + File.separatorChar + "Texas Instruments" + File.separatorChar + appPrefsFolder + File.separatorChar + PlayerApplet.getVersion() + File.separatorChar + "lib" + File.separatorChar;
                        
                        libPath = resLoaderHelper.fileCopy(jarPath, localPath+jarName);
                    }
            }
            return libPath;
    }

    public static String getDocumentURL() {
    	return documentURL;
    }
    
    public static void setDocumentURL(String vmdURL) {
    	// The local variable shadows the field; the field is assigned once, at the end.
    	String documentURL = "";
    	if(vmdURL != null && !"".equals(vmdURL)){
    		if(vmdURL.endsWith(".tns") || vmdURL.endsWith(".tnsp")){
    			String path = vmdURL;
    			if (path.startsWith("file:")) path = path.replaceAll("\\\\","/"); //workaround to fix the file path with backward slashes
    			documentURL = path.substring(0, path.lastIndexOf("/")+1);
    		}
    	}
    	PlayerUtilities.documentURL = documentURL;
    }
    
    /**
     * Flag to decide whether the player was invoked as applet or not.
     * 
     * @return true when running as the applet and false
     *  when running as application mode.
     */
    public static boolean isPlayerRunningAsApplet() {
    	// Either the jnlp.webapplet system property or the web applet parameter marks the player
    	// as running as an applet.
    	return ("true".equalsIgnoreCase(System.getProperty("jnlp.webapplet"))||isApplet);
    }
    
    public static void setWebAppletParameter(String isApp){
    	isApplet = "true".equalsIgnoreCase(isApp);
    }
}
