package com.ti.et.userPropertyManagement.implementation;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads and writes one properties file per instance, created lazily; the same Properties object
 * holds both the user preferences and the entries loaded from the locale file.
 */
public class UserPropertyManagement implements IUserPropertyManagement 
{
	public String LOCALE_FILE_NAME = "locale.properties";
	
	private Properties s_properties = null;// properties object
    // note this is initialized when getter/setter methods are called the first time
    // Do not give out reference to this properties object, have accessor methods as needed
	private String PREF_FILE_NAME = "preferences.properties";
	private String APP_NAME;
	private String HELP_FOLDER_NAME;
    private final static Logger logger = Logger.getLogger(UserPropertyManagement.class.getName());
    /**
     * Constructor
     * @param String appName is name of the application, also used as the property file name
     * @param String help_folder to open the help content specific for the platform
     */
    public UserPropertyManagement(String appName, String help_folder)
    {
    	// The application name also becomes the file name, so "calc" reads and writes
    	// calc.properties under the preferences folder.
    	PREF_FILE_NAME = appName + ".properties";
    	APP_NAME = appName;
    	HELP_FOLDER_NAME = help_folder;
    }
    
    /**
     * Constructor
     * @param String appName is name of the application
     * @param String preferencesName is name of the Bundle being used to create the propertiesFile
     * @param String help_folder to open the help content specific for the platform
     */
    public UserPropertyManagement(String appName, String preferencesName, String help_folder)
    {
    	PREF_FILE_NAME = preferencesName + ".properties";
    	APP_NAME = appName;
    	HELP_FOLDER_NAME = help_folder;
    }

    /**
     * Loads the user properties
     * <li>returns boolean true means property file was found and successfully loaded
     * <li>returns boolean false means property file was not found or was not readable
     */
    
    public boolean loadUserProperties() 
    {
        // Loading merges into any existing object rather than replacing it, so keys already set in
        // memory survive unless the file holds the same key.
        if (null == s_properties) 
        {
            s_properties = new Properties();
        }// if s_properties is null

        FileInputStream f_in;
        try 
        {
            // load user specific props
        	String propsFileName = getUserDataPath() + File.separator + PREF_FILE_NAME;
            f_in = new FileInputStream(propsFileName);
            try {
            	s_properties.load(f_in);
            } finally {
            	f_in.close();
            }
            return true;
        } catch (Exception e) 
        {
        	// Any exception, including a missing file, lands here, so false cannot tell "absent"
        	// from "unreadable".
        	logger.log(Level.FINEST, "Properties file is not created yet...");
        	// Expected
        	return false;
		}
    }// loadUserProperties
    
    /**
     * loadLocaleProperty load the configuration file in the install directory to 
     * determine the current default country locale
     * @return boolean
     */
    
    public boolean loadLocaleProperties()
    {
	    if (null == s_properties) 
	    {
	        loadUserProperties();
	    }// if s_properties is null
	
	    FileInputStream f_in;
	    try {
	    	// The install path already ends with a separator, so no File.separator is added,
	    	// unlike the user file path.
	    	f_in = new FileInputStream(getInstallPath()+ LOCALE_FILE_NAME);
		    try {
		    	s_properties.load(f_in);
		    } finally {
		    	f_in.close();
		    }
	        return true;

	    } catch (Exception e) {
	        return false;
	    }
    }
    
    /**
     * Stores the user properties
     * return boolean 
     * <li>true means properties saved successfully
     * <li>false means properties not stored
     */
    public boolean storeUserProperties() 
    {
        if (null == s_properties) 
        {
            return false;
        }// if s_properties is null

        try 
        {
            String propFileNewName = getUserDataPath() + File.separator + PREF_FILE_NAME;
            File userFile = new File(propFileNewName);
            // Folders and file are only created when both the file and its parent are absent; an
            // existing parent lets FileOutputStream create the file itself.
            if (false == userFile.exists() && false == userFile.getParentFile().exists()) 
            {
                // try make directory ...
                if (false == userFile.getParentFile().mkdirs()) 
                {
                    return false;
                }
                // create the file 
                if (false == userFile.exists() && false == userFile.createNewFile()) 
                {
                    return false;
                }
            }//if userFile not exist
            // The whole in-memory object is written out, including any keys merged in from the
            // locale file.
            FileOutputStream f_out = new FileOutputStream(userFile);
            try
            {
                s_properties.store(f_out,null);
            }
            finally
            {
                f_out.close();
            }
        } 
        catch (IOException e) 
        {
            return false;
        }
        return true;
    }// storeUserProperties
    
