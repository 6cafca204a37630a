package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * The non-GUI model which drives this application. It is passed into the GUI.
 */
public interface IPXConnectApp {

    /**
     * Sets the instance of NavNetCommProxy that will be used for device
     * communications from the PCConnect app.
     */
    public void setCommProxy(NavNetCommProxy commProxy);

    /**
     * Gets the instance of NavNetCommProxy that will be used for device
     * communications from the PCConnect app.
     */
    public NavNetCommProxy getCommProxy();

    /** Sets an instance of UserInfoAndPrompt that this app uses */
    public void setUserInfoAndPrompt(IUserInfoAndPrompt userInfoAndPrompt);

    /** Gets (the) UserInfoAndPrompt that this app uses */
    public IUserInfoAndPrompt getUserInfoAndPrompt();

    /** Rescans for connected devices and returns them. */
    public PXDevice[] enumerateConnectedDevices();

    /**
     * Connects the PXDevice. After this call, the connectedDevice will be this
     * device.
     */
    public void connect(PXDevice dev);

    /**
     * Same as connect(dev), but viewChange decides for this call alone whether a visible view
     * change happens.
     */
    public void connect(PXDevice dev, boolean viewChange);

    /**
     * Determines if connecting a device will result in a view change.
     * 
     * @return true if connecting a new device will result in a view change
     */
    public boolean canChangeViewOnConnect();

    /**
     * Sets a flag which determines if connecting a new device will result in a
     * view change.
     * 
     * @param viewChange
     *            true for visible view changes on connect()
     */
    public void setChangeViewOnConnect(boolean viewChange);

    /**
     * Returns the PXDevice that is "connected" or null if there is no connected
     * device.
     */
    public PXDevice connectedDevice();

    /**
     * Returns the host (PC) as a device. You can use this as the root of a
     * "Host" device to show a view of the host device system.
     */
    public IPXDevice hostAsDevice();

    /** Gets a directory listing for the specified PXFile. */
    public IPXFile[] dirListing(IPXFile parentDir, ProgressStatus status);

    /** Renames a file/directory. */
    public void renameFile(IPXFile file, String newName, ProgressStatus status);

    /** Constructs an unused child directory name for parent and creates it. */
    public IPXFile mkUniqueChildDir(IPXFile parentDir, String dirNamePrefix, ProgressStatus status);

    /**
     * Like mkUniqueChildDir, but it creates a lesson bundle instead of a plain directory.
     */
    public IPXFile mkUniqueLessonBundle(IPXFile parentDir, String dirNamePrefix, ProgressStatus status);

    /**
     * Copies a file or directory from a source location to a destination. (If
     * both are files then just copy the file).
     * 
     * @param source
     *            the location to copy from.
     * @param destination
     *            the location to copy to.
     * @param status
     *            the listener for progress
     */
    public void copyFile(IPXFile source, IPXFile destination, ProgressStatus status);

    /**
     * Like copyFile, except the copy at the destination is given the supplied name.
     */
    public void copyFileWithNewName(IPXFile source, String name, IPXFile destination, ProgressStatus status);

    /** Sends an operating system to the device. */
    public void installOS(String osFilePath, ProgressStatus status);

    /**
     * Installs on the device given by node rather than on the connected device.
     */
    public void installOS(INodeID node, String osFilePath, ProgressStatus status);

    /**
     * Grabs the screen from a handheld.
     * 
     * @param sendProgress
     *            the listener for progress
     * @return an image of the current screen.
     */
    public BufferedImage getScreenCaptureImage(ProgressStatus sendProgress);

    /**
     * Requests a bunch of device info, which is set into deviceInfoToSet.
     * 
     * @param deviceInfoToSet
     *            the object that receives the device info
     * @param sendProgress
     *            the listener for progress
     */
    public void getDeviceInfo(DeviceInfo deviceInfoToSet, ProgressStatus sendProgress);

    /** Users should try to always call this before making a blocking call */
    public void checkDeviceStillResponsive();

    /**
     * Checks for device connects, disconnects and non-responsive devices and
     * notifies the registered listeners.
     */
    public void updateStatus();

