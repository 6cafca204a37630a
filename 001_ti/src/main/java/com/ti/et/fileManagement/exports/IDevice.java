/*
 * Contract of a file store. Files are looked up by full path or by parent path and child name, and
 * the device reports its root, separator, capabilities, settings and responsiveness to
 * PropertyChangeListeners.
 */
package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.IPXDevice;

import java.beans.PropertyChangeListener;

/**
 * A place that holds files: the computer (device type 1), a web location (2) or a handheld (3).
 */
public interface IDevice
{
	public int getDeviceType();

	public IFile getFile(String fullPath);

	public IFile getFile(String parentPath, String childName);

	public String makeFullPath(String parentPath, String childName);

	public String getSeparator();

	public IDeviceCapabilities getCapabilities();

	public IDeviceSettings getDeviceSettings();

	public IFile getRoot();

	public boolean isNonResponsive();

	public void setNonResponsive();

	public boolean isNestedFolderSupported();

	public boolean isRecycleBinAvailable();

	public void identify(boolean identify);

	public void updateDeviceInfo();

	/**
	 * Returns an IPXDevice built from this device, the form the connection library uses.
	 */
	public IPXDevice createFromIDevice();

	public void addPropertyChangedListener(PropertyChangeListener l);

	public void removePropertyChangedListener(PropertyChangeListener l);
}