    /**
     * Sets the user property for the specified key
     * if the property file does not exists it creates it in user home directory
     * with application defined name preference.properties
     * @param key the key for the value to be added
     * @param value the value to be added
     * @return void
     */
    
    public void setUserProperty(String key, String value)
    {
        // Every mutator loads first so the save that follows does not overwrite existing
        // preferences with only the new key.
        if (s_properties == null) 
        { 
            loadUserProperties();
        }// if s_properties is null
        
        s_properties.put(key, value);
        // The save result is ignored, so a failed write leaves the value only in memory.
        storeUserProperties();
    }// setUserProperty(String,String) method
    /**
     * Gets the user property for the specified key
     * @param key the key for the value to be added
     * @return value user property for the specified key
     */
    public String getUserProperty(String key) 
    {    
        if (s_properties == null) 
        {
            loadUserProperties();
        }// if s_properties is null
        
        // The cast assumes every stored value is a String, which holds while put is only called
        // through these setters and load.
        return (String)s_properties.get(key);
    }// getUserProperty(String) method
    
    /**
     * Gets the locale property for the specified key
     * @param key the key for the value to be added
     * @return value user property for the specified key 
     * e.g. key="language" or key="country"
     */
    public String getLocaleProperty(String key) 
    {
        String value = null, countryCode = null;

        // The country always comes from the JVM default locale, never from the properties file.
        countryCode = Locale.getDefault().getCountry();
        //If the platform is OS X use the default locale, no properties file is used.
        if (PlatformManagementFactory.isMac())
        {
        	value = Locale.getDefault().getLanguage();       
        }
        //Other platforms read the locale properties file
        else
        {
            // The locale file is reloaded into the shared object on each call, so its keys can
            // override user preferences held in memory.
            loadLocaleProperties();
        	value = (String)s_properties.get(key);
            if (value == null)
            {
        	   value = Locale.getDefault().getLanguage();
            }
        }
        // En GB: UK
        if ((value.toLowerCase().startsWith("en")) && (countryCode.equals("GB"))) 
        {
            // substring(0, 2) keeps just the language code, so a stored "en_US" under country GB
            // still becomes "en_GB".
            value = value.toLowerCase().substring(0, 2) + "_" + countryCode;
            return value;// we have "en_GB"
        }// for UK and GB 
        
        // nl BE: Belgium
        if ((value.toLowerCase().startsWith("nl")) && (countryCode.equals("BE"))) 
        {
            value = value.toLowerCase().substring(0, 2) + "_" + countryCode;
            return value;// we have "nl_BE"
        }// for Belgium and NL
        
        return value;
    }
    
    /**
     * Gets the user property for the specified key
     * @param key the key for the value to be added
     * @param defaultValue the value to be used as default
     * @return value user property for the specified key or default value if key is not in 
     * properties file
     */
    public String getString(String key, String defaultValue) 
    {
        String value = null;
        value = getUserProperty(key);
        if (value == null) 
        {
            value = defaultValue;
        }
        return value;
    }// getString(String, String) method
    
    /**
     * Sets the integer property for the specified key
     * @param key the key for the value to be added
     * @param value the value to be added
     */
    public void setInteger(String key, int value) 
    {
        if (s_properties == null) 
        { 
            loadUserProperties();
        }// if s_properties is null
        
        s_properties.put(key, Integer.toString(value));
        storeUserProperties();
    }// setInteger(String, int) method
    
