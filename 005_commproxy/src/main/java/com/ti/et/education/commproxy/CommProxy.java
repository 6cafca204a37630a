/*
 * Shared base for communication proxies. It keeps four listener registries (node requests, node
 * connections, class sessions, response changes) and fans each event out to every registered
 * listener through the fire methods. It also holds a temporary-file root and a maximum file size.
 * The recursive delete of a node's file tree is built only on isFolder, listChildren,
 * getFileSeparator, getRoot and deleteFileFromNode, which this abstract class leaves to its
 * concrete subclasses. Registration methods synchronize on the proxy instance, and so do the
 * class-session and response fire methods. The connection listener list is also wrapped in a
 * synchronized list and is visible to subclasses.
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that implements code common to all CommProxy implementations
 */
public abstract class CommProxy implements ICommProxy {
	
	private static final Logger LOGGER = Logger.getLogger("CommProxy");
	
	/* Default to 50M. */
	private static final int DEFAULT_MAX_SIZE = 50 * 1024 * 1024;
	
	private List<INodeRequestListener> nodeRequestListenerList = new ArrayList<INodeRequestListener>();
	/**
	 * Protected so subclasses can reach it. validateListener admits at most one listener per
	 * runtime class.
	 */
	protected List<INodeConnectionListener> nodeConnectionListenerList = 
		Collections.synchronizedList(new ArrayList<INodeConnectionListener>());
	/**
	 * Class-session and response lists are guarded only by the synchronized add, remove and fire
	 * methods, and they accept duplicates.
	 */
	private List<ICommClassSessionListener> classSessionListenerList = new ArrayList<ICommClassSessionListener>();
	
	private List<IResponseChangeListener> responseChangeListenerList = new ArrayList<IResponseChangeListener>();
	
	private String tmpRootPath; //Root location for temporary files
	
