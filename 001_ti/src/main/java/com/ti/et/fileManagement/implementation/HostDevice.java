package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.NavFileSystemView;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;
import com.ti.et.fileManagement.exports.IDeviceSettings;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.LoginCredentials;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Object implements the IDevice interface for the host which allows us
 * to make the host device part of the device hierarchy for things like drag and drop
 * which will treat everything as a device.
 */
public class HostDevice implements IDevice {
	
	// --- class data/members ---

	/** The singleton instance of the host device */
	private static HostDevice sInstance = new HostDevice();
	
	/** The capabilities of the host device. */
	private static IDeviceCapabilities deviceCaps = new HostDeviceCapabilities();
	
	/**
	 * The root is created lazily on the first getRoot call and then cached.
	 */
	private IFile mRoot = null;

	/** private constructor for singleton pattern. */
	private HostDevice() {}
	
	/** public access method for host device singleton */
	public static HostDevice getInstance() { return sInstance; }
	
	// --- public methods ---

	/**
	 * Factory function to create a specific IFile that will point to
	 * an existing file or folder with the given path.
	 * 
	 * The method does not verify the existence of the file.
	 * 
	 * @param parentPath - full path of containing folder
	 * @param childName - name for file with containing folder
	 * @return file object
	 */
	public IFile getFile(String parentPath, String childName) {
		return FileManagementFactory.hostFileFactory(makeFullPath(parentPath, childName));
	}
	
	/**
	 * Factory function to create a specific IFile that will point to
	 * an existing file or folder with the given path.
	 * 
	 * The method does not verify the existence of the file.
	 * 
	 * @param fullPath - full path of the file or folder
	 * @return file object
	 */
	public IFile getFile(String fullPath) {
		return FileManagementFactory.hostFileFactory(fullPath);		
	}
	
	/** 
	 * @return the file separator of the host.
	 */
	public String getSeparator(){
		return File.separator;
	}
	
	/**
	 * @return the capabilities of the host device.
	 */

	public IDeviceCapabilities getCapabilities() { return deviceCaps; }
	
	/**
	 * Get the root item for the device type
	 * This is device specific. Each device type 
	 * (e.g. host or web) will have its own root.
	 * 
	 * @return the root IFile representing the root folder for this device.
	 */
	public IFile getRoot() {
		// This is not synchronized, so two threads calling at once may each build a root before
		// one is cached.
		if (null == mRoot) {
			if (PlatformManagement.isMac()) {
				// on mac use the user's Desktop folder as the root
				mRoot = new HostFile(System.getProperty("user.home") + "/Desktop");
			} else {
				// On non-Mac hosts the first file system root is used.
				mRoot = new HostFile(new NavFileSystemView().getRoots()[0]);			
			}
		}
		return mRoot;
	}
	public boolean isNonResponsive() {
		return false;
	}

	/**
	 * The host can never become non-responsive, so this does nothing.
	 */
	public void setNonResponsive() {
	}
	
	/** Create a full path from a parent path and child path */
	public String makeFullPath(String parentPath, String childName) {
		// "/a/" and "/a" both join with "b" to give "/a/b".
		if (parentPath.endsWith(File.separator)) {
			return parentPath + childName;
		} else {
			return parentPath + File.separator + childName;
		}
	}

	// Device methods with trivial implementations for the host device
	public int getDeviceType() { return 1; }
	public void authenticate(IFile file, LoginCredentials credentials) {}
    public String getDeviceNickname() { return null; }
    public void setDeviceNickname(String newNickname) {}
    public DeviceInfo getDeviceInfo() { return null; }
    public IDeviceSettings getDeviceSettings() { return null; }
    /**
     * Maps to the PX connect host singleton.
     */
    public IPXDevice createFromIDevice() { return PXHost.getInstance(); }
	public boolean isRecycleBinAvailable() { return true; }
	public void identify(boolean b) {}
	public void updateDeviceInfo() {}

	public void addPropertyChangedListener(PropertyChangeListener l) {
	}

	public void removePropertyChangedListener(PropertyChangeListener l) {
	}

	public boolean isNestedFolderSupported() {
		return true;
	}
}
