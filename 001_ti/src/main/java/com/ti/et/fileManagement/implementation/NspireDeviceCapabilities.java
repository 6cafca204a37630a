package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;

/**
 * The capabilities of a handheld, as its connection reports them.
 */
class NspireDeviceCapabilities implements IDeviceCapabilities
{
	private IPXDevice device = null;

	NspireDeviceCapabilities(IPXDevice device)
	{
		this.device = device;
	}

	public boolean isNestedFoldersSupported()
	{
		// Asked of the connection on every call, not stored. A null device fails here.
		return device.isNestedFoldersSupported();
	}
}
