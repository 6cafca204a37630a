/*
 * Keeps a synchronized map from node IDs to device wrappers. The node connect and disconnect
 * callbacks from a comm proxy held in a static field fill and empty the map, and registered
 * listeners hear of each change on the Swing event thread. Copy and delete work goes to CopyFiles
 * and DeleteFiles. A move is a guarded copy, followed by deleting the sources only when the copy
 * reported no error and no cancel. Property change listeners registered here are kept in a list,
 * attached to the devices connected at the time, attached to each device as it connects and
 * detached when it disconnects. setCommProxy has to be called before getDevInfo, and therefore
 * before connect handling, can work.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetNodeInfo;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.handler.IWebHandler;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileSystemView;

/**
 * Implementation of IFileManagement.
 * 
 * Tracks the connected devices and delegates the file operations.
 */
public class FileManagement implements IFileManagement, INodeConnectionListener {

	// --- class data/members ---

    /** The coverter object. */
    private IFileConversion fileConversion = null;
    
    /**
     * Passed to CopyFiles on every copy, so it is null there until setResourceManagement has been
     * called.
     */
    private IResourceManagement resourceManagement = null;

    /** Shared reference to the comm proxy. */
    private static NavNetCommProxy navNetCommProxy = null;

    /**
     * enumerateWebLocations calls this without a null test, so setWebHandler must run before that
     * call.
     */
    private IWebHandler webHandler = null;

    /** Map used to provide INodeID to IDevice lookup */
    private Map<INodeID, NspireDevice> iNodeIdToDevice = Collections.synchronizedMap(new HashMap<INodeID, NspireDevice>());;
    
	/**
	 * Package-visible logger used here to report rejected moves and connect or disconnect events
	 * that do not match the map.
	 */
	static final Logger LOGGER = Logger.getLogger(FileManagement.class.getName());

	/**
	 * Notifications of changes that happen to the connectivity status.
	 */
	private EventListenerList listenerList = new EventListenerList();


	/*
	 * Property change listeners that are added to every connected device
	 */
	private List<PropertyChangeListener> iDevicePropertyChangedListeners = Collections.synchronizedList(new LinkedList<PropertyChangeListener>());

