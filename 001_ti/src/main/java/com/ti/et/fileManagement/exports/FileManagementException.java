package com.ti.et.fileManagement.exports;

/**
 * Thrown by file management operations; carries the status that tells what went wrong.
 */
public class FileManagementException extends Exception
{
	private static final long serialVersionUID = 1L;

	private IStatus status = null;

	public FileManagementException(IStatus status)
	{
		// The status's error text becomes the message. A null status throws NullPointerException
		// here.
		super(status.getError());
		this.status = status;
	}

	public IStatus getStatus()
	{
		return status;
	}
}
