package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Handler for the upgrade process
 * 
 */
public interface UpgradeHandler {

	/**
	 * Get the client's implementation of a {@link com.ti.et.utils.upgrade.software.TIDesktopSoftware}.
	 * 
	 * @return the webUpdateClient
	 */
	public abstract TIDesktopSoftware getWebUpdateClient();

	/**
	 * Get the {@link com.ti.et.utils.upgrade.software.TISoftware} to be upgraded.
	 * 
	 * @return the software
	 */
	public abstract TISoftware getUpgradeableSoftware();

	/**
	 * The handler should execute an operation of such when connecting with
	 * software provider server
	 */
	public abstract void connecting();

	/**
	 * The handler should execute the behavior for implementing a up-to-date
	 * version
	 */
	public abstract void versionUptoDate();

	/**
	 * The handler should execute an operation of such when there is an update
	 * available
	 */
	public abstract void updateFound();

	/**
	 * The file, if any, that is to be updated
	 * 
	 * @return the file, or <code>null</code> if no file is to be updated
	 */
	public abstract File getFile();

	/**
	 * The handler should process the task that performs the download
	 * 
	 * @param task
	 *            the task that performs the download
	 */
	public abstract void processingConnectionTask(ConnectionTask task);

	/**
	 * Notifies that the download was completed
	 */
	public abstract void downloadComplete();

	/**
	 * Notifies that the entire process has been finalized
	 */
	public abstract void done();

	/**
	 * The client cant connect for any reason to the web services
	 */
	public abstract void cantConnect();

	/**
	 * There was an error in the return information of the service call
	 */
	public abstract void connectionError();

	/**
	 * For some reason the client could not write anything in the default
	 * downloads folder
	 */
	public abstract void fileIOError();

	/**
	 * An error occurred that could not be classified
	 * 
	 * @param e
	 *            the exception that occurred
	 */
	public abstract void unknownErrorOccurred(Exception e);

}
