package com.ti.et.education.commproxy;

/**
 * Told when a node changes or submits the response to a question.
 */
public interface IResponseChangeListener {

	/**
	 * Change and submit carry the same values; only the method tells them apart.
	 */
	void responseChanged(INodeID id, String responseUuid, String response);

	void responseSubmitted(INodeID id, String responseUuid, String response);
}
