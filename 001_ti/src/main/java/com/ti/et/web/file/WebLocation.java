/*
 * A read-only web device made of a nickname, a list of feed URLs and a root file. getRoot returns
 * the root file. The first time the stored root reports that it is not initialized, getRoot asks
 * the shared WebHandler to build one from this location and stores the result. Most remaining
 * device operations give fixed answers: no file lookup by name, no capabilities or settings, and
 * listeners that are ignored.
 */
package com.ti.et.web.file;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;
import com.ti.et.fileManagement.exports.IDeviceSettings;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.web.handler.WebHandler;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This Representation only provides access to read
 * files and query metadata. 
 * 
 *
 */
public class WebLocation implements IWebLocation, Comparable<IWebLocation> {

	private String displayName = null;
	/**
	 * Returned and replaced by reference; the list is not copied.
	 */
	private List<String> feedUrls = new ArrayList<String>();
	/**
	 * Starts true; setNonResponsive clears it, and nothing here sets it back.
	 */
	private boolean isResponsive = true;
	private IWebFile rootFile;
	private Logger LOG = null;
	

	public WebLocation() {
		LOG = Logger.getLogger(this.getClass().getPackage().getName());
	}

	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#getDeviceNickname()
	 */
	@Override
	public String getDeviceNickname() {
		return displayName;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#setDeviceNickname(java.lang.String)
	 */
	@Override
	public void setDeviceNickname(String displayName) {
		this.displayName = displayName;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#getFeedUrls()
	 */
	@Override
	public List<String> getFeedUrls() {
		return feedUrls;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#setFeedUrls(java.util.List)
	 */
	@Override
	public void setFeedUrls(List<String> feedUrls) {
		this.feedUrls = feedUrls;
	}

	/**
	 * Web Locations use device type 2.
	 */
	@Override
	public int getDeviceType() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#isNonResponsive()
	 */
	@Override
	public boolean isNonResponsive() {
		return !isResponsive;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#setNonResponsive()
	 */
	@Override
	public void setNonResponsive() {
		isResponsive = false;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.web.file.IWebLocation#setRootFile(com.ti.et.web.file.IWebFile)
	 */
	@Override
	public void setRootFile(IWebFile rootFile) {
		this.rootFile = rootFile;
	}

	@Override
	public IFile getRoot() {
		// setRootFile must be called before getRoot, because the stored root is queried first. A
		// WebFile still carrying its placeholder name counts as not initialized.
		if (rootFile.isInitialized()) {
			LOG.fine("Root File already initialized. Returning");
		} else {
			LOG.fine("Root File NOT yet initialized. Lazily initializing");
			rootFile = WebHandler.instance.initializeRootFile(this);
			LOG.fine("Root File Lazily initialized. " + rootFile);
		}
		return rootFile;
	}

	@Override
	public String toString() {		
		// Only the root's display name is printed, not the root's own toString.
		return "WebLocation [displayName=" + displayName + ", feedUrls="
				+ feedUrls + ", isResponsive=" + isResponsive + ", rootFile="
				+ (rootFile == null ? null : rootFile.getDisplayName()) + "]";
	}

	@Override
	public int compareTo(IWebLocation aOther) {
		// Locations are ordered by nickname, so both nicknames must be set.
		return this.getDeviceNickname().compareTo(aOther.getDeviceNickname());
	}

	@Override
	public String getSeparator() {
		// Uses the local file system separator.
		return File.separator;
	}
	
	@Override
	public boolean isNestedFolderSupported() {
		return false;
	}

	@Override
	public IFile getFile(String aName) {
		return null;
	}

	@Override
	public IDeviceCapabilities getCapabilities() {
		return null;
	}

	@Override
	public void identify(boolean aIsOn) {
		
	}

	@Override
	public boolean isRecycleBinAvailable() {
		return false;
	}

	@Override
	public IDeviceSettings getDeviceSettings() {
		return null;
	}

	@Override
	public IFile getFile(String aName, String aExtension) {
		return null;
	}

	@Override
	public void addPropertyChangedListener(PropertyChangeListener aListener) {
		
	}

	@Override
	public void removePropertyChangedListener(PropertyChangeListener aListener) {
		
	}

	@Override
	public String makeFullPath(String aName, String aExtension) {
		return null;
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public IPXDevice createFromIDevice() {
		return null;
	}

	@Override
	public void updateDeviceInfo() {
		
	}
}
