/*
 * Contract of the file-management service that FileManagementFactory builds, wiring in a resource
 * manager, the handheld comm proxy and the file converter before handing it out. Bulk operations
 * such as delete, move, copy and listing return nothing and take an IProgressObserver. Single
 * operations such as renaming, making a unique folder or a screen capture take an IStatus from the
 * caller instead. Listeners for connected devices and device properties are registered here, and a
 * supported-only flag has a getter and setter pair.
 */
package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

/**
 * File management between the computer, the connected handhelds and the web locations: listing,
 * copying, moving, deleting and renaming files, and following the handhelds that connect or leave.
 */
public interface IFileManagement
{
	public void deleteFiles(IFile[] fileArray, IProgressObserver observer);

	public boolean shouldWeReject(IFile[] fileArray);

	public boolean shouldWeTreatAsMove(IFile[] fileArray, IFile dest);

	public void moveFiles(IFile[] fileArray, IFile destination, IProgressObserver observer);

	public void copyFiles(IFile[] fileArray, IFile destination, boolean abbreviateBundleNames, IProgressObserver observer);

	public void saveSingleFileToFile(IFile pcFile, IFile nspireFolder, IProgressObserver observer);

	public IDevice[] enumerateConnectedDevices();

	/**
	 * The caller passes in the IStatus and checks errorOccured after the call, because the return
	 * value is only the image.
	 */
	public BufferedImage getScreenCaptureImage(IDevice device, IStatus status);

	public IDevice hostAsDevice();

	public IFile mkUniqueChildDir(IFile dir, String base, IStatus returnStatus);

	public void renameFile(IFile fileToUpdate, String newName, IStatus returnStatus);

	/**
	 * FileManagementFactory sets this, the resource management and the comm proxy once, on the
	 * first getFileManagement call.
	 */
	public void setFileConversionAPI(IFileConversion fileConversion);

	public IFileConversion getFileConversionAPI();

	public void setResourceManagement(IResourceManagement resourceManagement);

	public IResourceManagement getResourceManagement();

	public void shutDown();

	public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

	public void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

	public IFile[] dirListing(IFile dir, IProgressObserver observer);

	public IFile[] dirListingPerSearchCriteria(IFile dir, IProgressObserver observer, ISearchCriteria searchCriteria);

	public IDevice[] enumerateWebLocations();

	public IFile createFromIPXFile(IPXFile ipxFile);

	public void setCommProxy(NavNetCommProxy navNetCommProxy);

	public NavNetCommProxy getCommProxy();

	public void addIDevicePropertyChangedListener(PropertyChangeListener l);

	public void removeIDevicePropertyChangedListener(PropertyChangeListener l);

	public boolean isFileSupported(IFile file);

	public boolean isNSpireDocumentFile(IFile file);

	public boolean isNSpireCASOSFile(IFile file);

	public boolean isNSpireNonCASOSFile(IFile file);

	public boolean isNSpireCASColorOSFile(IFile file);

	public boolean isNSpireNonCASColorOSFile(IFile file);

	public boolean isNSpireCASCmOSFile(IFile file);

	public boolean isNSpireNonCASCmOSFile(IFile file);

	public boolean isNSpireLabCradleOSFile(IFile file);

	public boolean isNSpireOSFile(IFile file);

	public boolean isNspireSupportedOnly();

	public void setNspireSupportedOnly(boolean nspireSupportedOnly);
}
