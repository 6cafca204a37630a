package com.ti.et.education.commproxy;

/**
 * Told when a node finds or loses a class session.
 */
public interface ICommClassSessionListener {

	void classSessionFound(String classSessionServerId, String roomName, INodeID nodeID);

	/**
	 * It carries the same three values as classSessionFound, so a loss can be matched to its find.
	 */
	void classSessionLost(String classSessionServerId, String roomName, INodeID nodeID);
}
