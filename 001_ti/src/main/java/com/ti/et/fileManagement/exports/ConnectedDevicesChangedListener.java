package com.ti.et.fileManagement.exports;

import java.util.EventListener;

/**
 * Told when a handheld connects or leaves.
 */
public interface ConnectedDevicesChangedListener extends EventListener
{
	/**
	 * Says nothing of which device changed. enumerateConnectedDevices gives the current set.
	 */
	public void connectedDevicesChanged();
}
