package com.ti.et.utils.upgrade.connections;

/**
 * Interface used to run, monitor and cancel a connection to the upgrade server
 *
 *
 */
public interface ConnectionTask
{
	/**
	 * Progress at or below this value counts as in progress. WebConnection uses MAX_PROGESS + 1 to
	 * mark a finished connection.
	 */
	public static int MAX_PROGESS = 100;

	void cancel();
	int getProgress();
	void setProgress( int progress );
	void AddConnectionProgressListener( ConnectionProgressListener listener );
	void run();
	boolean hasBeenCancelled();
	boolean isInProgress();
	boolean errorOcurred();
	Exception getException();
}
