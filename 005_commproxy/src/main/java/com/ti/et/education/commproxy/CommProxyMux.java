/*
 * Singleton front end that merges several communication proxies into one ICommProxy. Each proxy is
 * registered for an INodeID class, and per-node calls are routed by the id's runtime class through
 * the comms map to that proxy. A NodeListener attached to each proxy keeps the shared clients list
 * of connected ids current. Nearly every per-node call checks that list first, and for an id that
 * is not connected it throws, returns a default, or returns silently. Request, class-session and
 * response events from all proxies are re-fired through the inherited listener lists, so callers
 * listen once on the mux. Session, sync, login and shutdown calls are broadcast to every
 * registered proxy.
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class CommProxyMux extends CommProxy {
	private static final String DEFAULT_FILE_SEPARATOR = "/";
	private static final int DEFAULT_MAX_LENGTH = 200;
	/**
	 * Created lazily by getInstance. The constructor is private, so this is the only instance.
	 */
	private static CommProxyMux instance;
	/**
	 * Routing table keyed by INodeID class. Lookups use the exact runtime class of the id, so an
	 * id whose class is a subclass of a registered class does not match that entry.
	 */
	private Map<Class<?>, ICommProxy> comms;
	/**
	 * All registered proxies in registration order, without duplicates. It is used for broadcasts
	 * and for shutdown, which walks it backwards.
	 */
	private List<ICommProxy> allComms;
	/**
	 * Ids of nodes that any proxy has reported connected. Only NodeListener adds and removes
	 * entries, and membership is tested with contains, so by the id class's equals.
	 */
	private List<INodeID> clients;
	/**
	 * Remembered so that a proxy added during an active class session is started with the same
	 * authenticator. It is null when no session is running.
	 */
	private IAuthenticator commAuthenticator;
	/**
	 * One forwarding listener of each of these kinds is shared by all proxies. Connection
	 * listeners are created per proxy in addCommProxy.
	 */
	private final INodeRequestListener nodeRequestListener = new NodeRequestListener();
	private final ICommClassSessionListener classSessionListener = new ClassSessionListener();
	private final IResponseChangeListener 	 responseChangeListener 	= new ResponseChangeListener();
	
    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public final static synchronized CommProxyMux getInstance(){    
        if(instance == null) {
        	instance = new CommProxyMux();
        }
        return instance;    
    }
    private CommProxyMux() {
		comms = new Hashtable<Class<?>, ICommProxy>();
		allComms = new Vector<ICommProxy>();
		clients = Collections.synchronizedList(new Vector<INodeID>());
	}
    
	/**
	 * Returns the live internal list rather than a copy, so callers also see proxies added later.
	 */
	public synchronized List<ICommProxy> getNspireNetworkInterfacesAvailable(){
		return this.allComms;
	}
	
	public synchronized void addCommProxy(ICommProxy comm, Class<? extends INodeID> clazz) {
		if (!comms.containsKey(comm)) {
			comms.put(clazz, comm);
		}
		
		if (!allComms.contains(comm)) {
			allComms.add(comm);
		}
		
		// A proxy added while a class session is active joins that session immediately.
		if (commAuthenticator != null) {
			comm.startClassSession(commAuthenticator);
		}
		
		// The connect and disconnect events of this proxy update clients and are then re-fired by
		// the mux to its own connection listeners.
		comm.addNodeConnectionListener(new NodeListener(comm));
		comm.addNodeRequestListener(nodeRequestListener);
		comm.addClassSessionListener(classSessionListener);
		comm.addReponseChangeListener(responseChangeListener);
		// The mux's temp root is copied at registration time. Proxies already added do not see a
		// later setTmpRootLocation on the mux.
		comm.setTmpRootLocation(this.getTmpRootLocation());
	}
	
	/**
	 * Forwards class-session found and lost events from any proxy, unchanged, to the mux's
	 * class-session listeners.
	 */
	private class ClassSessionListener implements ICommClassSessionListener {

		public void classSessionFound(String classSessionServerId, String roomName,
				INodeID nodeID) {
			fireClassSessionFound(classSessionServerId, roomName,nodeID);			
		}

		public void classSessionLost(String classSessionServerId, String roomName,
				INodeID nodeID) {
			fireClassSessionLost(classSessionServerId, roomName, nodeID);
		}		
	}

	@Override
	public void deleteAllFilesFromNode(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		// An unconnected id is rejected before routing. Deletes, transfers, releaseConnection and
		// mkDirs signal this with NodeNotResponsiveException, while most other per-node methods
		// use NodeCommException.
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		// Delegates to the proxy registered for the id's exact class, which carries out the whole
		// delete itself.
		ICommProxy comm = comms.get(id.getClass());
		comm.deleteAllFilesFromNode(id);
	}

	@Override
	public void deleteFileFromNode(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.deleteFileFromNode(id, path);
	}

	@Override
	public boolean doesPathExist(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.doesPathExist(id, path);
	}

	@Override
	public INodeID[] getConnectedNodes() {
		// Concatenates each proxy's connected nodes in registration order. The proxies are queried
		// directly instead of reading clients, and duplicates across proxies are kept.
		List<INodeID> set = new ArrayList<INodeID>();
		for (ICommProxy comm : allComms) {
			INodeID[] connectedNodes = comm.getConnectedNodes();

			for (INodeID id : connectedNodes) {
				set.add(id);
			}
		}

		return set.toArray(new INodeID[set.size()]);
	}

	@Override
	public INodeInfo getNodeInfo(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.getNodeInfo(id);
	}
	
	@Override
	public INodeInfo getNodeInfoCached(INodeID id) {
		INodeInfo nodeInfo = null;
		ICommProxy comm = comms.get(id.getClass());
		// The cached info is fetched only for connected nodes; for other nodes this returns null.
		if (clients.contains(id)) {
			nodeInfo = comm.getNodeInfoCached(id);
		}
		return nodeInfo;
	}

	@Override
	public String getFileSeparator(INodeID id) {
		// A null id also yields "/", without any map lookup.
		String sep = DEFAULT_FILE_SEPARATOR;
		if (id != null) {
			ICommProxy comm = comms.get(id.getClass());
			// The proxy's separator is used only for connected nodes; other nodes get the default
			// "/".
			if (clients.contains(id)) {
				sep = comm.getFileSeparator(id);
			}
		}
		return sep;
	}

	@Override
	public Image getScreen(INodeID id, boolean migrate) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.getScreen(id, migrate);
	}

	@Override
	public boolean isFile(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.isFile(id, path);
	}

	@Override
	public boolean isFolder(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.isFolder(id, path);
	}

	@Override
	public String[] listChildren(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.listChildren(id, path);
	}

	@Override
	public void mkDir(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.mkDir(id, folderPath);
	}

	@Override
	public void receiveFileFromNode(INodeID id, String remotePath, String localPath) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.receiveFileFromNode(id, remotePath, localPath);
	}

	@Override
	public void releaseConnection(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.releaseConnection(id);
	}

	@Override
	public void sendFileToNode(INodeID id, String localPath, String remotePath) throws NodeNotResponsiveException, NodeCommException {
		// Transfers follow the NodeNotResponsiveException convention for ids that are not
		// connected.
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendFileToNode(id, localPath, remotePath);
	}

	@Override
	public void sendFileToNode(INodeID id, String localPath, String remotePath, IProgressListener listener) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendFileToNode(id, localPath, remotePath, listener);
	}
	
	@Override
	public void sendEventToNode(INodeID id, IEvent e) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendEventToNode(id,e);
	}
	
	@Override
	public void sendPendingQueuedItemsNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendPendingQueuedItemsNotification(id);
	}
	
	@Override
	public void sendQueueEmptyNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendQueueEmptyNotification(id);
	}
	
	@Override
	public void sendSessionEndMessage(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendSessionEndMessage(id);
	}

	@Override
	public synchronized void startClassSession(IAuthenticator authenticator) {
		// The authenticator is stored before the broadcast so that addCommProxy can start later
		// proxies with it.
		commAuthenticator = authenticator;
		for (ICommProxy comm : allComms) {
			comm.startClassSession(authenticator);
		}
	}

	@Override
	public synchronized void endClassSession() {
		// Clearing it keeps proxies added after this call out of the ended session.
		commAuthenticator = null;
		for (ICommProxy comm : allComms) {
			comm.endClassSession();
		}
	}

	@Override
	public void shutdown() {
		// Proxies are shut down in reverse registration order, so the last one added stops first.
		for (int i = allComms.size() - 1; i >= 0; i--) {
			allComms.get(i).shutdown();
		}
	}

	@Override
	public int login(INodeID id, String userName, String password) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		return comm.login(id, userName, password);
	}

	@Override
	public void logout(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.logout(id);
	}

	/**
	 * Created per proxy. It first updates the shared clients list and then re-fires the event on
	 * the mux, so mux listeners already find a connected node in clients when they are notified.
	 */
	private class NodeListener implements INodeConnectionListener {
		private ICommProxy commProxy;
		private final Logger LOGGER = Logger.getLogger("NodeListener");

		public NodeListener(ICommProxy commProxy) {
			super();
			this.commProxy = commProxy;
		}

		@Override
		public void nodeConnected(INodeID id) {
			// The id is added before firing, so listeners can call mux methods on this id right
			// away.
			clients.add(id);
			LOGGER.info("Node Connected " + id);
			CommProxyMux.this.fireNodeConnected(id);
		}

		@Override
		public void nodeDisconnected(INodeID id) {
			// The id is removed before firing, so listeners reacting to the disconnect already see
			// mux calls for this id rejected.
			clients.remove(id);
			LOGGER.info("Node Disconnected " + id);
			CommProxyMux.this.fireNodeDisconnected(id);
		}
	}
	
	/**
	 * Forwards each device request event from any proxy to the mux's node request listeners.
	 */
	private class NodeRequestListener implements INodeRequestListener {	
		public NodeRequestListener() {
			super();
		}

		@Override
		public void requestFromDevice(NodeRequestEvent e) {
			fireNodeRequestEvent(e);
		}
	}

	/**
	 * Forwards response changes and submissions from any proxy to the mux's response listeners
	 * through the public fire methods.
	 */
	private class ResponseChangeListener  implements IResponseChangeListener{
		public ResponseChangeListener() {
			super();
		}

		@Override
		public void responseChanged(INodeID id, String key, String value) {
			CommProxyMux.this.fireResponseChange(id,key, value);
		}

		@Override
		public void responseSubmitted(INodeID id, String key, String value) {
			CommProxyMux.this.fireResponseSubmit(id, key, value);
			
		}

}
	
	@Override
	public void reportResponseChange(INodeID id, String responseUuid,String responseValue,boolean submit)
			throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.reportResponseChange(id, responseUuid, responseValue, submit);
	}

	@Override
	public void deleteAllFilesFromNode(INodeID id, List<String> skippedFileList) throws NodeNotResponsiveException,
			NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.deleteAllFilesFromNode(id, skippedFileList);		
	}

	@Override
	public int getFolderMaxPathLength(INodeID id) {
		// Starting from Integer.MAX_VALUE lets Math.min take the first real value. For a null id
		// the mux reports the smallest limit across all proxies: proxies answering 255 and 128
		// give 128.
		int length = Integer.MAX_VALUE;
		if (id == null) {
			for (ICommProxy comm : allComms) {
				length = Math.min(length, comm.getFolderMaxPathLength(null));
			}
		} else {
			ICommProxy comm = comms.get(id.getClass());
			// For a given id, the proxy is asked only when the node is connected; other nodes fall
			// through to the default of 200.
			if (clients.contains(id)) {
				length = comm.getFolderMaxPathLength(id);
			}
		}
		
		// no length was obtained so return default max path length
		if (length == Integer.MAX_VALUE) {
			// The default also applies when no proxy is registered, or when every proxy itself
			// answers Integer.MAX_VALUE.
			length = DEFAULT_MAX_LENGTH;
		}
		
		return length;
	}

	@Override
	public int getMaxPathLength(INodeID id) {
		// Same scheme as getFolderMaxPathLength: the minimum over all proxies for a null id, the
		// owning proxy's value for a connected id, and 200 otherwise.
		int length = Integer.MAX_VALUE;
		if (id == null) {
			for (ICommProxy comm : allComms) {
				length = Math.min(length, comm.getMaxPathLength(null));
			}
		} else {
			ICommProxy comm = comms.get(id.getClass());
			if (clients.contains(id)) {
				length = comm.getMaxPathLength(id);
			}
		}
		
		// no length was obtained so return default max path length
		if (length == Integer.MAX_VALUE) {
			length = DEFAULT_MAX_LENGTH;
		}
		
		return length;
	}


	@Override
	public String getRoot(INodeID id) {
		// The result is the empty string for a null id as well as for an unconnected one.
		String root = "";
		if (id != null) {
			ICommProxy comm = comms.get(id.getClass());
			// Like the separator and path-length lookups, root is asked only for connected nodes.
			// Otherwise the empty string is returned.
			if (clients.contains(id)) {
				root = comm.getRoot(id);
			}
		}
		return root;
	}


	@Override
	public boolean isConnected(INodeID id) {
		boolean isConnected = false;
		// An id missing from clients is reported as not connected without asking any proxy. For a
		// listed id, the owning proxy has the final say.
		if (!clients.contains(id)) {
			return isConnected;
		}
		ICommProxy comm = comms.get(id.getClass());
		isConnected = comm.isConnected(id);
		
		return isConnected;
	}


	@Override
	public void mkDirs(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeNotResponsiveException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.mkDirs(id, folderPath);
	}


	@Override
	public int startSyncService() {
		// Every proxy is started regardless of what it returns, and the mux always returns 0. The
		// stop and login-service broadcasts below work the same way.
		for (ICommProxy comm : allComms) {
			comm.startSyncService();
		}
		return 0;
	}


	@Override
	public int stopSyncService() {
		for (ICommProxy comm : allComms) {
			comm.stopSyncService();
		}
		return 0;
	}

	@Override
	public int startLoginService() {
		for (ICommProxy comm : allComms) {
			comm.startLoginService();
		}
		return 0;
	}

	@Override
	public int stopLoginService() {
		for (ICommProxy comm : allComms) {
			comm.stopLoginService();
		}
		return 0;
	}

	@Override
	public void validateFolderStructureOnNode(INodeID id, String rootFolderOnNode) throws NodeCommException, NodeNotResponsiveException, FolderStructureNotSupportedException {
		// Same guard and routing as the other per-node methods, written on one line.
		if(!clients.contains(id))throw new NodeCommException();
		comms.get(id.getClass()).validateFolderStructureOnNode(id, rootFolderOnNode);
	}
	
	@Override
	public void identifyNode(INodeID id, boolean enableMassStorage)throws NodeNotResponsiveException, NodeCommException {
		if(!clients.contains(id))throw new NodeCommException();
		comms.get(id.getClass()).identifyNode(id, enableMassStorage);
	}

	@Override
	public void updateTransferState(INodeID id, int stateCode) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.updateTransferState(id, stateCode);
	}

	@Override
	public byte[] getSupportedNodesTypeCodes() {
		// Always an empty array: the mux claims no node type codes of its own.
		return new byte[]{};
	}

	/**
	 * The poll flags and frequency are passed to the owning proxy unchanged.
	 */
	@Override
	public void startQuickPoll(INodeID id,boolean classSession,boolean lessonPlayer, int frequency) throws NodeNotResponsiveException, NodeCommException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.startQuickPoll(id,classSession,lessonPlayer, frequency);
	}

	@Override
	public void stopQuickPoll(INodeID id) throws NodeCommException,
			NodeNotResponsiveException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.stopQuickPoll(id);		
	}

	

	@Override
	public void startMonitoring(INodeID id) throws NodeCommException,
			NodeNotResponsiveException {
			// Monitoring start and stop use the NodeCommException guard like the other query-style
			// calls.
			if (!clients.contains(id)) {
					throw new NodeCommException();
				}
				ICommProxy comm = comms.get(id.getClass());
				comm.startMonitoring(id);
		
	}

	@Override
	public void stopMonitoring(INodeID id) throws NodeCommException,
			NodeNotResponsiveException {
			if (!clients.contains(id)) {
					throw new NodeCommException();
				}
				ICommProxy comm = comms.get(id.getClass());
				comm.stopMonitoring(id);
		
	}

	@Override
	public void pauseNodes(INodeID id) throws NodeCommException,
			NodeNotResponsiveException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.pauseNodes(id);
	}

	@Override
	public void resumeNodes(INodeID id) throws NodeCommException,
			NodeNotResponsiveException {
		if (!clients.contains(id)) {
			throw new NodeCommException();
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.resumeNodes(id);
	}


	@Override
	public void sendNetworkNameToNode(INodeID id, String strNetworkName) throws NodeNotResponsiveException {
		// Unlike the other per-node methods, an unconnected id is ignored silently instead of
		// raising an exception.
		if (!clients.contains(id)) {
			return;
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.sendNetworkNameToNode(id, strNetworkName);
	}

	@Override
	public void clearNetworkNameFromNode(INodeID id) throws NodeNotResponsiveException {
		// Same silent return as sendNetworkNameToNode for ids that are not connected.
		if (!clients.contains(id)) {
			return;
		}
		ICommProxy comm = comms.get(id.getClass());
		comm.clearNetworkNameFromNode(id);
	}

}
