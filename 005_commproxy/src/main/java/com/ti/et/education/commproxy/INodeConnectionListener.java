package com.ti.et.education.commproxy;

/**
 * Told when a node connects to or disconnects from a comm proxy.
 */
public interface INodeConnectionListener {

	/**
	 * The id passed is what later ICommProxy calls on that node take.
	 */
	void nodeConnected(INodeID id);

	void nodeDisconnected(INodeID id);
}