    /**
     * Gets the integer property for the specified key
     * @param key the key for the value to be added
     * @param defaultValue the value to be used as default
     * @return value user property for the specified key or default value if key is not in 
     * properties file
     */
    public int getInteger(String key, int defaultValue) 
    {
    	int value = defaultValue;
        if (s_properties == null) 
        {
            loadUserProperties();
        }// if s_properties is null
        
        try 
        {
            String temp = (String)s_properties.get(key);
            // A missing key passes null to parseInt, which throws NumberFormatException, so the
            // default is returned for both missing and malformed values.
            value = Integer.parseInt(temp);
        } catch (NumberFormatException nfe) 
        {
            // we will be here is key value not found in properties file 
        }
        return value;
    }// getInteger(String, int) method
    
    /**
     * Gets the user data path
     */
    public String getUserDataPath() 
    {
        File path = new File(PlatformManagementFactory.getInstance(APP_NAME, HELP_FOLDER_NAME).getTIApplicationPreferencesFolder());
 
        if (false == path.exists()) 
        {
        	// Create the user path again
            path.mkdirs();
        }
        return path.toString();
    }// getUserDataPath

    /**
     * Both parameters are ignored; this returns the same folder as the no-argument overload.
     */
    public String getUserDataPath(String subPath,String app_fname) 
    {	
        File path = new File(PlatformManagementFactory.getInstance(APP_NAME, HELP_FOLDER_NAME).getTIApplicationPreferencesFolder());
 
        if (false == path.exists()) 
        {
        	// Create the user path again
            path.mkdirs();
        }
        return path.toString();
    }// getUserDataPath(String,String)

    /**
     * Gets the locale
     * <li>a stored value of 1, 2, 3 ... is converted to the matching language string
     * <li>returns "en" if no locale is stored
     * 
     */
    public String getLocale() 
    {
        String locale = getUserProperty("locale");
        // Numeric codes 1 to 6 map to language codes, with null and empty also treated as code 1,
        // "en"; any other stored string is returned unchanged.
        if ((null == locale)||(locale.equals(""))||locale.equalsIgnoreCase("1")) 
        {
            locale = "en";
        }
        else if(locale.equalsIgnoreCase("2"))
        {
            locale = "da";
        }
        else if(locale.equalsIgnoreCase("3"))
        {
            locale = "de";
        }
        else if(locale.equalsIgnoreCase("4"))
        {
            locale = "fr";
        }
        else if(locale.equalsIgnoreCase("5"))
        {
            locale = "it";
        }
        else if(locale.equalsIgnoreCase("6"))
        {
            locale = "no";
        }
        return locale;
    }
    
    /**
     * Sets the locale
     * @param locale the locale to be set
     */
    public void setLocale(String locale) 
    {
        setUserProperty("locale", locale);
    }
    /**
     * Gets the locale country
     */
    public String getLocaleCountry() 
    {
        return getUserProperty("country");
    }
    
    /**
     * Sets the locale country
     * @param country the country to be set
     */
    public void setLocaleCountry(String country) 
    {
        setUserProperty("country", country);
    }

    public String getInstallPath()
    {
    	String installPath="";
    	try
    	{
	    	// The location of the jar or class folder holding this class; its parent's parent
	    	// becomes the install directory.
	    	URI codeBaseURI = UserPropertyManagement.class.getProtectionDomain().getCodeSource().getLocation().toURI();
	    	String directory = (new File(codeBaseURI.getPath())).getParentFile().getParent();
	    	installPath = directory + File.separatorChar;
	    	// Only encoded spaces are decoded; other percent escapes in the path stay as they are.
	    	installPath = installPath.replaceAll("%20", " ");
    	}
    	catch (URISyntaxException e)
    	{
    		// install path stays empty
    	}
    	return installPath;
    }
    /**
     * removes the user property associated with the key.
     * @param key
     */
    public void removeUserProperty(String key) {
    	if (s_properties == null) 
        {
            loadUserProperties();
        }// if s_properties is null
    	s_properties.remove(key);
    	storeUserProperties();
    }
}
