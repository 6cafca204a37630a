package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.util.List;

/**
 * Interface for different low level connectivity implementations of various 
 * connectivity mechanisms, e.g.
 * <ul>
 * <li>{@link com.ti.eps.pxconnect.connectivity.MockNavnetConnectivityAPI}</li>
 * </ul>
 */
public interface IConnectivityAPI {

    /**
     * Shared constant for implementations that check the device major build number.
     */
    static final int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2; 
    
    /**
     * Shutdown all open connections.
     *
     */
    public void shutdown();

    /**
     * Add new listener for connections events.
     * @param listener
     */
    public void addNodeNotificationListener(DeviceConnectionListener listener);
    
    /**
     * Remove a node notification listener.
     * @param listener
     */
    public void removeNodeNotificationListener(DeviceConnectionListener listener);


    /**
     * @param deviceAddress
     * @return path to users data directory
     * @throws DeviceException
     */
    String getUserDataPath(INodeID deviceAddress) throws DeviceException;

    /**
     * @param deviceAddress
     * @param sizeKB
     * @param progressStatus
     * @param exclusion_rectangle
     * @return data for entire device display
     * @throws DeviceException
     */
    byte[] getDeviceDisplayDataArray(INodeID deviceAddress, int sizeKB, 
                                     ProgressStatus progressStatus, Rectangle exclusion_rectangle) 
            throws DeviceException;

    /**
     * @param deviceAddress
     * @param deviceInfoBlock
     * @throws DeviceException
     */
    void getDeviceInfo(INodeID deviceAddress, DeviceInfo deviceInfoBlock) throws DeviceException;

    /**
     * @param deviceAddress
     * @return true if we think device is still responsive.
     */
    boolean isDeviceStillResponsive(INodeID deviceAddress);

    /**
     * Display a visual identifier on the device.
     * @param enable If true, indicator will be shown. If false, indicator is hidden.
     * @param deviceAddress
     */
    void identifyDevice(INodeID deviceAddress, boolean enable);

    /**
     * Enumerates a directory on the device.
     * 
     * @param deviceAddress 
     * @param sourceDirName to enumerate (assumes this is low-level name).
     * @return array of results
     * @throws DeviceException 
     */
    FileAttributes[] enumDirectory(INodeID deviceAddress, String sourceDirName)
           throws DeviceException;

    /**
     * Query device for attributes of specified file.
     * @param deviceAddress
     * @param fileName 
     * @return attributes of specified file
     * @throws DeviceException 
     */
    FileAttributes getFileAttributes(INodeID deviceAddress, String fileName)
            throws DeviceException;

    /**
     * Gets a single file from device to user temp dir.
     * 
     * @param deviceAddress
     * @param deviceFileNameFullPath
     * @param userFileNameFullPath
     * @param progressStatus
     * @throws DeviceException
     */
    void getFile(INodeID deviceAddress, String deviceFileNameFullPath,
           String userFileNameFullPath, ProgressStatus progressStatus)
            throws DeviceException;


    /**
     * Copies a single file from device to another location on device.
     * 
     * @param deviceAddress
     * @param deviceSrcFileNameFullPath
     * @param deviceDestinationFullPath
     * @param progressStatus
     * @throws DeviceException
     */
    void copyFile(INodeID deviceAddress, String deviceSrcFileNameFullPath,
           String deviceDestinationFullPath, ProgressStatus progressStatus)
            throws DeviceException;

    /**
     * Make directory
     * @param deviceAddr
     * @param directoryName
     * @throws DeviceException
     */
    void mkDir(INodeID deviceAddr, String directoryName) throws DeviceException;

    /**
     * Remove directory
     * @param deviceAddr
     * @param directoryName
     * @throws DeviceException
     */
    void rmDir(INodeID deviceAddr, String directoryName) throws DeviceException;

    /**
     * Delete file(s)
     * @param deviceAddr
     * @param filePath
     * @throws DeviceException
     */
    void delete(INodeID deviceAddr, String filePath)
           throws DeviceException;

    /**
     * Rename file
     * @param deviceAddr
     * @param from
     * @param to
     * @throws DeviceException
     */
    void rename(INodeID deviceAddr, String from, String to)
            throws DeviceException;

    /**
     * Low level transfer of single generic file to device, 
     * could be used to send any file.
     * @param deviceAddress
     * @param userFullPathName
     * @param deviceFullPathName
     * @param progressStatus
     * @throws DeviceException
     */
    void sendFile(INodeID deviceAddress, String userFullPathName,
            String deviceFullPathName, ProgressStatus progressStatus)
            throws DeviceException;

    /**
     * Low level install of OS.
     *
     * @param deviceAddress
     * @param osRscFullPath
     * @param progressStatus
     * @throws DeviceException
     * */
    void installOS(INodeID deviceAddress, String osRscFullPath,
                    ProgressStatus progressStatus)
            throws DeviceException;

    /**
     * Empties the per-device list returned by getSentFileHistory.
     */
    void clearSentFileHistory(INodeID device);

    /**
     * Return list of files which have been sent to device since last
     * call to clearSentFileHistory()
     * @param device
     * @return list of sent files
     */
    public List<String> getSentFileHistory(INodeID device);
    

}
