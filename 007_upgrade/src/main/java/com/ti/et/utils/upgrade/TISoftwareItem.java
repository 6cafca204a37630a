package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.ResourceManagement;

/**
 * TI Software items
 */
public enum TISoftwareItem {
	/** CLink for Windows */
	WinCLink(ResourceManagement.getString("software.clink.name"),
			ResourceManagement.getString("software.clink.webkey.win"),
			Platform.WIN),

	/** CLink for Mac */
	MacCLink(ResourceManagement.getString("software.clink.name"),
			ResourceManagement.getString("software.clink.webkey.mac"),
			Platform.MAC),

	/** CAS device OS */
	TINspireCASOS(ResourceManagement.getString("software.casdevice.name"),
			ResourceManagement.getString("software.casdevice.webkey"), null),

	/** Device OS */
	TINspireOS(ResourceManagement.getString("software.device.name"),
			ResourceManagement.getString("software.device.webkey"), null);

	/** The readable name of the item */
	private String name;
	/** The web service key used to access the item */
	private String webKey;
	/** The platform type in which this item applies */
	private Platform platform;

	/**
	 * Fully parameterized constructor
	 * 
	 * @param name
	 *            the readable name of the item
	 * @param webKey
	 *            the web service key of the item
	 * @param platform
	 *            the platform in which this key is valid
	 */
	private TISoftwareItem(String name, String webKey, Platform platform) {
		this.name = name;
		this.webKey = webKey;
		this.platform = platform;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the webKey
	 */
	public String getWebKey() {
		return webKey;
	}

	/**
	 * @return the platform
	 */
	public Platform getPlatform() {
		return platform;
	}

}
