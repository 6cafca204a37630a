/*
 * Wraps a connected device's name, electronic ID and current OS version as a TIDeviceOS for the
 * upgrade library, with an icon chosen by device family.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

import javax.swing.ImageIcon;

public class DeviceOSSoftware extends TIDeviceOS 
{

	private DeviceOSSoftware( String aUnitFriendlyName, SoftwareVersion aCurrentVersion, String anElectronicID, ImageIcon aDeviceSpecificIcon ) {
		super( aUnitFriendlyName, aCurrentVersion, anElectronicID , aDeviceSpecificIcon  );
	}

	public static DeviceOSSoftware createInstance( PXDevice aDevice ) {
		DeviceOSSoftware instance = null;

		String unitFriendlyName = aDevice.getDeviceInfo().getDeviceName(); 
		String electronicID = aDevice.getElectronicID();
		SoftwareVersion currentVersion = aDevice.getOSSoftwareVersion();
		// The family is the first two characters of the electronic ID, so an ID such as "AB12"
		// looks up "upgrade.device.icon.AB". An ID shorter than two characters makes substring
		// throw.
		String deviceFamilly = electronicID.substring( 0, 2 );
		ImageIcon deviceSpecificIcon = ResourceManagement.getIcon("upgrade.device.icon." + deviceFamilly);

		instance = new DeviceOSSoftware( unitFriendlyName, currentVersion, electronicID, deviceSpecificIcon );
		return instance;
	}
}
