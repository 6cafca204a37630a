package com.ti.eps.pxconnect.util;

import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Properties;

/** Provides Properties loading and storing functionality */
public class UserPropertyManagement 
{
	//--------------
	// Class Fields
	//--------------
	
	/** Properties object */
	private static Properties s_properties 				= null;

    /** Preferences file name */
    private static final String PREF_FILE_NAME          = "CLinkPreferences.properties";
    /** Subfolder inside appdata. Differs between Win & Mac */
    private static final String APP_SUBFOLDER = ( PlatformManagement.isMac() ?
            "/Texas Instruments/PXConnect/" : "\\Texas Instruments\\PXConnect\\" );
    
    /** Locale File name */
    private static final String LOCALE_FILE_NAME        = "locale.properties";
       
    /** one-instance object of PropertiesHandler */
    private static PropertiesHandler propertiesHandlerInstance = null;
    
	//------------
	// Public API
	//------------
	
	/** Loads the Locale Properties file.<br>
	 *  The file should exist in the installation folder.
	 *  @return true iff loaded successfully
	 */
	public static boolean loadLocaleProperties() 
	{
		// Locale and user properties share this single Properties object, so loading one file
		// merges its keys over the keys of the other.
		if ( null == s_properties )
		{
			s_properties = new Properties();
		}
		
		try 
		{
			 // A missing or unreadable file returns false and keeps
			 // whatever keys were already loaded.
			 FileInputStream in = new FileInputStream(getInstallPath() + LOCALE_FILE_NAME);
			 try {
			     s_properties.load( in );
			 } finally {
			     in.close();
			 }
			return true;

		} catch (Exception e) {
			return false;
		}
	}
	
	/** Reads a property from the Locale properties
	 *  @param property
	 *  			property name
	 *  @return read property 
	 */
	public static String getLocaleProperty( String property )
	{
		// Every read reloads the file. Keys already in memory but absent from the file keep their
		// old values.
		loadLocaleProperties();
		return (String) s_properties.get( property );
	}
	