	private int maxFileSize = DEFAULT_MAX_SIZE;
	/**
	 * Static, so one lock object is shared by every instance of every subclass.
	 */
	protected static Object notificationThreadLock = new Object();
	
	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		// Zero or a negative size falls back to the default of 50 * 1024 * 1024 = 52,428,800
		// bytes. setMaxFileSize(0) and setMaxFileSize(-5) both leave 52,428,800, while
		// setMaxFileSize(1024) keeps 1024.
		this.maxFileSize = (maxFileSize <= 0) ? DEFAULT_MAX_SIZE : maxFileSize;
	}

	public void setTmpRootLocation(String tmpRootPath) {
		this.tmpRootPath = tmpRootPath;
	}

	public String getTmpRootLocation() {
		return tmpRootPath;
	}

	
	/*
	 **************************************************************************************************************************************
 	 *
	 * Event Notification Methods
	 * 
	 **************************************************************************************************************************************
	 */

	public synchronized void addNodeRequestListener(INodeRequestListener nodeRequestListener) {
		// A listener already present by equals is not added again, so each request listener is
		// notified once per event.
		if (!this.nodeRequestListenerList.contains(nodeRequestListener)) {
			this.nodeRequestListenerList.add(nodeRequestListener);
		}
	}

	public synchronized void removeNodeRequestListener(INodeRequestListener nodeRequestListener) {
		this.nodeRequestListenerList.remove(nodeRequestListener);
	}
	
	protected void fireNodeRequestEvent(NodeRequestEvent e) {
		for (INodeRequestListener nodeRequestListener : nodeRequestListenerList) {
			nodeRequestListener.requestFromDevice(e); //Just fire, no need to save list
		}
	}
	
	public synchronized void addNodeConnectionListener(INodeConnectionListener nodeConnectionListener) {
		// A listener is rejected when one of the same runtime class is already registered, so a
		// second instance of that class is silently dropped even though it is a different object.
		if(validateListener(nodeConnectionListener))
			this.nodeConnectionListenerList.add(nodeConnectionListener);
	}
	
	/**
	 * Check to see if this is a new listener
	 */
	protected boolean validateListener(INodeConnectionListener nodeConnectionListener){
		for(INodeConnectionListener listener : nodeConnectionListenerList){
			// The comparison uses the class name string, not identity or equals.
			if(listener.getClass().toString().equals(nodeConnectionListener.getClass().toString()))
				return false;
		}
		return true;
	}

	public synchronized void removeNodeConnectionListener(INodeConnectionListener nodeConnectionListener) {
		this.nodeConnectionListenerList.remove(nodeConnectionListener);
	}
	
	protected void fireNodeConnected(INodeID id) {
		for (INodeConnectionListener connListener : nodeConnectionListenerList) {
			connListener.nodeConnected(id);
		}
	}

	protected void fireNodeDisconnected(INodeID id) {
		for (INodeConnectionListener connListener : nodeConnectionListenerList) {
			connListener.nodeDisconnected(id);
		}
	}

	public synchronized void addClassSessionListener(ICommClassSessionListener classSessionListener) {
		// Unlike request and connection listeners, no duplicate check is made here: adding the
		// same listener twice makes it receive every class-session event twice.
		this.classSessionListenerList.add(classSessionListener);
	}

	public synchronized void removeClassSessionListener(ICommClassSessionListener classSessionListener) {
		this.classSessionListenerList.remove(classSessionListener);
	}
	
	protected synchronized void fireClassSessionFound(String classSessionServerId, String roomName, INodeID nodeID) {
		for (ICommClassSessionListener classSessionListener : classSessionListenerList) {
			classSessionListener.classSessionFound(classSessionServerId,roomName,nodeID);
		}
	}

	protected synchronized void fireClassSessionLost(String classSessionServerId, String roomName, INodeID nodeID) {
		for (ICommClassSessionListener classSessionListener : classSessionListenerList) {
			classSessionListener.classSessionLost(classSessionServerId,roomName,nodeID);
		}
	}

	public synchronized void addReponseChangeListener(IResponseChangeListener responseChangeListener) {
		// Duplicates are kept here as well, as with class-session listeners.
		this.responseChangeListenerList.add(responseChangeListener);
	}

	public synchronized void removeReponseChangeListener(IResponseChangeListener responseChangeListener) {
		this.responseChangeListenerList.remove(responseChangeListener);
	}

	/**
	 * Public, like fireResponseSubmit, so code outside the class hierarchy can push response
	 * changes to the listeners.
	 */
	public synchronized void fireResponseChange(INodeID id,String responseUuid, String response) {
		for (IResponseChangeListener responseChangeListener : responseChangeListenerList) {
			responseChangeListener.responseChanged(id,responseUuid, response);
		}
	}
	
	public synchronized void fireResponseSubmit(INodeID id,String responseUuid, String response) {
		for (IResponseChangeListener responseChangeListener : responseChangeListenerList) {
			responseChangeListener.responseSubmitted(id,responseUuid, response);
		}
	}
	
	/*
	 **************************************************************************************************************************************
 	 *
	 * Generic Non Device Specific Support Methods
	 * 
	 **************************************************************************************************************************************
	 */
	
	/**
	 * Remove all the files and folders from the node
	 */
	public void deleteAllFilesFromNode(INodeID id) throws NodeNotResponsiveException, NodeCommException {
		// An empty skip list spares nothing: every file and folder below the root is deleted, and
		// the root itself is only emptied (see deleteAll).
		List<String> skipFiles = new LinkedList<String>();
		deleteAllFilesFromNode(id, skipFiles);
	}
	
	/**
	 * Delete all the elements on the node except for the skipped files
	 * @param id
	 * @param skippedFileList
	 * @throws NodeNotResponsiveException
	 * @throws NodeCommException
	 */
	public void deleteAllFilesFromNode(INodeID id, List<String> skippedFileList) throws NodeNotResponsiveException,
			NodeCommException
	{
		// The recursion starts at the node's root as reported by the subclass.
		deleteAll(id, this.getRoot(id), skippedFileList);
	}
	
	/**
	 * Private method to lookup all the elements under a given path and delete them recursively
	 * @param id - Node ID of the node to delete elements from
	 * @param path - Path of the element or folder to delete 
	 * @param skippedFileList - List of files to skip during the delete process
	 * @throws NodeNotResponsiveException
	 * @throws NodeCommException
	 */
	private void deleteAll(INodeID id, String path, List<String> skippedFileList) throws NodeNotResponsiveException, NodeCommException {
		// remove all children first
		boolean toSkip = false;
		// A null skip list behaves like an empty one.
		if(skippedFileList != null)
		for(String skippedFile : skippedFileList){
			// A skip entry must name the full path and is matched case-insensitively. With root
			// "/", the entry "/A/b.tns" spares "/a/b.tns", while "b.tns" alone matches nothing.
			if(skippedFile.equalsIgnoreCase(path)){
				toSkip = true;
				break;
			}
		}
		// A skipped folder is not descended into, so the folder and everything under it stay on
		// the node.
		if(!toSkip){
			if (isFolder(id, path)) {
				String[] children = listChildren(id, path);
				String fileSeparator = getFileSeparator(id);
		
				for (int i = 0; i < children.length; i++) {
					// The separator is added only when the path does not already end with it. For
					// root "/" and child "a" the child path is "/a", and that folder's child
					// "b.tns" becomes "/a/b.tns".
					deleteAll(id, path + (path.endsWith(fileSeparator) ? "" : fileSeparator) + children[i], skippedFileList);
				}
				// Children are removed first so the folder is empty when it is deleted. The path
				// equal to the root is emptied but never deleted itself.
				if (!path.equals(getRoot(id)))
					deleteFileFromNode(id, path);
			} else {
				// Anything that is not a folder is deleted directly, including a start path that
				// is a plain file.
				deleteFileFromNode(id, path);
			}
		}
		else{
			// A skipped path produces one INFO log line and no node call.
			LOGGER.log(Level.INFO, "Skipping file [" + path + "] from delete all ...");
		}
	}
	
	
}
