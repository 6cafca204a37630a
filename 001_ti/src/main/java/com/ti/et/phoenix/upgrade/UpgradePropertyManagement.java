/*
 * Lets the upgrade code store its settings as user properties, by forwarding PropertiesHandler
 * reads and writes to getUserProperty and setUserProperty.
 */
package com.ti.et.phoenix.upgrade;

import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.utils.upgrade.util.PropertiesHandler;

public class UpgradePropertyManagement extends UserPropertyManagement  implements PropertiesHandler{

	
	@Override
	public String getProperty(String pKey) {
		return getUserProperty(pKey);
	}

	@Override
	public void setProperty(String pKey, String pValue) {
		setUserProperty(pKey, pValue);
		
	}

}
