package com.ti.et.resourceManagement.factory;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.implementation.ResourceManagement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is the factory for resource management.
 */

public class ResourceManagementFactory {

	private static IResourceManagement sResourceManagement = null;
	private static Map<String, IResourceManagement> map = new LinkedHashMap<String, IResourceManagement>();
	
	/**
	 * Returns a "sResourceManagement" instance
	 */
    public synchronized static IResourceManagement getResourceManagement(String sPropertiesName, String iconsAndImagesPath)
    {	   	 
		// If either argument is null the map is not consulted and the instance from the previous
		// call is returned, which is null before any successful call.
		if ( (sPropertiesName != null) && (iconsAndImagesPath != null) )
		{
			sPropertiesName = sPropertiesName.trim().toLowerCase(); //for a little more consistency
			iconsAndImagesPath = iconsAndImagesPath.trim().toLowerCase(); //for a little more consistency
			// The key is plain concatenation, so ("ab","c") and ("a","bc") share one entry and one
			// instance.
			String key = sPropertiesName + iconsAndImagesPath; //key for map		
			sResourceManagement = map.get(key);
			
			if (sResourceManagement == null) 
			{
				// create the instance only the first time
				sResourceManagement = new ResourceManagement(sPropertiesName, iconsAndImagesPath);				
				map.put(key, sResourceManagement);
			}
		}
		
        return sResourceManagement; 
    }    
    
    public synchronized static IResourceManagement reloadResourceManagement(String sPropertiesName, String iconsAndImagesPath)
    {
		if ( (sPropertiesName != null) && (iconsAndImagesPath != null) )
		{
			sPropertiesName = sPropertiesName.trim().toLowerCase(); //for a little more consistency
			iconsAndImagesPath = iconsAndImagesPath.trim().toLowerCase(); //for a little more consistency
			String key = sPropertiesName + iconsAndImagesPath; //key for map			
			// Always builds a new instance and replaces the map entry; callers holding the old
			// instance keep using it.
			sResourceManagement = new ResourceManagement(sPropertiesName, iconsAndImagesPath);				
			map.put(key, sResourceManagement);
		}
		
        return sResourceManagement; 
    }    
    
}