	// --- public methods ---

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#deleteFiles(com.ti.et.fileManagement.exports.IFile[], com.ti.et.fileManagement.exports.IProgressObserver)
     */
    @Override
    public void deleteFiles(final IFile[] fileArray, IProgressObserver observer) {
    	// Passes false and no list of non-deletable files, whereas moveFiles passes true and the
    	// files its copy phase marked non-deletable.
    	DeleteFiles.deleteFiles(fileArray, observer, false, null);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#shouldWeReject(com.ti.et.fileManagement.exports.IFile[])
     */
	@Override
	public boolean shouldWeReject(final IFile[] fileArray){
		// A missing or empty selection is always rejected.
		if(fileArray == null || fileArray.length == 0){
			return true;
		}
		// Sources on devices of type 3 or type 2 are never rejected; any other device type falls
		// through to the host path test.
		if(fileArray[0].getDevice().getDeviceType() == 3) {
			return false;
		}
		if(fileArray[0].getDevice().getDeviceType() == 2) {
			return false;
		}
		// only the first entry's path is checked
		return shouldWeRejectHostPath(fileArray[0].getFullPath());
	}
	
	/**
	 * True when the path names a top-level location rather than an ordinary folder: on Mac the
	 * root, an empty path or a mounted volume itself, and elsewhere whatever FileSystemView
	 * classes as a computer node, drive, root or floppy, or a bare network server prefix.
	 */
	protected boolean shouldWeRejectHostPath(String path){
		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		File testFile = new File(path);
		if(PlatformManagement.isMac()){
			if(path.equals("/") || path.equals("")){
				return true;
			}
			else
				if(path.matches("/Volumes/[^/]*/?$")){
					return true;
				}
		}
		else{
			// Runs on every platform that is not Mac, so the answer depends on how FileSystemView
			// classifies the path there.
			if(fileSystemView.isComputerNode(testFile) || fileSystemView.isDrive(testFile) || fileSystemView.isRoot(testFile) || fileSystemView.isFileSystemRoot(testFile) || fileSystemView.isFloppyDrive(testFile)){
				return true;
			}
			// In regex form this is two backslashes, a name without backslashes, and a final
			// backslash, so "\\server\" is rejected but "\\server\share" is not.
			if(path.matches("\\\\\\\\[^\\\\]*\\\\$")){
				return true;
			}
		}
		return false;
	}
	
    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#shouldWeTreatAsMove(com.ti.et.fileManagement.exports.IFile[], com.ti.et.fileManagement.exports.IFile)
     */
	@Override
	public boolean shouldWeTreatAsMove(final IFile[] fileArray, final IFile dest) {
		// With no sources or no destination the operation is never a move.
		if(fileArray == null || fileArray.length == 0 || dest == null){
			return false;
		}
		// Sources on type 2 devices are always copied, never moved.
		if(fileArray[0].getDevice().getDeviceType() == 2){
			return false;
		}
		// A single source on a different file system from the destination turns the whole
		// operation into a copy.
		for(IFile file : fileArray){
			if(!areSrcDestOnSameFileSystem(file, dest)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires both files to be on the same device. On type 3 that alone is enough. On type 1 the
	 * host paths decide. Any other type, or a null argument, gives false.
	 */
	protected boolean areSrcDestOnSameFileSystem(final IFile src, final IFile dst){
		if(null == src || null == dst){
			return false;
		}
		if(src.getDevice().equals(dst.getDevice())){
			if(src.getDevice().getDeviceType() == 3){
				return true;
			}
			if(src.getDevice().getDeviceType() == 1){
				return areHostPathsOnSameFileSystem(src.getFullPath(), dst.getFullPath());
			}
		}

		return false;
	}


	/**
	 * Compares only the volume part of two host paths. On Mac (and the other systems with Unix
	 * paths), "/Volumes/A/x" and "/Volumes/A/y"
	 * match, "/Volumes/A/x" and "/Volumes/B/x" do not, and any two absolute paths outside /Volumes
	 * match.
	 */
	protected boolean areHostPathsOnSameFileSystem(String path1, String path2){
		// The platform separator is used both to find the end of a volume name and to split off a
		// Windows drive or server prefix.
		String separator = File.separator;
		if(!PlatformManagement.isWindows()){
			// Both paths under "/Volumes/" compare only the segment after it: for "/Volumes/A/x"
			// the next separator is at 10, so the name is substring(9, 10) = "A", which equals the
			// name in "/Volumes/A/y" but not in "/Volumes/B/x".
			if(path1.indexOf(VOLUMES_PATH) == 0 && path2.indexOf(VOLUMES_PATH) == 0){
				int path1OffBy1 = path1.indexOf(separator, VOLUMES_PATH.length());
				// A path such as "/Volumes/A" with no separator after the name takes the rest of
				// the string as the volume name.
				if(path1OffBy1 < 0){
					path1OffBy1 = path1.length();
				}
				int path2OffBy1 = path2.indexOf(separator, VOLUMES_PATH.length());
				if(path2OffBy1 < 0){
					path2OffBy1 = path2.length();
				}
				if(path1.substring(VOLUMES_PATH.length(), path1OffBy1).equals(path2.substring(VOLUMES_PATH.length(), path2OffBy1)))
					return true;
				else{
					return false;
				}
			} else if(path1.indexOf(VOLUMES_PATH) != 0 && path2.indexOf(VOLUMES_PATH) != 0 && path1.startsWith(separator) && path2.startsWith(separator)){
				return true;
			}
			else{
				return false;
			}
		}
		else{ // Windows
			// For "C:\a\b" the first separator is at 2, so the prefix is "C:" and the second path
			// must begin with "C:\" to match.
			int count = path1.indexOf(separator);
			if(count > 0){
				String path1Parent = path1.substring(0, count);
				if(path2.startsWith(path1Parent + separator)){
					return true;
				}
			}
			else if(path1.startsWith("\\\\")){ // UNC path
				int count2Offset = path1.indexOf(separator, 2);
				if(count2Offset > 0){
					String path2Parent = path1.substring(0, count2Offset);
					if(path2.startsWith(path2Parent + separator)){
						return true;
					}
				}
				else{
					return false;
				}

			}
			// Reached by unmatched drive prefixes and by paths with no separator at all.
			return false;
		}
	}
	

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#moveFiles(com.ti.et.fileManagement.exports.IFile[], com.ti.et.fileManagement.exports.IFile, com.ti.et.fileManagement.exports.IProgressObserver)
     */
	@Override
	public void moveFiles(final IFile[] fileArray, final IFile destination, IProgressObserver observer){
		// Invalid calls are only logged; the observer is not told anything by this method.
		if(fileArray == null || fileArray.length == 0){
			LOGGER.severe("MoveFiles called with null or empty fileArray");
			return;
		}
		// Order matters: the reject test runs first, then the move test, and either one ends the
		// call before anything is copied.
		if(shouldWeReject(fileArray)){
			LOGGER.severe("moveFiles was called but shouldWeReject returned true");
			return;
		}
		if(!shouldWeTreatAsMove(fileArray, destination)){
			LOGGER.severe("moveFiles was called but shouldWeTreatAsMove returned false");
			return;
		}
		// Wraps the caller's observer so the error and cancel state and the non-deletable files
		// can be queried once the copy returns.
		ProgressAdapterForCatchingErrors catcher = new ProgressAdapterForCatchingErrors(observer);
		copyFiles(fileArray, destination, false, catcher);
		
		// if error occured in copy phase then do nothing, else delete
		if(catcher.errorOccured() || catcher.cancelOccured())
			return;
		
		// Sources are deleted only after a clean copy, leaving out those the copy listed as
		// non-deletable. Delete progress goes to a NullProgressAdapter, so the caller's observer
		// sees only the copy phase.
		List<IFile> nonDeletableFiles = catcher.getListOfNonDeletableFiles();
		DeleteFiles.deleteFiles(fileArray, new NullProgressAdapter(), true, nonDeletableFiles);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#copyFiles(com.ti.et.fileManagement.exports.IFile[], com.ti.et.fileManagement.exports.IFile, boolean, com.ti.et.fileManagement.exports.IProgressObserver)
     */
	@Override
	public void copyFiles(final IFile[] fileArray, final IFile destination, boolean abbreviateBundleNames, IProgressObserver observer){
		// Uses the resource and conversion objects current at call time, so their setters should
		// run before any copy.
		CopyFiles.copyFiles(fileArray, destination, observer, resourceManagement, fileConversion);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#saveSingleFileToFile(com.ti.et.fileManagement.exports.IFile, com.ti.et.fileManagement.exports.IFile, com.ti.et.fileManagement.exports.IProgressObserver)
     */
    @Override
    public void saveSingleFileToFile(IFile pcFile, IFile nspireFolder, IProgressObserver observer) {
        CopyFiles.saveSingleFileToFile(pcFile, nspireFolder, observer);
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#enumerateConnectedDevices()
     */
    @Override
	public synchronized IDevice[] enumerateConnectedDevices(){
		// The synchronized map's values view locks the map inside toArray, so callers get a
		// snapshot that later connects and disconnects do not change.
		Collection<NspireDevice> values = iNodeIdToDevice.values();
		return values.toArray(new NspireDevice[values.size()]);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#getScreenCaptureImage(com.ti.et.fileManagement.exports.IDevice, com.ti.et.fileManagement.exports.IStatus)
     */
    @Override
	public BufferedImage getScreenCaptureImage(IDevice device, IStatus status) {
    	return null;
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#hostAsDevice()
     */
    @Override
	public IDevice hostAsDevice(){
    	// Every caller shares the single HostDevice instance.
    	return HostDevice.getInstance();
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#mkUniqueChildDir(com.ti.et.fileManagement.exports.IFile, java.lang.String, com.ti.et.fileManagement.exports.IStatus)
     */
    @Override
	public IFile mkUniqueChildDir(IFile dir, String base, IStatus returnStatus){
		IFile result = null;
		try {
			// On failure the result stays null and the error is copied into returnStatus, which is
			// cast to this package's Status class and so must be one.
			result = dir.mkUniqueChildDir(base);
		} catch (FileManagementException e) {
			((com.ti.et.fileManagement.implementation.Status)returnStatus).setError(e.getStatus().getError());
		}
		return result;
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#renameFile(com.ti.et.fileManagement.exports.IFile, java.lang.String, com.ti.et.fileManagement.exports.IStatus)
     */
    @Override
	public void renameFile(IFile fileToUpdate, String newName, IStatus returnStatus){
		try {
			// Same error handling as mkUniqueChildDir: a failed rename leaves its error in
			// returnStatus, which must be this package's Status.
			fileToUpdate.rename(newName);
		} catch (FileManagementException e) {
			((com.ti.et.fileManagement.implementation.Status)returnStatus).setError(e.getStatus().getError());
		}
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#setFileConversionAPI(com.ti.et.fileConversion.exports.IFileConversion)
     */
    @Override
    public void setFileConversionAPI(IFileConversion fileConversion) {
        this.fileConversion = fileConversion;
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#getFileConversionAPI()
     */
    @Override
    public IFileConversion getFileConversionAPI() {
        return fileConversion;
    }
    
    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#setResourceManagement(com.ti.et.resourceManagement.exports.IResourceManagement)
     */
    @Override
    public void setResourceManagement(IResourceManagement resourceManagement) {
        this.resourceManagement = resourceManagement;
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#getResourceManagement()
     */
    @Override
    public IResourceManagement getResourceManagement() {
        return resourceManagement;
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#shutDown()
     */
    @Override
    public void shutDown() {
        // Unregisters this listener and then shuts the proxy down; the static reference stays set,
        // so getCommProxy still returns the shut-down proxy.
        if (getCommProxy() != null) {
            getCommProxy().removeNodeConnectionListener(this);
            getCommProxy().shutdown();
        }
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#addConnectedDevicesChangedListener(com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener)
     */
	@Override
	public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener l){
		// EventListenerList does not filter duplicates, so a listener added twice is notified
		// twice until it is removed twice.
		listenerList.add(ConnectedDevicesChangedListener.class, l);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#removeConnectedDevicesChangedListener(com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener)
     */
	@Override
	public void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener l){
		listenerList.remove(ConnectedDevicesChangedListener.class, l);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#dirListing(com.ti.et.fileManagement.exports.IFile, com.ti.et.fileManagement.exports.IProgressObserver)
     */
    @Override
	public IFile[] dirListing(IFile dir, IProgressObserver observer){
		// Filtering follows the application-wide flag held by the PXConnectApp singleton, read
		// fresh on each listing.
		return dir.listFiles(isNspireSupportedOnly(), observer);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#dirListingPerSearchCriteria(com.ti.et.fileManagement.exports.IFile, com.ti.et.fileManagement.exports.IProgressObserver, com.ti.et.fileManagement.exports.ISearchCriteria)
     */
    @Override
	public IFile[] dirListingPerSearchCriteria(IFile dir, IProgressObserver observer, ISearchCriteria searchCriteria){
		return dir.listFilesPerSearchCriteria(isNspireSupportedOnly(), observer, searchCriteria);
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#enumerateWebLocations()
     */
    @Override
	public IDevice[] enumerateWebLocations() {
    	// Depends on setWebHandler having been called first.
    	return webHandler.enumerateWebLocations();
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#createFromIPXFile(com.ti.eps.pxconnect.app.IPXFile)
     */
    @Override
	public IFile createFromIPXFile(IPXFile ipxFile) {
		// Host files become host IFiles by full path. Device files get a new NspireDevice built
		// from the node ID rather than the instance held in the connected-device map.
		if (ipxFile instanceof PXHostFile) {
			return FileManagementFactory.hostFileFactory(ipxFile.getFullPath());
		} else if (ipxFile instanceof PXFile) {
			PXDevice pxDevice = (PXDevice)ipxFile.getDevice();
			//TODO: This should be all done via the factory functions
			return new NspireDeviceFile( new NspireDevice(pxDevice.getINodeID()), ipxFile.getFullPath());
		}
		
		// Any other IPXFile type yields null, so callers must handle a null result.
		LOGGER.severe("Asking to create an IFile from a unknown type of IPXFile");
		return null;
    }

	/** 
	 * allow the web handler object to be set.
	 * @param handler the handler object.
	 */
	public void setWebHandler(IWebHandler handler) {
        webHandler = handler;
    }

	/**
	 * provide a reference to the web handler object.
	 * @return reference to the Web handler object. 
	 */
	public IWebHandler getWebHandler() {
        return webHandler;
    }

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#setCommProxy(com.ti.et.navnetcommproxy.NavNetCommProxy)
     */
    @Override
	public void setCommProxy(NavNetCommProxy navNetCommProxy){
		// The proxy is static, so this swap affects every instance. The old proxy stops calling
		// this object, the new one must be non-null, and it is also handed to the NspireDevice and
		// NspireDeviceFile classes.
		if (FileManagement.navNetCommProxy != null) {
			FileManagement.navNetCommProxy.removeNodeConnectionListener(this);
		}
		FileManagement.navNetCommProxy = navNetCommProxy;
		FileManagement.navNetCommProxy.addNodeConnectionListener(this);
		NspireDevice.setConnectivityAPI(navNetCommProxy);
		NspireDeviceFile.setConnectivityAPI(navNetCommProxy);

		// Unlike connect events, this notification runs at once on the calling thread.
		fireConnectedDevicesChanged();
	}

    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#getCommProxy()
     */
    @Override
	public NavNetCommProxy getCommProxy() {
		return FileManagement.navNetCommProxy;
	}

	// TODO: use this call over device-specific calls
    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#addIDevicePropertyChangedListener(java.beans.PropertyChangeListener)
     */
	@Override
	public synchronized void addIDevicePropertyChangedListener(PropertyChangeListener l){
		// Added to the list so devices that connect later receive it, and attached to every device
		// connected now; the list's lock is held throughout.
		synchronized (iDevicePropertyChangedListeners) {
			iDevicePropertyChangedListeners.add(l);
			IDevice[] devices = enumerateConnectedDevices();
			for (IDevice device : devices) {
				device.addPropertyChangedListener(l);
			}
		}
	}

	// TODO: use this call over device-specific calls
    /* (non-Javadoc)
     * @see com.ti.et.fileManagement.exports.IFileManagement#removeIDevicePropertyChangedListener(java.beans.PropertyChangeListener)
     */
	@Override
	public synchronized void removeIDevicePropertyChangedListener(PropertyChangeListener l){
		synchronized (iDevicePropertyChangedListeners) {
			// The listener leaves the list and is detached from the devices connected now; devices
			// that disconnected earlier already had it removed.
			iDevicePropertyChangedListeners.remove(l);
			IDevice[] devices = enumerateConnectedDevices();
			for (IDevice device : devices) {
				device.removePropertyChangedListener(l);
			}
		}
	}

	/**
	 * Builds a DeviceInfo from the proxy's cached node info. It needs the comm proxy to be set,
	 * and the info must be a NavNetNodeInfo, since most fields are read through that cast.
	 */
	public DeviceInfo getDevInfo(INodeID nodeID) {
		DeviceInfo deviceInfo = new DeviceInfo();
		INodeInfo nodeInfo = getCommProxy().getNodeInfoCached(nodeID);
		deviceInfo.setBatteryLevel(nodeInfo.getBattery());
		// Both storage values are divided by 1024 before being passed to the KB setters.
		deviceInfo.setAvailableMemoryKB((nodeInfo.getStorageAvailable()/1024));
		deviceInfo.setTotalMemoryKB((nodeInfo.getStorage()/1024));
		deviceInfo.setElectronicID(nodeInfo.getElectronicId());
		deviceInfo.setImageHeight(((NavNetNodeInfo) nodeInfo).getNodeInfo().getScreen().getHeight());
		deviceInfo.setImageWidth(((NavNetNodeInfo) nodeInfo).getNodeInfo().getScreen().getWidth());
		deviceInfo.setImageBitsPerPixel(((NavNetNodeInfo) nodeInfo).getNodeInfo().getScreen().getBitsPerPixel());
		deviceInfo.setDeviceName(nodeInfo.getName());

		//pass along valid file extension types and OS extensions
		deviceInfo.setValidFileExtensions(((NavNetNodeInfo) nodeInfo).getNodeInfo().getFileExtensions());
		deviceInfo.setValidOSExtensions(((NavNetNodeInfo) nodeInfo).getNodeInfo().getOsExtensions());
		deviceInfo.setDeviceCode(((NavNetNodeInfo) nodeInfo).getNodeInfo().getDeviceCode());
		deviceInfo.setScreen(((NavNetNodeInfo) nodeInfo).getNodeInfo().getScreen());
		deviceInfo.setOsVersion(((NavNetNodeInfo) nodeInfo).getNodeInfo().getVersion());
		deviceInfo.setBoot1Ver(((NavNetNodeInfo) nodeInfo).getNodeInfo().getBoot1Version());
		deviceInfo.setBoot2Ver(((NavNetNodeInfo) nodeInfo).getNodeInfo().getBoot2Version());
		deviceInfo.setCharging(((NavNetNodeInfo) nodeInfo).getNodeInfo().getCharging());	
		deviceInfo.setRam(nodeInfo.getRam());
		deviceInfo.setRamAvailable(nodeInfo.getRamAvailable());
		deviceInfo.setRunLevel(nodeInfo.getRunLevel());
		deviceInfo.setSerialNumber(nodeInfo.getSerialNumber());
		deviceInfo.setClockSpeed(nodeInfo.getClockSpeed());
		deviceInfo.setHardwareVersion(nodeInfo.getHardwareVersion());

		deviceInfo.setRechargeableBatteryCapacity(((NavNetNodeInfo) nodeInfo).getNodeInfo().getRechargeableBatteryCapacity());
		deviceInfo.setRechargeableBatteryCharging(((NavNetNodeInfo) nodeInfo).getNodeInfo().getRechargeableBatteryCharging());
		deviceInfo.setKeypadType(((NavNetNodeInfo) nodeInfo).getNodeInfo().getKeypadType());
		return deviceInfo;
	}

	// --- implementation of the INodeConnectionListener interface ---

	@Override
	public void nodeConnected(INodeID nodeID) {
		// A repeated connect for a mapped ID is logged and the existing device kept, but listeners
		// are still notified below.
		if (iNodeIdToDevice.containsKey(nodeID)) {
			LOGGER.severe("deviceConnectionEvent \"CONNECT\" provided INodeID: " + nodeID + " and already mapped");
		} else {
			NspireDevice nspireDevice = new NspireDevice(nodeID);
			// Device info and the shared listeners are set before the device enters the map, so
			// enumerateConnectedDevices never returns a new device that lacks them.
			nspireDevice.setDeviceInfo(getDevInfo(nodeID));
			synchronized (iDevicePropertyChangedListeners) {
				for (PropertyChangeListener l : iDevicePropertyChangedListeners) {
					nspireDevice.addPropertyChangedListener(l);
				}
			}
			iNodeIdToDevice.put(nodeID, nspireDevice);
		}
		// Listeners are notified later on the Swing event thread, not on the thread that delivered
		// the connect event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireConnectedDevicesChanged();
			}
		});
	}

	/**
	 * Removes the device, marks it non-responsive for anyone still holding it from an earlier
	 * snapshot, and detaches the shared listeners; an unknown ID is only logged, and listeners are
	 * notified either way.
	 */
	@Override
	public synchronized void nodeDisconnected(INodeID nodeID) {
		if (iNodeIdToDevice.containsKey(nodeID)) {
			NspireDevice removedDevice = iNodeIdToDevice.remove(nodeID);
			if (removedDevice != null) {
				removedDevice.setNonResponsive();
				synchronized (iDevicePropertyChangedListeners) {
					for (PropertyChangeListener l : iDevicePropertyChangedListeners) {
						removedDevice.removePropertyChangedListener(l);
					}
				}
			}
		} else {
			LOGGER.severe("deviceConnectionEvent \"DISCONNECT\" provided INodeID: " + nodeID + " and NOT already mapped");
		
		}
		// Like nodeConnected, this queues the change notice on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireConnectedDevicesChanged();
			}
		});
	}

    /**
     * Iterate though all the listeners in the event list calling the connectedDevicesChanged
     * update message.
     */
    private void fireConnectedDevicesChanged(){
		 // Guaranteed to return a non-null array
         Object[] listeners = listenerList.getListeners(ConnectedDevicesChangedListener.class);

         // Notify the listeners from last to first
         for (int i = listeners.length-1; i>=0; --i) {
                 ((ConnectedDevicesChangedListener)listeners[i]).connectedDevicesChanged();
         }
    }

	// -- SUPPORTED FILE TYPE METHODS --
	@Override
	public boolean isFileSupported(IFile file) {
		boolean fileSupported = false;
		if(null != file) {
			// Decided by file name alone; a null file is unsupported.
			fileSupported = SupportedFileTypes.isDocumentFileTypeSupported(file.getName());
		}
		return fileSupported;
	}
	@Override
	public boolean isNSpireDocumentFile(IFile file) {
		boolean isDocFileType = false;
		if(null != file) {
			// Also decided by name through SupportedFileTypes; null gives false.
			isDocFileType = SupportedFileTypes.isDocumentFileType(file.getName());
		}
		return isDocFileType;
	}
	
	@Override
	public boolean isNSpireCASOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			// Case-insensitive and dot-inclusive, so it matches only when getExtension returns the
			// dot, as in ".TNC"; a null extension gives false.
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tnc");
			}
		}
		return returnValue;
	}
	@Override
	public boolean isNSpireNonCASOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tno");
			}
		}
		return returnValue;
	}
	@Override
	public boolean isNSpireCASColorOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tcc");
			}
		}
		return returnValue;
	}
	@Override
	public boolean isNSpireNonCASColorOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tco");
			}
		}
		return returnValue;
	}
	@Override
	public boolean isNSpireCASCmOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tmc");
			}
		}
		return returnValue;
	}
	@Override
	public boolean isNSpireNonCASCmOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tmo");
			}
		}
		return returnValue;
	}
	@Override
	public boolean isNSpireLabCradleOSFile(IFile file) {
		boolean returnValue = false;
		if(null != file) {
			String tempExtension = file.getExtension();
			if(null != tempExtension) {
				returnValue = tempExtension.equalsIgnoreCase(".tlo");
			}
		}
		return returnValue;
	}	
	@Override
	public boolean isNSpireOSFile(IFile file) {
		boolean returnValue = false;
		// True if any of the seven extension checks matches; a null file fails every check and so
		// gives false.
		if(isNSpireCASOSFile(file) || isNSpireNonCASOSFile(file) || isNSpireCASColorOSFile(file) || isNSpireNonCASColorOSFile(file) || isNSpireCASCmOSFile(file) || isNSpireNonCASCmOSFile(file) || isNSpireLabCradleOSFile(file)) {
			returnValue = true;
		}
		return returnValue;
	}
	@Override
	public boolean isNspireSupportedOnly(){
		// The flag lives in the PXConnectApp singleton, so setting it here changes listings for
		// every user of that instance.
		return PXConnectApp.getInstance().isNspireSupportedOnly();
	}
	@Override
	public void setNspireSupportedOnly(boolean nspireSupportedOnly){
		PXConnectApp.getInstance().setNspireSupportedOnly(nspireSupportedOnly);
	}
    /**
     * The trailing slash keeps "/VolumesX" from counting, and its length, 9, is where the volume
     * name starts.
     */
    private static final String VOLUMES_PATH = "/Volumes/";

}
