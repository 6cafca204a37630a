package com.ti.et.userPropertyManagement.implementation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Caches one instance per trimmed name combination so callers with the same names share one
 * in-memory properties object.
 */
public class UserPropertyManagementFactory {
	
	/**
	 * A static field shared by both overloads and holding the last result, so a call with a null
	 * name returns the previous caller's instance, or null if none.
	 */
	private static IUserPropertyManagement sUserPropertyManagement = null;
	private static Map<String, IUserPropertyManagement> map=new LinkedHashMap<String, IUserPropertyManagement>();
	
	/**
	 * Constructs IUserPropertyManagement object using the application name and help folder name.
	 * The application name will be used to construct name of the properties file 
	 * @param appName
	 * @param help_folder
	 * @return the cached or newly created IUserPropertyManagement
	 */
	public static synchronized IUserPropertyManagement getUserPropertyManagement(String appName,
																				 String help_folder)
	{
		// A null help folder is treated as empty, so the null check below never fails on it.
		if (help_folder == null)
			help_folder = "";
		
		if (appName != null && help_folder != null)
		{
			appName = appName.trim();
			help_folder = help_folder.trim();
			// The key is a plain concatenation, so names "ab" with help folder "c" and "a" with
			// "bc" share one instance.
			String key = appName + help_folder;
			sUserPropertyManagement = map.get(key);
			if (sUserPropertyManagement == null)
			{
	    		sUserPropertyManagement = new UserPropertyManagement(appName, help_folder);
				map.put(key, sUserPropertyManagement);
			}
        }
		return sUserPropertyManagement;
	}
	
	/**
	 * Constructs IUserPropertyManagement object using the application name,bundle name (of the properties file) and help folder name.
	 * @param appName
	 * @param preferencesName
	 * @param help_folder
	 * @return the cached or newly created IUserPropertyManagement
	 */

	public static synchronized IUserPropertyManagement getUserPropertyManagement(String appName,
																				 String preferencesName,
																				 String help_folder)
	{
		if (help_folder == null)
			help_folder = "";
		
		if (appName != null && preferencesName != null && help_folder != null)
		{
			appName = appName.trim();
			help_folder = help_folder.trim();
			preferencesName = preferencesName.trim();
			// This key uses the same map as the two-argument overload, so a three-part key can
			// collide with a two-part key that has the same concatenated text.
			String key = appName + preferencesName + help_folder;
			sUserPropertyManagement = map.get(key);
			if (sUserPropertyManagement == null)
			{
	    		sUserPropertyManagement = new UserPropertyManagement(appName, preferencesName, help_folder);
				map.put(key, sUserPropertyManagement);
			}
        }
		return sUserPropertyManagement;
	}

}
