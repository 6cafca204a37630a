package com.ti.et.userPropertyManagement.implementation;

/**
 * The user preferences of one application, kept in a properties file in the preferences folder,
 * as handed out by UserPropertyManagementFactory.
 */
public interface IUserPropertyManagement 
{
    public boolean loadUserProperties();

    public boolean loadLocaleProperties();

    public boolean storeUserProperties();

    public void setUserProperty(String key, String value);

    public String getUserProperty(String key);

    public String getLocaleProperty(String key);

    /**
     * The default is returned when the key has no value.
     */
    public String getString(String key, String defaultValue);

    public void setInteger(String key, int value);

    /**
     * The default is returned when the key has no value.
     */
    public int getInteger(String key, int defaultValue);

    public String getUserDataPath();

    public String getUserDataPath(String subPath, String app_fname);

    public String getLocale();

    public void setLocale(String locale);

    public String getLocaleCountry();

    public void setLocaleCountry(String country);

    public String getInstallPath();

    public void removeUserProperty(String key);
}
