package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IDeviceCapabilities;

/**
 * The computer stores folders within folders.
 */
class HostDeviceCapabilities implements IDeviceCapabilities
{
	public boolean isNestedFoldersSupported()
	{
		// A fixed answer; the file system is not asked.
		return true;
	}
}
