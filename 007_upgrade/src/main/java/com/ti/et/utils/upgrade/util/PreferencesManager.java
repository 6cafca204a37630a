/*
 * Decides whether automatic upgrade is on by combining a user flag, kept through a
 * PropertiesHandler that callers install, with an admin flag from an upgrade.properties file found
 * by searching upward from the code's location. A "0" in either turns it off; any other value, or
 * none, leaves it on. The handler and path are static, shared by every caller.
 */
package com.ti.et.utils.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

public class PreferencesManager {
    private static PreferencesManager instance;
    
    private Properties adminProperties;
    
    public static final String AUTO_KEY = "autoUpgradeEnabled";
    
    private static final String adminfileName = "upgrade.properties";
    private static final String ADMIN_AUTO_KEY = "admin.upgrade.enable";
    private static final String adminPreferencesFolder = "preferences";
    
    /**
     * Directory holding the jar or class folder this class was loaded from, or "" if its URI
     * cannot be parsed.
     */
    private static String jarPath;

    static{
        
        String localPath = null;
        URL url = PreferencesManager.class.getProtectionDomain().getCodeSource().getLocation();
        try{
            File localFile = new File(url.toURI().getPath());
            // For code at /opt/app/lib/upgrade.jar this yields /opt/app/lib.
            localPath = localFile.getParentFile().getPath(); 
        }catch(URISyntaxException e){
            System.err.println(e);
        }
        jarPath = (null != localPath) ? localPath : "";
    }
    
    public static PreferencesManager getInstance() {
        if (null == instance) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    private PreferencesManager(){}
    
    /**
     * Set through setPropertiesHandler; until then user writes are dropped and reads see no value.
     */
    private static PropertiesHandler properties;

    private void setProperty(String key, String value) {
        if (properties != null) {
            properties.setProperty(key, value);
        }
    }

    public void setAutoUpgradeEnabled(boolean isEnabled) {
        setProperty(PreferencesManager.AUTO_KEY, (isEnabled) ? "1" : "0");
    }

    public boolean isAutoUpgradeEnabled() {
        boolean isEnabled = true;
        boolean isAdminEnabled = isAdminAutoUpgradeEnabled();
        
        String value = null;
        if(null != properties){
            value = properties.getProperty(PreferencesManager.AUTO_KEY);
        }
        // A missing user value is written back as "1" and counted as enabled.
        if(null == value){
            setAutoUpgradeEnabled(true);    
        }else{
            isEnabled =  (value.equals("0")) ? false : true; 
        }
        
        // Example: admin value "0" and user value "1" give false.
        return isAdminEnabled && isEnabled;        
    }

    /**
     * The loaded file is cached, but while none is found the upward walk repeats on every call.
     */
    public boolean isAdminAutoUpgradeEnabled(){
        boolean isEnabled = true;
        
        
        if( null == adminProperties){
            // Starts one level above jarPath, e.g. /opt/app, then tries
            // /opt/app/preferences/upgrade.properties, /opt/preferences/upgrade.properties and so
            // on up to the root; with jarPath "" the start is null and nothing is searched.
            File folder = new File(jarPath).getParentFile();
            File preferencesFolder = new File(folder,adminPreferencesFolder);
            while (folder != null){
                preferencesFolder = new File(folder,adminPreferencesFolder);
                if( preferencesFolder.exists()){
                    File file = new File(preferencesFolder,adminfileName);
                    if(file.exists()){
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(file);    
                            // Assigned before loading, so a failed load still leaves a non-null,
                            // possibly partial set and stops later searches.
                            adminProperties = new Properties();
                            adminProperties.load(inputStream);                            
                        } catch (IOException e) {
                            System.err.println(e);
                        }finally{
                            try {
                                if( null != inputStream){
                                    inputStream.close();        
                                }                                
                            } catch (IOException e) {
                                System.err.println(e);
                            }
                            // The first file found ends the walk whether or not it loaded.
                            folder = null;                            
                        }
                    }else{
                        folder = folder.getParentFile();    
                    }
                }else{
                    folder = folder.getParentFile();
                }                
            }
        }
        
        if( null != adminProperties){
            String adminPropertyValue = adminProperties.getProperty(ADMIN_AUTO_KEY);
            if( null != adminPropertyValue && adminPropertyValue.equals("0")){
                isEnabled = false;
            }
        }
        return isEnabled;
    }
    
    /**
     * Only the first non-null handler is kept; later calls are ignored.
     */
    public static void setPropertiesHandler(PropertiesHandler properties) {
        if (PreferencesManager.properties == null) {
            PreferencesManager.properties = properties;
        }
    }
}
