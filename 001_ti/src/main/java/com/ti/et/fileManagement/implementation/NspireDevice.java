/*
 * Represents one handheld, identified by an INodeID, as an IDevice by forwarding calls to a
 * PXDevice delegate. Files on the device are NspireDeviceFile objects addressed by "/"-separated
 * paths, which makeFullPath builds from host-style names. The root is fetched through the comm
 * proxy on first use and then cached, and nickname changes are sent to registered
 * PropertyChangeListeners. The no-argument constructor puts the instance in a unit-testing mode
 * where equals and hashCode go by identity.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;
import com.ti.et.fileManagement.exports.IDeviceSettings;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.LoginCredentials;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * An IDevice interface to a handheld device.  This class simply delegates to the connectivity API. 
 * Each instance is <b>bound</b> to a device.
 *
 */
public class NspireDevice implements IDevice {
	private final static String separator = "/";
	
	/**
	 * Filled on the first getRoot call and never refreshed; if the device is non-responsive at
	 * that point, an empty-path root is cached and kept.
	 */
	private IFile mRoot = null;
	private PXDevice delegateInstance = null;
	private IDeviceCapabilities deviceCaps = null;
	
	/**
	 * Static, so it applies to the PXDevice class as a whole, not to this instance.
	 */
	static void setConnectivityAPI(NavNetCommProxy connectivityImpl) {
		PXDevice.setCommProxyOverride(connectivityImpl);
    }
	
	PXDevice getDelegateInstance() {
		return delegateInstance;
	}
	
	// The following constructor supports unit testing
	private boolean unitTesting = false;
	
	/**
	 * Constructor specifically for supporting unit testing.
	 */
	public NspireDevice() {
		// Makes equals and hashCode use identity, so distinct test devices never compare equal.
		unitTesting = true;
		delegateInstance = new PXDevice();
		deviceCaps = new NspireDeviceCapabilities(delegateInstance);
	}
	
	// list of listeners for property changes
	private List<PropertyChangeListener> propertyChangeListeners = Collections.synchronizedList(new LinkedList<PropertyChangeListener>());
	
	public NspireDevice(INodeID i) {		
		delegateInstance = new PXDevice(i);
		deviceCaps = new NspireDeviceCapabilities(delegateInstance);
	}
	
	public IFile getFile(String path) {
		return new NspireDeviceFile(this, path);
	}
	
	public IFile getFile(String parentPath, String fileName) {
		return new NspireDeviceFile(this, makeFullPath(parentPath, fileName));
	}

	public String getSeparator() {
		return separator;
	}
	
	public IDeviceCapabilities getCapabilities() {
		return deviceCaps;
	}
	
	public IFile getRoot() {
		if (null == mRoot)
		{
			if (isNonResponsive())
				mRoot = new NspireDeviceFile(this, "");
			else
				mRoot = new NspireDeviceFile(this,  FileManagementFactory.getFileManagement().getCommProxy().getUserDataPath(getINodeID()));
		}
		return mRoot;
	}

	public boolean isNonResponsive() {
		return delegateInstance.isNonResponsive();
	}
	
	public void setNonResponsive() {
		delegateInstance.setNonResponsive();				
	}
	
	public String makeFullPath(String parentPath, String fileName) {
		// Only the first character of the host separator is replaced with "/", and a "/" is
		// inserted only when the parent does not already end with one. For example, parent "/docs"
		// and name "a\b" on a host using "\" give "/docs/a/b".
		String convertedName = fileName.replace(HostDevice.getInstance().getSeparator().charAt(0), separator.charAt(0));
		
		if (parentPath.endsWith(this.separator)) {
			return parentPath + convertedName;
		} else {
			return parentPath + this.separator + convertedName;
		}
	}
	
	public INodeID getINodeID() {
		return delegateInstance.getINodeID();
	}
	
	public void setDeviceInfo(DeviceInfo info) {
		delegateInstance.setDeviceInfo(info);
	}
	
