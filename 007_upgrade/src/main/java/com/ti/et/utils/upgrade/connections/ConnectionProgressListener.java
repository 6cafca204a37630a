package com.ti.et.utils.upgrade.connections;

/**
 * Connection progress listener to monitor the download progress
 *
 * 
 */
public interface ConnectionProgressListener
{
	/**
	 * Called only when the value actually changes. MAX_PROGESS + 1 means the connection has
	 * finished.
	 */
	public void progressChanged(int newProgress);
}
