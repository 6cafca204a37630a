/*
 * Keeps one USB comm proxy for the whole process, chosen on the first init or getInstance and
 * registered with CommProxyMux under NavNetNodeID. Connected handhelds are tracked in the
 * synchronized nodes map, and every query about a handheld is answered from that map. Every
 * handheld operation here throws through notReached. The higher-level operations such as
 * listChildren, doesPathExist, mkDirs and sendFileToNode are built on those operations, so a
 * subclass that overrides them changes these too. Class-session calls do nothing, return 0 or
 * throw NotSupportedException.
 */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.FileAttributes;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.Rectangle;
import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.FileNotFoundInNodeException;
import com.ti.et.education.commproxy.exceptions.INavNetErrors;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.education.commproxy.exceptions.NotSupportedException;

import java.awt.Image;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Comm proxy of the handhelds connected on USB, through the NavNet binding. Both the main program
 * and the handheld connection program reach USB handhelds through the instance getInstance()
 * gives; it is registered with CommProxyMux for NavNetNodeID.
 * <p>
 * When the setting {@value #SIMULATED_HANDHELD_PROPERTY} (a system property) names a folder,
 * getInstance() gives MockNavNetCommProxy, a simulated handheld whose files live in that folder.
 * Before init() and without that setting it gives NullNavNetCommProxy: no USB connectivity.
 */
public class NavNetCommProxy extends CommProxy {

    /** Setting naming the folder of the simulated handheld (MockNavNetCommProxy). */
    public static final String SIMULATED_HANDHELD_PROPERTY = "navnet.simulatedHandheld";

    /**
     * getUserDataPath and getRoot both return this for every ID, so the root and the user data
     * folder are the same path.
     */
    private static final String USER_DATA_PATH = "/";
    /**
     * Used as the limit for both file paths and folder paths.
     */
    private static final int MAX_PATH_LENGTH = 255;

    /**
     * Set at most once, inside the class lock, by init. While it is null, getInstance falls back
     * to the NullNavNetCommProxy singleton.
     */
    private static NavNetCommProxy instance = null;

    /** The connected handhelds and what they reported when they connected. */
    protected final Map<NavNetNodeID, NavNetNodeInfo> nodes =
        Collections.synchronizedMap(new LinkedHashMap<NavNetNodeID, NavNetNodeInfo>());

    /**
     * Protected so that the simulated and null subclasses can extend it; callers get an instance
     * through init or getInstance.
     */
    protected NavNetCommProxy() {
    }

    /**
     * Starts USB connectivity once.
     *
     * @param logFolder folder of the binding's logs
     * @param appName name of the program in the logs
     * @param logLevel level of the binding's logs
     */
    public static synchronized void init(File logFolder, String appName, int logLevel) {
        // Only the first call takes effect; later calls, whatever their arguments, leave the
        // instance and its registration as they are.
        if (instance == null) {
            // Only whether the property is set matters here; its value is not read at this point.
            instance = System.getProperty(SIMULATED_HANDHELD_PROPERTY) != null
                    ? MockNavNetCommProxy.getInstance() : new NavNetCommProxy();
            // Registration happens once, with the chosen instance, so the mux routes NavNetNodeID
            // to it.
            CommProxyMux.getInstance().addCommProxy(instance, NavNetNodeID.class);
        }
    }

    public static synchronized NavNetCommProxy getInstance() {
        // With the simulated-handheld property set, the first getInstance starts connectivity
        // itself, passing null, null and 0 as the log settings.
        if (instance == null && System.getProperty(SIMULATED_HANDHELD_PROPERTY) != null) {
            init(null, null, 0);
        }
        // The null instance returned here is not the one registered with the mux by init.
        return instance != null ? instance : NullNavNetCommProxy.getNullInstance();
    }

    /**
     * A new listener is first told of every handheld already connected, so it misses none that
     * connected before it registered.
     */
    @Override
    public synchronized void addNodeConnectionListener(INodeConnectionListener listener) {
        // validateListener's answer is taken before super adds the listener, so the replay below
        // depends on how the listener stood beforehand.
        boolean isNew = validateListener(listener);
        super.addNodeConnectionListener(listener);
        if (isNew) {
            // The replay runs inside this synchronized method, so two concurrent registrations
            // cannot interleave their replays.
            for (INodeID id : getConnectedNodes()) {
                listener.nodeConnected(id);
            }
        }
    }

    /** The info of a connected handheld. */
    protected NavNetNodeInfo node(INodeID id) throws NodeNotResponsiveException {
        // Gives null for any ID not in the map, including one that shutdown has already removed.
        NavNetNodeInfo info = nodes.get(id);
        if (info == null) {
            throw new NodeNotResponsiveException();
        }
        return info;
    }

    /** The NavNet binding here reaches no handheld, so every handheld operation finds it gone. */
    protected NodeNotResponsiveException notReached(INodeID id) {
        // Every handheld operation below throws what this returns, so overriding it changes their
        // failure for all of them at once.
        return new NodeNotResponsiveException();
    }

    // Handheld operations of the NavNet binding

    public Vector<FileAttributesProxy> enumDirectory(INodeID id, String path)
            throws NodeNotResponsiveException, NodeCommException {
        // Because this throws, listChildren also fails at the enumDirectory call, before any name
        // is decoded.
        throw notReached(id);
    }

    public FileAttributes getFileAttributes(INodeID id, String path)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void sendFile(INodeID id, String hostPath, String nodePath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void getFile(INodeID id, String nodePath, String hostPath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void copyFile(INodeID id, String fromPath, String toPath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void mkDir(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void rmDir(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    /**
     * @param name the new name
     * @param newFullPath the path the file has after the rename
     */
    public void rename(INodeID id, String path, String name, String newFullPath)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void deleteFileFromNode(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void installOS(INodeID id, String osFilePath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    public void installDictionary(INodeID id, String dictionaryFilePath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    /**
     * @return length bytes of the handheld's screen
     */
    public byte[] getDeviceDisplayDataArray(INodeID id, int length, ProgressStatus status, Rectangle crop)
            throws NodeNotResponsiveException, NodeCommException {
        // A crop rectangle and an expected length are passed in, and a progress status is taken as
        // well.
        throw notReached(id);
    }

    public void identifyNode(INodeID id, boolean enable) throws NodeNotResponsiveException, NodeCommException {
        throw notReached(id);
    }

    // What the handhelds reported when they connected

    public INodeID[] getConnectedNodes() {
        synchronized (nodes) {
            // Iterating a synchronizedMap needs its own lock, so the keys are copied while it is
            // held. The result is in connection order because of the LinkedHashMap.
            return nodes.keySet().toArray(new INodeID[nodes.size()]);
        }
    }

    public boolean isConnected(INodeID id) {
        // Only membership in the map is checked, and isDeviceStillResponsive reuses this without
        // contacting the handheld.
        return nodes.containsKey(id);
    }

    public boolean isDeviceStillResponsive(INodeID id) {
        return isConnected(id);
    }

    public NodeInfo getNodeInfoAPI(INodeID id) throws NodeNotResponsiveException, NodeCommException {
        // For an unknown ID, node throws NodeNotResponsiveException.
        return node(id).getNodeInfo();
    }

    public INodeInfo getNodeInfo(INodeID id) throws NodeNotResponsiveException, NodeCommException {
        return node(id);
    }

    public INodeInfo getNodeInfoCached(INodeID id) {
        // Unlike getNodeInfo, this returns null for an unknown ID instead of throwing.
        return nodes.get(id);
    }

    public String getUserDataPath(INodeID id) {
        return USER_DATA_PATH;
    }

    public String getRoot(INodeID id) {
        return getUserDataPath(id);
    }

    public String getFileSeparator(INodeID id) {
        return "/";
    }

    public int getMaxPathLength(INodeID id) {
        return MAX_PATH_LENGTH;
    }

    public int getFolderMaxPathLength(INodeID id) {
        return MAX_PATH_LENGTH;
    }

    /** USB handhelds are no network interface: no node type codes. */
    public byte[] getSupportedNodesTypeCodes() {
        // An empty array means no network node type codes.
        return new byte[0];
    }

    /** The handhelds are let go: listeners hear each disconnect. */
    public void shutdown() {
        // The loop runs over a snapshot, so removing entries during it is allowed. Each ID is
        // removed before its event fires, so a listener asking isConnected in the callback gets
        // false.
        for (INodeID id : getConnectedNodes()) {
            nodes.remove(id);
            fireNodeDisconnected(id);
        }
    }

    // The comm proxy operations, through the handheld operations above

    public String[] listChildren(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        Vector<FileAttributesProxy> entries = enumDirectory(id, path);
        // The array has one slot per entry, filled in the order enumDirectory returned them.
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            try {
                // The name is decoded from raw bytes as UTF-8. The Java platform always supports
                // that charset, so the catch below is not reached in practice.
                String name = new String(entries.get(i).getNameAsBytes(), "UTF-8");
                // names from the binding end at a NUL
                names[i] = name.indexOf(0) < 0 ? name : name.substring(0, name.indexOf(0));
            } catch (UnsupportedEncodingException e) {
                // The checked encoding exception is wrapped so that callers see only the comm
                // exceptions.
                throw new NodeCommException(e);
            }
        }
        return names;
    }

    public boolean doesPathExist(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        try {
            // Existence is tested by asking for attributes. Only FileNotFoundInNodeException maps
            // to false; other failures, such as NodeNotResponsiveException, reach the caller.
            getFileAttributes(id, path);
            return true;
        } catch (FileNotFoundInNodeException e) {
            return false;
        }
    }

    public boolean isFile(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        // The attributes are looked up twice. A missing path short-circuits to false without the
        // second lookup, and an existing folder also gives false.
        return doesPathExist(id, path) && !getFileAttributes(id, path).isDirectory();
    }

    public boolean isFolder(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        return doesPathExist(id, path) && getFileAttributes(id, path).isDirectory();
    }

    public void mkDirs(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException {
        // For example, "/a//b/" splits into "", "a", "", "b". The empty parts are skipped, so the
        // code checks "/a" and then "/a/b", creating each missing level parent first. Every built
        // path starts with "/".
        String path = "";
        for (String part : folderPath.split("/")) {
            if (part.length() > 0) {
                path = path + "/" + part;
                if (!doesPathExist(id, path)) {
                    mkDir(id, path);
                }
            }
        }
    }

    public void sendFileToNode(INodeID id, String localPath, String remotePath)
            throws NodeNotResponsiveException, NodeCommException {
        // sendFile reports failure through the status rather than by throwing, so the status is
        // checked once the call returns.
        ProgressStatus status = new ProgressStatus();
        sendFile(id, localPath, remotePath, status);
        if (status.errorOccured()) {
            // The error is rethrown with UNKNOWN_ERROR as the code.
            throw new NodeCommException(status.getError(), NodeCommException.UNKNOWN_ERROR);
        }
    }

    /** The listener, when there is one (Send to Class passes none), hears the end of the transfer. */
    public void sendFileToNode(INodeID id, String localPath, String remotePath, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException {
        // A failed send throws before the listener is reached, so the listener is told of
        // completion only after a successful transfer.
        sendFileToNode(id, localPath, remotePath);
        // Both progress arguments are the maximum, which reports completion in a single update.
        if (listener != null)
            listener.progressUpdate(ProgressStatus.MAX_OPERATION_PROGRESS, ProgressStatus.MAX_OPERATION_PROGRESS);
    }

    public void receiveFileFromNode(INodeID id, String remotePath, String localPath)
            throws NodeNotResponsiveException, NodeCommException {
        getFile(id, remotePath, localPath, new ProgressStatus());
    }

    public Image getScreen(INodeID id, boolean migrate) throws NodeNotResponsiveException, NodeCommException {
        // The connection is checked first, so an unknown handheld gets NodeNotResponsiveException
        // rather than NotSupportedException.
        node(id);
        throw notSupported();
    }

    public void releaseConnection(INodeID id) throws NodeNotResponsiveException, NodeCommException {
        // This method and the two below it only check that the handheld is connected.
        node(id);
    }

    public void validateFolderStructureOnNode(INodeID id, String rootFolderOnNode) throws NodeNotResponsiveException {
        node(id);
    }

    public void updateTransferState(INodeID id, int stateCode) throws NodeNotResponsiveException {
        node(id);
    }

    // Class sessions: handhelds on USB take no part in them.

    private NotSupportedException notSupported() {
        // Each unsupported class-session call gets a fresh exception carrying the same message and
        // code.
        return new NotSupportedException(INavNetErrors.TI_NN_ERR_NOT_SUPPORTED_MSG, NodeCommException.UNKNOWN_ERROR);
    }

    /**
     * Starting and ending a class session do nothing for USB handhelds.
     */
    public void startClassSession(IAuthenticator authenticator) {
    }

    public void endClassSession() {
    }

    public int startSyncService() {
        // The four service start and stop methods return 0 without doing anything.
        return 0;
    }

    public int stopSyncService() {
        return 0;
    }

    public int startLoginService() {
        return 0;
    }

    public int stopLoginService() {
        return 0;
    }

    public int login(INodeID id, String userName, String password) throws NodeNotResponsiveException, NodeCommException {
        // Calls aimed at one handheld inside a session throw instead of being ignored, and they do
        // not check the connection first.
        throw notSupported();
    }

    public void logout(INodeID id) throws NodeNotResponsiveException, NodeCommException {
        throw notSupported();
    }

    public void sendEventToNode(INodeID id, IEvent e) throws NodeNotResponsiveException, NodeCommException {
        throw notSupported();
    }

    /**
     * This, sendNetworkNameToNode and clearNetworkNameFromNode are silent no-ops, unlike
     * sendQueueEmptyNotification, which throws.
     */
    public void sendPendingQueuedItemsNotification(INodeID id) {
    }

    public void sendQueueEmptyNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException {
        throw notSupported();
    }

    public void sendSessionEndMessage(INodeID id) throws NodeNotResponsiveException, NodeCommException {
        throw notSupported();
    }

    public void reportResponseChange(INodeID id, String responseUuid, String responseValue, boolean submit)
            throws NodeNotResponsiveException, NodeCommException {
        throw notSupported();
    }

    public void startQuickPoll(INodeID id, boolean classSession, boolean lessonPlayer, int frequency)
            throws NodeNotResponsiveException, NodeCommException {
        throw notSupported();
    }

    public void stopQuickPoll(INodeID id) throws NodeCommException, NodeNotResponsiveException {
        throw notSupported();
    }

    public void startMonitoring(INodeID id) throws NodeCommException, NodeNotResponsiveException {
        throw notSupported();
    }

    public void stopMonitoring(INodeID id) throws NodeCommException, NodeNotResponsiveException {
        throw notSupported();
    }

    public void pauseNodes(INodeID id) throws NodeCommException, NodeNotResponsiveException {
        throw notSupported();
    }

    public void resumeNodes(INodeID id) throws NodeCommException, NodeNotResponsiveException {
        throw notSupported();
    }

    public void sendNetworkNameToNode(INodeID id, String strNetworkName) {
    }

    public void clearNetworkNameFromNode(INodeID id) {
    }
}
