package com.ti.et.education.commproxy;

/**
 * A comm proxy whose nodes can be driven from the host, for automated tests.
 */
public interface ICommAutomation {

	/** Makes the node send one of its files to the host unprompted. */
	void tellNodeToSendFile(INodeID id, String path);
}