	public DeviceInfo getDeviceInfo() {
		DeviceInfo info = delegateInstance.getDeviceInfo();
		// A missing info object triggers one refresh; if it is still missing, null is returned.
		if(info == null) { // Try to force an update once
			delegateInstance.updateDeviceInfo();
			info = delegateInstance.getDeviceInfo();
		}
		return info;
	}
	
	public IDeviceSettings getDeviceSettings() {
		return null;
	}
	
	/**
	 * Returns the nickname assigned to the calculator by the user
	 * 
	 * @return nickname of the calculator
	 */
	public String getDeviceNickname() {
		return getDelegateInstance().getDeviceNickname();
	}
	
	/**
	 * Sets the calculator's nickname to this
	 * 
	 * @param newNickname new nickname for device
	 */
	public void setDeviceNickname(String newNickname) {
		// The old nickname is read before the change so that listeners receive both values under
		// the property name "nickName".
		String oldNickName = getDeviceNickname();
		getDelegateInstance().setDeviceNickname(newNickname);

		firePropertyChanged("nickName", oldNickName, newNickname);
	}

	private void firePropertyChanged(String propertyName, Object oldValue, Object newValue) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
		// Listeners run on the caller's thread while the list lock is held, so other threads
		// adding or removing listeners wait until every listener has been notified.
		synchronized (propertyChangeListeners) {
			for (PropertyChangeListener listener : propertyChangeListeners)
				listener.propertyChange(pce);
		}
	}
	
	public int getDeviceType() {
		return 3;
	}
	
	public void authenticate(IFile config, LoginCredentials password) {

	}
	
	/**
	 * Outside test mode, two devices are equal when their delegates are, and hashCode splits the
	 * same way so the two stay consistent.
	 */
	public boolean equals(Object o) {
		//Unit testing trumps equivalence test
		if (unitTesting) {
			return this == o;
		}
		
		boolean ret = false;
		if (o instanceof NspireDevice) {
			return delegateInstance.equals(((NspireDevice)o).delegateInstance);
		}			
		
		return ret;
	}
	
	public int hashCode() {
		if (unitTesting) {
			return System.identityHashCode(this);
		}
		return delegateInstance.hashCode();
	}
	
	public IPXDevice createFromIDevice() {
		return delegateInstance;
	}
	
	/**
	 * Asks the device to identify itself.
	 * @param identify
	 */
	public void identify(boolean identify) {
		if(null != getDelegateInstance()) {
			getDelegateInstance().identify(identify);
		}
	}
	
	public String toString() {
		// Appends the last four characters of the electronic ID, giving for example type + " " +
		// "1234". A null ID or one shorter than four characters leaves that part empty through the
		// swallowed exception.
		String id = getDelegateInstance().getElectronicID();
		String subLenge = "";
		
		try {
			subLenge = id.substring(id.length() - 4, id.length());
		} catch (Exception e) {
		}
		
		return getDelegateInstance().getHandheldType() + " " + subLenge;
	}

	public boolean isNestedFolderSupported() {
		return getDelegateInstance().isNestedFoldersSupported();
	}
	
	public boolean isRecycleBinAvailable(){
	    	return getDelegateInstance().isRecycleBinAvailable();
	}
	
	public void addPropertyChangedListener(
			PropertyChangeListener propertyChangeListener) {
		synchronized (propertyChangeListeners) {
			// Repeated adds are ignored, so each listener is notified once per change.
			if (!propertyChangeListeners.contains(propertyChangeListener))
				propertyChangeListeners.add(propertyChangeListener);
		}
	}

	public void removePropertyChangedListener(
			PropertyChangeListener propertyChangeListener) {
		propertyChangeListeners.remove(propertyChangeListener);
	}
	
	public void updateDeviceInfo() {
		getDelegateInstance().updateDeviceInfo();
	}
}
