/*
 * Declares one contract, grouped into listeners, nodes, files and class sessions, where nearly
 * every call names its node by an INodeID. Calls that reach a node declare
 * NodeNotResponsiveException and NodeCommException. Calls that answer from what the proxy holds,
 * such as getRoot, the path limits, isConnected and getNodeInfoCached, declare none. Listeners
 * added here are told of node connections, node requests, class sessions and response changes
 * through their own callbacks.
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.util.List;

/**
 * Everything the host does with nodes (handhelds): their files, class sessions, polls and events.
 * CommProxyMux routes each call to the proxy registered for the node ID's class.
 */
public interface ICommProxy {

	// listeners

	void addNodeConnectionListener(INodeConnectionListener nodeConnectionListener);

	/**
	 * Each add method has a remove counterpart that takes the same listener object, so a caller
	 * keeps its listener reference in order to unregister it.
	 */
	void removeNodeConnectionListener(INodeConnectionListener nodeConnectionListener);

	void addNodeRequestListener(INodeRequestListener nodeRequestListener);

	void removeNodeRequestListener(INodeRequestListener nodeRequestListener);

	void addClassSessionListener(ICommClassSessionListener classSessionListener);

	void removeClassSessionListener(ICommClassSessionListener classSessionListener);

	void addReponseChangeListener(IResponseChangeListener responseChangeListener);

	void removeReponseChangeListener(IResponseChangeListener responseChangeListener);

	void setTmpRootLocation(String tmpRootPath);

	// nodes

	INodeID[] getConnectedNodes();

	boolean isConnected(INodeID id);

	/**
	 * Asks the node itself and may throw; getNodeInfoCached below declares no exception, so it
	 * suits callers that cannot handle a failed exchange.
	 */
	INodeInfo getNodeInfo(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	INodeInfo getNodeInfoCached(INodeID id);

	/**
	 * Returned as bytes, the same type INodeInfo.getNodeTypeCode reports for one node.
	 */
	byte[] getSupportedNodesTypeCodes();

	Image getScreen(INodeID id, boolean migrate) throws NodeNotResponsiveException, NodeCommException;

	void identifyNode(INodeID id, boolean enableMassStorage) throws NodeNotResponsiveException, NodeCommException;

	void releaseConnection(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	void shutdown();

	// files

	String getRoot(INodeID id);

	/**
	 * These take the node's ID, so the separator and the path limits are asked per node; none of
	 * them declares an exception.
	 */
	String getFileSeparator(INodeID id);

	int getMaxPathLength(INodeID id);

	int getFolderMaxPathLength(INodeID id);

	boolean doesPathExist(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException;

	boolean isFile(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException;

	boolean isFolder(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException;

	String[] listChildren(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException;

	void mkDir(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException;

	void mkDirs(INodeID id, String folderPath) throws NodeNotResponsiveException, NodeCommException;

	void sendFileToNode(INodeID id, String localPath, String remotePath) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Overload of the call above that also takes an IProgressListener to follow the transfer.
	 */
	void sendFileToNode(INodeID id, String localPath, String remotePath, IProgressListener listener)
			throws NodeNotResponsiveException, NodeCommException;

	void receiveFileFromNode(INodeID id, String remotePath, String localPath) throws NodeNotResponsiveException, NodeCommException;

	void deleteFileFromNode(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException;

	void deleteAllFilesFromNode(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	void deleteAllFilesFromNode(INodeID id, List<String> skippedFileList) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * The only method here that declares FolderStructureNotSupportedException, besides the two
	 * usual node exceptions.
	 */
	void validateFolderStructureOnNode(INodeID id, String rootFolderOnNode)
			throws NodeCommException, NodeNotResponsiveException, FolderStructureNotSupportedException;

	void updateTransferState(INodeID id, int stateCode) throws NodeNotResponsiveException, NodeCommException;

	// class sessions

	void startClassSession(IAuthenticator authenticator);

	void endClassSession();

	/**
	 * Returns an int, as IAuthenticator.login does; logout takes only the node, not a user name.
	 */
	int login(INodeID id, String userName, String password) throws NodeNotResponsiveException, NodeCommException;

	void logout(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * The four service switches return an int and declare no exception.
	 */
	int startSyncService();

	int stopSyncService();

	int startLoginService();

	int stopLoginService();

	/**
	 * Accepts any IEvent, such as an NspireVirtualKeyStroke carrying one key.
	 */
	void sendEventToNode(INodeID id, IEvent e) throws NodeNotResponsiveException, NodeCommException;

	void sendPendingQueuedItemsNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	void sendQueueEmptyNotification(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	void sendSessionEndMessage(INodeID id) throws NodeNotResponsiveException, NodeCommException;

	void reportResponseChange(INodeID id, String responseUuid, String responseValue, boolean submit)
			throws NodeNotResponsiveException, NodeCommException;

	void startQuickPoll(INodeID id, boolean classSession, boolean lessonPlayer, int frequency)
			throws NodeNotResponsiveException, NodeCommException;

	/**
	 * The quick poll, monitoring and pause calls each take one node ID, so reaching several nodes
	 * means one call per node.
	 */
	void stopQuickPoll(INodeID id) throws NodeCommException, NodeNotResponsiveException;

	void startMonitoring(INodeID id) throws NodeCommException, NodeNotResponsiveException;

	void stopMonitoring(INodeID id) throws NodeCommException, NodeNotResponsiveException;

	void pauseNodes(INodeID id) throws NodeCommException, NodeNotResponsiveException;

	void resumeNodes(INodeID id) throws NodeCommException, NodeNotResponsiveException;

	/**
	 * This and clearNetworkNameFromNode declare only NodeNotResponsiveException, not
	 * NodeCommException.
	 */
	void sendNetworkNameToNode(INodeID id, String strNetworkName) throws NodeNotResponsiveException;

	void clearNetworkNameFromNode(INodeID id) throws NodeNotResponsiveException;
}
