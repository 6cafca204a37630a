/*
 * Rewrites the player's preferences.properties file under the user's application-data folder so
 * that the refdesk entry reads "no" and every other entry keeps its value. resetRefreshProperty
 * drives the flow: it builds the file path, loads the file into a Properties, copies it with
 * refdesk replaced, and writes the copy back over the same path. The platform flag and the
 * preferences folder are computed once, during class initialization, and on Mac nothing is read or
 * written.
 */
package com.ti.et.phoenix.app.web.refresh;

import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Utilities for resetting the desktop refresh preference of the document player.
 */
public class PlayerRefreshUtil
{
    /**
     * file system path string that points to a filesystem directory that
     * is particular to the current user
     */
    private static final String ksHomeFolderPath = System.getProperty("user.home");

    /**
     * util entry point 
     * @param astArguments
     */
    public static void main
        (
                final String []astArguments
        )
        {
            new PlayerRefreshUtil();
            // By this point class initialization has already set ksMacPlatform and sPrefsFolder,
            // so the reset only reads those cached values.
            resetRefreshProperty();
        }
    
    /**
     * 
     * @return returns true if host system is mac
     */
    public static boolean isMac( )
    {
        boolean fIsMac = false;
        final String kMacOsOsName = "Mac OS";

        try
        {
            final String osName = System.getProperty("os.name");
            // If os.name is unset, getProperty returns null and startsWith throws, which the catch
            // turns into a false result.
            fIsMac = osName.startsWith(kMacOsOsName);
        }
        catch( final Exception e )
        {
            e.printStackTrace();
        }
        return fIsMac;
    }

    /**
     * 
     * @return returns true if host system is windows
     */
    public static boolean isWindows()
    {
        boolean result = false;

        try
        {
            final String osName = System.getProperty("os.name");
            final String winOsName = "Windows";
            result = osName.startsWith(winOsName);
        }
        catch( final Exception e )
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 
     * @return returns true if host system is windows vista
     */
    public static boolean isVista( )
    {
        boolean result = false;

        try
        {
            final String osName = System.getProperty("os.name");
            final String vistaOsName = "Windows Vista";
            // A Vista host also makes isWindows true, since both test a prefix of the same
            // property.
            result = osName.startsWith(vistaOsName);
        }
        catch( final Exception e )
        {
            // ignored
        }
        return result;
    }
    
    public static String getPreferencesFolder( )
    {
        // Returns the value cached at class initialization, which is null on Mac.
        return sPrefsFolder;
    }

    private static String getPreferencesFolderOnce( )
    {
        String folder = null;

        // This runs during static initialization and works only because ksMacPlatform is declared,
        // and so initialized, before sPrefsFolder.
        if ( ! ksMacPlatform )
        {
            folder = System.getProperty("user.appdata.path");

            if ( null == folder )
            {
                // The fallback joins with a literal backslash rather than File.separatorChar.
                folder = ksHomeFolderPath + "\\Application Data";
            }
        }

        return folder;
    }
    
    public static String getApplicationPreferencesFolder( )
    {
        // The trailing separator lets a file name be appended directly, as resetRefreshProperty
        // does; a null folder would become the text "null", so this is only used off Mac.
        return getPreferencesFolder() + File.separatorChar + "Texas Instruments" + File.separatorChar + MessageUtils.lookupMessage("app.player.preferences.folder") + File.separatorChar;
    }
    
    public static void resetRefreshProperty( )
    {
        if ( ! ksMacPlatform ) {
	        String pathName = getApplicationPreferencesFolder() + "preferences.properties";
	        Properties oProperties = loadProperties(pathName);
	        // The whole file is replaced with the altered copy rather than edited in place.
	        saveProperties(alterProperties(oProperties), pathName);
        }
    }
    
    private static Properties loadProperties( String pathName )
    {
        Properties oProperties = new Properties();
    	try {
    		InputStream oInput = new FileInputStream(pathName);

            oProperties.load(oInput);
    		oInput.close();
    	} catch(IOException ie) {
    	      System.out.println("I/O Exception.");
    	      ie.printStackTrace();
    	}
    	return oProperties;
    }
    
    private static Properties alterProperties( Properties oOldProperties )
    {
        Properties oProperties = new Properties();
        Enumeration<?> oEnum = oOldProperties.propertyNames();
        String name = "";
        while (oEnum.hasMoreElements()) {
            name = (String)oEnum.nextElement();
            // For {refdesk=yes, lang=en} the copy is {refdesk=no, lang=en}; when refdesk is absent
            // it is not added.
            if (name.equals("refdesk")) oProperties.setProperty(name, "no");
            else oProperties.setProperty(name, oOldProperties.getProperty(name));
        }
        return oProperties;
    }
    
    private static void saveProperties( Properties oProperties, String pathName )
    {
    	try {
    		OutputStream oOutput = new FileOutputStream(pathName);
    	    // A null comment omits the comment line, but store still writes a timestamp line
    	    // before the entries.
    	    oProperties.store(oOutput, null);
    	    oOutput.close();
    	} catch(IOException ie) {
    	      System.out.println("I/O Exception.");
    	      ie.printStackTrace();
    	}
    }

    /**
     * this flag is true on Mac, false elsewhere
     */
    public  static final boolean ksMacPlatform                   = isMac();

    /**
     * the folder that should be used for storing user preferences
     */
    public  static final String  sPrefsFolder                    = getPreferencesFolderOnce();
    
}
