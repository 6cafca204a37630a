package com.ti.et.education.commproxy;

/**
 * Follows a transfer to a node.
 */
public interface IProgressListener {

	/**
	 * @return false to cancel the transfer.
	 */
	boolean progressUpdate(int done, int total);
}
