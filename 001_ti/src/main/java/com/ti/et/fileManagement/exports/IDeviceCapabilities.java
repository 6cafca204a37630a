package com.ti.et.fileManagement.exports;

/**
 * What a device can store.
 */
public interface IDeviceCapabilities
{
	/**
	 * HostDeviceCapabilities always answers true. A handheld's answer comes from its connection.
	 */
	public boolean isNestedFoldersSupported();
}
