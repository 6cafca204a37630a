package com.ti.et.phoenix.network.support;

/**
 * Told when the student changes or submits an answer (guid: the question, response: the answer).
 */
public interface IClientResponseChangedListener {

	/**
	 * finalResponse is true when the answer is submitted and false for a change still in progress.
	 */
	void reportResponseChange(String guid, String response, boolean finalResponse);
}
