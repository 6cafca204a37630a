/*
 * Stands in for a real device link by routing the host's node operations to in-process
 * DummyPhoenixDevice objects, each backed by a dialog and a local document folder. Devices add and
 * remove themselves through connectDevice and disconnectDevice, which update a synchronized map
 * keyed by DummyNodeID and fire connect or disconnect events. Most per-node calls look the device
 * up in that map and throw NodeNotResponsiveException when it is absent. Calls that start on a
 * device's side, such as an unprompted send or a queue request, are turned into host events. Many
 * interface methods are empty or return fixed values.
 */
package com.ti.et.education.commproxy.dummy;

import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommAutomation;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.events.ProcessQueueEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.education.commproxy.utils.FileUtils;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * DummyNodeCommProxy is designed to take the same inputs and support the same core functionality as
 * a real CommProxy object, however instead of talking to a real device, it talks to
 * DummyPhoenixDevice instances, each shown as a dialog, thereby allowing hardware-free development.
 */
public class DummyNodeCommProxy extends CommProxy implements ICommFromDevice, ICommAutomation {

    /**
     * The single type code reported by getSupportedNodesTypeCodes; that method returns this array
     * itself.
     */
    private static final byte[] SUPPORTED_NODES_TYPE = { 0 };
    
    private static final Logger LOGGER = Logger.getLogger("DummyNodeCommProxy");

    /** Singleton Instance */
    private static DummyNodeCommProxy instance = null;

    /**
     * Used by both no-argument path-length getters. The per-node folder variant subtracts 25 from
     * it, giving 230.
     */
    private static final int MAX_PATH_LENGTH = 255;

    /**
     * Set by startClassSession and cleared by endClassSession; the device windows read it through
     * getAuthenticator.
     */
    private IAuthenticator authenticator = null;

    // Protection for Map so that there are no concurrency errors.
    private Map<DummyNodeID, DummyPhoenixDevice> connectedDevices = Collections.synchronizedMap(new HashMap<DummyNodeID, DummyPhoenixDevice>());

    private DummyNodeCommProxy() {
    }

    /** Singleton Access */
    public static final DummyNodeCommProxy getInstance() {

        // Lazy creation. Registering with CommProxyMux under DummyNodeID.class happens only on the
        // call that creates the instance.
        if (DummyNodeCommProxy.instance == null) {
            DummyNodeCommProxy.instance = new DummyNodeCommProxy();
            CommProxyMux.getInstance()
                    .addCommProxy(DummyNodeCommProxy.instance, DummyNodeID.class);
        }
        return DummyNodeCommProxy.instance;
    }

    @Override
    public INodeID[] getConnectedNodes() {
        INodeID[] connectedNodes;
        int i = 0;

        Iterator<DummyNodeID> it = this.connectedDevices.keySet().iterator();

        // Holding the map's own lock while sizing the array and walking the keys keeps the two
        // consistent, because a synchronizedMap's key-set iteration is not locked for you.
        synchronized (this.connectedDevices) {
            connectedNodes = new INodeID[this.connectedDevices.size()];

            while (it.hasNext()) {
                connectedNodes[i] = it.next();
                i++;
            }
        }

        return connectedNodes;
    }
    @Override
    public void sendSessionEndMessage(INodeID nodeID) {
        // An id with no connected device is ignored here, while the file methods below throw for
        // such an id.
        if (this.connectedDevices.containsKey(nodeID)) {
            connectedDevices.get(nodeID).sessionHasEnded();
        }
        
    }

    @Override
    public void sendPendingQueuedItemsNotification(INodeID nodeID) {
        if (this.connectedDevices.containsKey(nodeID)) {
            connectedDevices.get(nodeID).pendingQueuedItemsNotification();
        }
        
    }

    /**
     * No connection state is kept per node, so there is nothing to release.
     */
    @Override
    public void releaseConnection(INodeID nodeID) {
        
    }

