package com.ti.et.fileManagement.exports;

/**
 * The outcome of a file management operation: no error message means success.
 */
public interface IStatus
{
	/**
	 * Should agree with getError: a message means an error occurred.
	 */
	public boolean errorOccured();

	public String getError();
}