	/** Loads properties from settings folder.
	 *  @return true if loading was successful
	 */
	public static boolean loadUserProperties()
	{
        if ( null == s_properties ) {
            s_properties = new Properties();
        }
		try {
			// Properties.load only adds or overwrites keys, so a key removed from the file stays
			// in memory.
			FileInputStream in = new FileInputStream( 
			        PlatformManagement.getApplicationPreferencesFolder() + PREF_FILE_NAME );
			try {
			    s_properties.load( in );
			} finally {
			    in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	/** Stores current properties to settings folder.
	 *  @return true if saved successfully
	 */
	public static boolean storeUserProperties()
	{
		if ( null == s_properties )
		{
			return false;
		}
			
		try {
            File prefFile = new File( PlatformManagement.getApplicationPreferencesFolder() + PREF_FILE_NAME );
            
            // Make sure that the directory and file exist
            if ( false == prefFile.exists() && false == prefFile.getParentFile().exists() ) {
                if ( false == prefFile.getParentFile().mkdirs() ) {
                    return false;
                }
                if ( false == prefFile.exists() && false == prefFile.createNewFile()) {
                    return false;
                }
            }
			// The null argument writes no comment line to
			// the file.
			FileOutputStream out = new FileOutputStream( prefFile );
			try {
			    s_properties.store( out, null);
			} finally {
			    out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	

	/** Sets a user property
	 *  @param key
	 *            Property name
	 *  @param value  
	 *            Property value
	 */
	public static void setUserProperty( String key, String value)
	{
		 // Throws NullPointerException if neither load method has run yet, because s_properties is
		 // still null. Properties also rejects null keys and values.
		 s_properties.put( key, value );
		 storeUserProperties();
	}
	
	
	/** Get a user property
     *  @param property 
     *             property name
	 * @return value of proeprty
	 */
	public static String getUserProperty( String property)
	{
		loadUserProperties();
		return (String) s_properties.get( property );
	}

	/** Gets a string property, using provided default value if user property isn't found
     *  @param key
     *            Property name
     *  @param defaultValue  
     *            Property default value (in case no user property is defined)
	 */       
	public static String getString(String key, String defaultValue) {
	   String property = getUserProperty(key);
	   if (property == null)
	      property = defaultValue;
	   return property;
	}

	/** Sets an integer property
     *  @param property 
     *             property name
     *  @param value      
     *             Property value
	 */       
	public static void setInteger( String property, int value)
	{
		 // Each set writes the whole properties file to disk.
		 s_properties.put( property, Integer.toString( value ) );
		 storeUserProperties();
	}
	
	/** Get an integer user property, using provided default value if user property isn't found
     *  @param property 
     *             property name
     *  @param defaultValue  
     *             Property default value (in case no user property is defined)
	 * @return value of proeprty
	 */
	public static int getInteger( String property, int defaultValue )
	{
		loadUserProperties();
		int value = defaultValue;
		try {
			// A missing key gives parseInt a null string. That throws NumberFormatException, which
			// is caught, so defaultValue is returned.
			value = Integer.parseInt( (String) s_properties.get( property ) );
		} catch (NumberFormatException e)
		{
			// Got default value
		}
		return value;
	}
	
	/** Sets an array of integers as a comma delimited user property.
	 * @param property
	 *              property name
	 * @param value
	 *              property value
	 */
	public static void setIntArray( String property, int [] value )
	{
		String strValue = "";
		// Builds the string with no trailing comma, e.g. {3,10,7} becomes "3,10,7".
		for (int i=0 ; i < value.length ; i++)
		{
            if (i > 0) {
                strValue += ",";
            }
			strValue += value[i];
		}
		UserPropertyManagement.setUserProperty( property, strValue );
	}
	
	/** Get an array of integer user property.<br>
	 *  Comma delimited.
	 *  @param property 
	 *              property name
	 * @return value of property
	 */
	public static int [] getIntArray( String property )
	{
		String strValue = UserPropertyManagement.getUserProperty( property );
		// Empty or missing values give an empty array, never null.
		if ( null == strValue || strValue.length() == 0 )
		{
			return new int[] {};
		}
		String[] strSplitValue = strValue.split(",");
		int [] value = new int[ strSplitValue.length ];
		for (int i=0 ; i < strSplitValue.length ; i++)
		{
			// A non-numeric element, such as "3,,7" or "3, 7" with a space, throws
			// NumberFormatException to the caller.
			value[i] = Integer.parseInt( strSplitValue[i] );
		}
		return value;
	}

	/** Get Application's data folder, creating it if needed.<br>
	 *  Uses the "user.appdata.path" system property if set, otherwise the user's home folder
	 *  (plus "Application Data" on Windows), followed by the Texas Instruments\PXConnect subfolder.
	 */
	public static String getUserDataPath() 
	{
        String appData = System.getProperty( "user.appdata.path" );        
        String dataPath = "";
        if ( null == appData ) {
            // On Windows the path becomes user.home\Application Data\Texas Instruments\PXConnect\,
            // and on Mac user.home/Texas Instruments/PXConnect/.
            dataPath = System.getProperty( "user.home" )
                     + ( PlatformManagement.isMac() ? "" : "\\Application Data" ) 
                     + APP_SUBFOLDER;
        } else {
            dataPath = appData + APP_SUBFOLDER;
        }
        File prefFolder = new File(dataPath);
        
        // Make sure that the directory exists
        if ( false == prefFolder.exists() ) {
            // The result of mkdirs is ignored, so the returned path may still not exist.
            prefFolder.mkdirs();
        }
        
        return dataPath;
	}
	
	  /** Gets the Apps installation path (path to the jar file's grandfather).<br>
     *  i.e. $INSTALL_PATH$ ( file:/<INSTALL_PATH>/lib/SingleJar.jar )
     *  */
    public static String getInstallPath()
    {
        ProtectionDomain pDomain = UserPropertyManagement.class.getProtectionDomain();
        CodeSource cSource = pDomain.getCodeSource();
        URL loc = cSource.getLocation();  
        // Converts the URL through its URI, so characters encoded in the URL, such as %20, are
        // decoded.
        File tFile;
        try {
            tFile = new File(loc.toURI());
        } catch (URISyntaxException e) {
            tFile = new File(loc.getPath());
        }
        // For file:/X/lib/SingleJar.jar this returns "X" plus the separator: the parent of lib.
        return tFile.getParentFile().getParent() + File.separatorChar;
    }
    
    public static PropertiesHandler getWebUpgradePropertiesHandler()
    {
      if ( null == propertiesHandlerInstance )
      {
         // Lazy creation without synchronization, so concurrent first calls could each create a
         // handler.
         propertiesHandlerInstance = new WebUpgradePropertiesHandler();
      }
      
      return propertiesHandlerInstance;
    }
    
    private static class WebUpgradePropertiesHandler implements PropertiesHandler
    {

      public String getProperty( String aKey )
      {
        return UserPropertyManagement.getUserProperty( aKey );
      }

      public void setProperty( String aPropertyName, String aValue )
      {
        UserPropertyManagement.setUserProperty( aPropertyName, aValue );
      }
    }
	
	
} // end class UserPropertyManagement