    @Override
    public void sendQueueEmptyNotification(INodeID nodeID) throws NodeNotResponsiveException {
        // Every device call below follows this pattern: a missing map entry means the device
        // window was closed or never opened, and that is reported as NodeNotResponsiveException.
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            dpd.queueEmptyNotification();
         } else {
             throw new NodeNotResponsiveException();
         }
    }

    @Override
    public String[] listChildren(INodeID nodeID, String folder) throws NodeNotResponsiveException,
            NodeCommException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            // This may return null when the folder is not navigable or the device's document
            // folder cannot be used.
            return dpd.listChildren(folder);
        }
        throw new NodeNotResponsiveException();
    }

    @Override
    public boolean doesPathExist(INodeID nodeID, String path) throws NodeNotResponsiveException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            return dpd.doesPathExist(path);
        }
        throw new NodeNotResponsiveException();
    }

    @Override
    public boolean isFile(INodeID nodeID, String path) throws NodeNotResponsiveException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            return dpd.isFile(path);
        }
        throw new NodeNotResponsiveException();
    }

    @Override
    public boolean isFolder(INodeID nodeID, String path) throws NodeNotResponsiveException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            return dpd.isFolder(path);
        }
        throw new NodeNotResponsiveException();
    }

    @Override
    public String getFileSeparator(INodeID nodeID) {
        // Uses the host JVM's separator, because the dummy device's files live on the host file
        // system; it falls back to "/" if the property is unset.
        return System.getProperty("file.separator", "/");
    }

    @Override
    public String getRoot() {
        return "";
    }
    
    @Override
    public void mkDir(INodeID nodeID, String path) throws NodeNotResponsiveException, NodeCommException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            // The device returns false when its document folder is unusable or the directory
            // cannot be created.
            if (!dpd.mkDir(path)) {
                throw new NodeCommException();
            }
        } else {
            throw new NodeNotResponsiveException();
        }
        
    }

    @Override
    public void sendFileToNode(INodeID originNodeId, String hostFilePath, String nodeFileName)
            throws NodeNotResponsiveException, NodeCommException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(originNodeId);
        if (dpd != null) {
            dpd.sendFileToDevice(hostFilePath, nodeFileName);
        } else {
            throw new NodeNotResponsiveException();
        }        
    }
    
    @Override
    public void sendFileToNode(INodeID originNodeId, String hostFilePath, String nodeFileName,
            IProgressListener progressListener) throws NodeNotResponsiveException,
            NodeCommException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(originNodeId);
        if (dpd != null) {
            int multiplier;
            // The lock on CommProxy.class guards the static counter. The counter cycles from 0 to
            // 6, so multiplier runs from 1 to 7. For example, a counter of 0 becomes 1, which
            // gives multiplier 2 and a 400 ms sleep per tick.
            synchronized (CommProxy.class) {
                fluctuatingMultiplier++;
                fluctuatingMultiplier %= 7;
                multiplier = fluctuatingMultiplier + 1;
            }
            // Dummy progress bar ticker:
            for (int i = 0; i < 100; i = i + 10) {
                // Ticks report 0, 10, ..., 90 out of 100, so a transfer takes ten sleeps: from 2 s
                // at multiplier 1 to 14 s at multiplier 7. progressListener must not be null. A
                // false return ends the transfer before any file is copied.
                if (!progressListener.progressUpdate(i, 100)) {
                    // A return value of false means cancel the transfer:
                    return;
                }
                // Checking on every tick lets a window closed mid-transfer end the transfer with
                // an exception.
                if (!this.connectedDevices.containsKey(originNodeId)) {
                    // If the device disconnected, we throw NodeNotResponsiveException:
                    throw new NodeNotResponsiveException();
                }
                // An interrupt only ends the current sleep early; the loop carries on.
                try {
                    // Vary the delay from one transfer to the next to simulate different transfer speeds:
                    Thread.sleep(200 * multiplier);
                } catch (InterruptedException exce) {
                }                
            }
            // The real copy happens only after the simulated ticks. If it throws, the final
            // 100/100 update is never sent.
            dpd.sendFileToDevice(hostFilePath, nodeFileName);
            progressListener.progressUpdate(100, 100);

        } else {
            throw new NodeNotResponsiveException();
        }
        
    }

    @Override
    public void receiveFileFromNode(INodeID nodeID, String nodeFilePath, String hostFilePath)
            throws NodeNotResponsiveException, NodeCommException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            dpd.receiveFileFromDevice(nodeFilePath, hostFilePath);
        } else {
            throw new NodeNotResponsiveException();
        } 
    }

    @Override
    public void deleteFileFromNode(INodeID nodeID, String nodeFilePath) throws NodeNotResponsiveException,
            NodeCommException {
        DummyPhoenixDevice dpd = this.connectedDevices.get(nodeID);
        if (dpd != null) {
            dpd.deleteFileFromDevice(nodeFilePath);
        } else {
            throw new NodeNotResponsiveException();
        }
    }

    /**
     * Events sent to a dummy node are dropped.
     */
    @Override
    public void sendEventToNode(INodeID nodeID, IEvent event) throws NodeNotResponsiveException,
            NodeCommException {
        
    }

    @Override
    public void shutdown() {
    }

    @Override
    public int startSyncService() {
        return 0;
    }

    @Override
    public int stopSyncService() {
        return 0;
    }

    @Override
    public INodeInfo getNodeInfo(INodeID nodeId) {
        // No node info is available for dummy devices.
        return null;
    }

    @Override
    public void mkDirs(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        
    }

    @Override
    public void validateFolderStructureOnNode(INodeID nodeID, String topLevelPath)
            throws NodeNotResponsiveException, FolderStructureNotSupportedException {
        
    }

    @Override
    public int getMaxPathLength() {
        return DummyNodeCommProxy.MAX_PATH_LENGTH;
    }

    @Override
    public int getFolderMaxPathLength() {
        // Both no-argument limits are 255.
        return getMaxPathLength();
    }

    /**
     * True only for a non-null id that maps to a device in the connected map.
     */
    public boolean isConnected(INodeID id) {
        boolean connected = false;
        if (null != id && 
                null != this.connectedDevices &&
                null != this.connectedDevices.get(id)) {
            connected = true;
        }
        return connected;
    }
    
    //These calls are not supported by the dummy device, so they are stubbed
    //and return default values.
   
    @Override
    public String getRoot(INodeID nodeId) {
        return "";
    }

    @Override
    public Image getScreen(INodeID nodeId, boolean fill) throws NodeNotResponsiveException, NodeCommException {
        return null;
    }

    @Override
    public int login(INodeID nodeId, String username, String password) throws NodeNotResponsiveException,
            NodeCommException {
        return 0;
    }

    @Override
    public void logout(INodeID nodeId) throws NodeNotResponsiveException, NodeCommException {
        
    }

    @Override
    public void reportResponseChange(INodeID nodeId, String userResponse, String responseDetail,
            boolean showResponses) throws NodeNotResponsiveException, NodeCommException {
        
    }

    @Override
    public void startClassSession(IAuthenticator studentAuthenticator) {
        this.authenticator = studentAuthenticator;
    }

    @Override
    public void endClassSession() {
        this.authenticator = null;
    }

    /** The class session's authenticator, through which a device's window logs its user in. */
    IAuthenticator getAuthenticator() {
        return this.authenticator;
    }

    @Override
    public void addClassSessionListener(ICommClassSessionListener listener) {
        
    }

    @Override
    public void removeClassSessionListener(ICommClassSessionListener listener) {
        
    }

    @Override
    public int getMaxPathLength(INodeID nodeId) {
        // This fixed per-node limit differs from the 255 returned by the no-argument
        // getMaxPathLength.
        return 242;
    }

    @Override
    public int getFolderMaxPathLength(INodeID nodeId) {
        // 255 - 25 = 230.
        return DummyNodeCommProxy.MAX_PATH_LENGTH - 25;
    }

    @Override
    public void identifyNode(INodeID nodeId, boolean identity) throws NodeNotResponsiveException,
            NodeCommException {
        
    }

    @Override
    public void updateTransferState(INodeID nodeId, int numFilesReceived) throws NodeNotResponsiveException {
        
    }

    /**
     * Static, so transfer speed varies across all transfers in the process, not per device.
     */
    private static int fluctuatingMultiplier = 0;

    @Override
    public INodeInfo getNodeInfoCached(INodeID nodeID) {
        //Cruft, does nothing
        return null;
    }
    
    @Override
    public void processQueue(DummyNodeID nodeID) {
        // Turns a device's request to process its queue into a host event.
        this.fireNodeRequestEvent(new ProcessQueueEvent(nodeID));
    }

    /**
     * Sends a file on this device to the Host Software.
     * 
     * @param nodeID
     *            The id of the sending device.
     * @param deviceName
     *            The folder name reported with the file; if <code>null</code>, the name of the
     *            file's parent folder is used.
     * @param fileName
     *            The Full Path to the file to be sent.
     * @return true if the file was copied to a temp location and the send event was fired.
     */
    public boolean sendFileToHost(DummyNodeID nodeID, String deviceName, String fileName) {
        // The file is copied to a temp location first. A null path means the source file did not
        // exist or no temp file could be made, so no event fires and false is returned.
        String tmpPath = this.copyFileToTempLocation(fileName);
        boolean messageSent = false;
        if (tmpPath != null) {
            // The names come from the original path, not the temp copy. For example,
            // "/docs/Class1/quiz.tns" with a null deviceName gives fName "quiz.tns" and dName
            // "Class1". A path with no parent leaves dName as "".
            File tmpFile = new File(fileName);
            String fName = tmpFile.getName();
            String dName = "";
            if (null != deviceName) {
                dName = deviceName;
            } else {
                File parentFile = new File(fileName).getParentFile();
                if (null != parentFile) {
                    dName = parentFile.getName();
                }
            }
            // The event carries the temp path, so the host reads the copy and not the device's own
            // file.
            this.fireNodeRequestEvent(new UnpromptedSendEvent(nodeID, dName, fName, tmpPath));
            messageSent = true;
        }
        return messageSent;
    }

    /** Called specifically by DummyPhoenixDevice when it is launched. */
    public void connectDevice(DummyPhoenixDevice device) {
        // The device's id is the key, so a device with an id already present replaces the earlier
        // entry. The map is updated before the event fires, so listeners that call
        // getConnectedNodes see the new device.
        this.connectedDevices.put(device.getDeviceID(), device);
        this.fireNodeConnected(device.getDeviceID());
    }
    
    /** Called specifically by DummyPhoenixDevice when it is closed. */
    public void disconnectDevice(DummyPhoenixDevice device) {
        // The entry is removed before the disconnect event, so listeners no longer find the device
        // in the map.
        this.connectedDevices.remove(device.getDeviceID());
        this.fireNodeDisconnected(device.getDeviceID());
    }

    /**
     * Copies the file to a temp location where host can get it at his convenience.
     * 
     * @param fileName
     *            The full path to the file to be copied to the temp location.
     * @return full path to the file where it was copied to.
     */
    private String copyFileToTempLocation(final String fileName) {
        File tmpFile = null;
        final File newFile = new File(fileName);
        if (newFile.exists()) {

            // Because numCharsToBuffer is 0, the substring below leaves the extension unchanged,
            // and it is used whole as the temp file's suffix.
            String extension = FileUtils.getExtension(newFile.getName());
            final int numCharsToBuffer = 0;

            extension = extension.substring(numCharsToBuffer);
            try {
                // The temp file, with prefix "C2C", goes in the JVM's default temp directory.
                tmpFile = File.createTempFile("C2C", extension);
                FileUtils.filecopy(newFile, tmpFile);
            } catch (final FileNotFoundException e) {
                // copy errors are ignored
            } catch (final IOException e) {
                // copy errors are ignored
            }
        }
        String result = null;
        if (tmpFile != null) {
            result = tmpFile.getAbsolutePath();
        }
        return result;
    }
    
    public void tellNodeToSendFile(INodeID id, String path) {
        // An unknown id does nothing. The device resolves the path against its own document folder
        // and sends it through its dialog.
        DummyPhoenixDevice device = connectedDevices.get(id);
        if (device != null) {
            device.unpromptedSendFile(path);
        }
    }
    
    @Override
    public void pauseNodes(INodeID nodeId) throws NodeCommException, NodeNotResponsiveException {
        
    }
    
    @Override
    public void resumeNodes(INodeID nodeId) throws NodeCommException, NodeNotResponsiveException {
        
    }
    
    @Override
    public byte[] getSupportedNodesTypeCodes() {
        return DummyNodeCommProxy.SUPPORTED_NODES_TYPE;
        
    }

    @Override
    public int startLoginService() {
        // The login-service start and stop return 1, while the sync-service start and stop return
        // 0.
        return 1;
    }

    @Override
    public int stopLoginService() {
        return 1;
    }

    /**
     * These quick-poll, monitoring and network-name calls accept their arguments and have no
     * effect on dummy devices.
     */
    @Override
    public void startQuickPoll(INodeID nodeID, boolean showNodeID,
            boolean showResponseQuality, int timeoutInSeconds) throws NodeNotResponsiveException,
            NodeCommException {
        // It successfully starts, and nothing happens
    }

    @Override
    public void stopQuickPoll(INodeID nodeID) throws NodeNotResponsiveException, NodeCommException {
    }

    @Override
    public void startMonitoring(INodeID nodeID) throws NodeNotResponsiveException,
            NodeCommException {
    }

    @Override
    public void stopMonitoring(INodeID nodeID) throws NodeNotResponsiveException,
            NodeCommException {
    }
    
    @Override
    public void sendNetworkNameToNode(INodeID nodeID, String networkName) throws NodeNotResponsiveException {
        
    }
    
    @Override
    public void clearNetworkNameFromNode(INodeID nodeID) throws NodeNotResponsiveException {
        
    }
}