    /** Adds a listener for the UpdateStatusEvent */
    public void addUpdateStatusListener(UpdateStatusListener listener);

    /** Removes a listener added with addListener. */
    public void removeUpdateStatusListener(UpdateStatusListener listener);

    /** Adds a listener for the DeviceNonResponsiveEvent */
    public void addDeviceNonResponsiveListener(DeviceNonResponsiveListener listener);

    /** Removes a listener added with addListener. */
    public void removeDeviceNonResponsiveListener(DeviceNonResponsiveListener listener);

    /**
     * Notified when the set of attached devices changes.
     */
    public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

    /**
     * Removes a listener added with addConnectedDevicesChangedListener.
     */
    public void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

    /**
     * Notified when the device the app has selected changes.
     */
    public void addAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener l);

    public void removeAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener l);

    public void addICaptureSelectedHandheldListener(ICaptureSelectedHandheldListener listener);

    public void removeICaptureSelectedHandheldListener(ICaptureSelectedHandheldListener listener);

    /** Disconnects all devices and turns off operation. */
    public void shutDown();

    /**
     * Returns the progress listener for the operation in progress, as last stored with
     * setCurrentOperationStatus.
     */
    public ProgressStatus getCurrentOperationStatus();
    
    public void setCurrentOperationStatus(ProgressStatus pStatus);
    
    /**
     * True when the connected devices are all of one type.
     */
    public boolean isSameDeviceTypeConnected();
    /**
     * The file conversion API allows custom file convertors for files
     * represented as archives. The file convertors must implement
     * IFileConversionAPI.
     */
    public void setFileConversionAPI(IFileConversionAPI conversionAPI);

    /**
     * Returns the API set with setFileConversionAPI.
     */
    public IFileConversionAPI getFileConversionAPI();

    /** Notes that the device's updates have been checked this app session. */
    public void deviceUpdateChecked(PXDevice pxDevice);

    /** Returns true is a device's updates have been checked this app session. */
    public boolean isDeviceUpdateChecked(PXDevice pxDevice);

    /**
     * True while the SaveToHandheld dialog is open, as set by setIsSaveToHandheldOpen.
     */
    public boolean isSaveToHandheldOpen();

    /** Set whether the SaveToHandheld dialog is open */
    public void setIsSaveToHandheldOpen(boolean isOpen);

    /** Set the previous connected handheld. */
    public void setPreviousConnectedHandheld(PXDevice dev);

    /** Returns the previous connected handheld. */
    public PXDevice getPreviousConnectedHandheld();

    /** Clear the previous connected device */
    public void clearPreviousConnectedHandheld();
    
    /**
     * Set the previous, target, handheld for SendToH dialog
     */
    public void setPreviousConnectedHandheld_STHH(PXDevice dev);

    /**
     * Get the previous, target, handheld for SendToH dialog
     */
    public PXDevice getPreviousConnectedHandheld_STHH();
    
    /**
     * Clear the previous, target, connected handheld for SendToH dialog
     */
    public void clearPreviousConnectedHandheld_STHH();

    /**
     * Listeners are called by notifyContentChanged.
     */
    public void addContentChangedListener(ContentChangedListener l);

    public void removeContentChangedListener(ContentChangedListener l);

    /**
     * Callers must invoke this after changing device content so that listeners can refresh.
     */
    public void notifyContentChanged();

    /**
     * When true, the app is limited to Nspire devices.
     */
    public boolean isNspireSupportedOnly();

    public void setNspireSupportedOnly(boolean isNspireSupportedOnly);

    /** Refreshes the device explorer view. */
    public void refreshDeviceExplorer();

    public void addFilterByListener(FilterByListener filterListener);

    /**
     * Forwards the event to the listeners added with addFilterByListener.
     */
    public void fireFilterByUpdated(ActionEvent e);

    /**
     * True if a CX C device is among those connected.
     */
    public boolean isCXCDeviceConnected();
    
    /**
     * @param dictionaryFilePath Path to the dictionary files folder.
     * @param progress Progress listener
     */
    public void installDictionary(String dictionaryFilePath, ProgressStatus progress);
}
