package com.ti.et.education.commproxy;

/**
 * Identifies one node (handheld) to a comm proxy. The mux routes each call by the ID's class, so
 * every proxy has its own implementation.
 */
public interface INodeID {

	/** Text that names the node to a user or in a log. */
	String getIDDisplayString();
}
