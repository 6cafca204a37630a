package com.ti.et.education.commproxy.events;

import com.ti.et.education.commproxy.INodeID;

/**
 * A request a node makes on its own.
 */
public class NodeRequestEvent {
	/**
	 * The node that made the request, fixed when the event is made.
	 */
	private final INodeID nodeID;

	public NodeRequestEvent(INodeID nodeID) {
		this.nodeID = nodeID;
	}

	public INodeID getNodeID() {
		return nodeID;
	}
}
