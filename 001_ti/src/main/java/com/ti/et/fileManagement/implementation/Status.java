/*
 * Holds one error string; a null string means no error, so new Status(null) reports errorOccured
 * as false.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IStatus;

public class Status implements IStatus
{
	String error = null;

	public Status(String error)
	{
		setError(error);
	}

	public void setError(String error)
	{
		this.error = error;
	}

	public boolean errorOccured()
	{
		return (error == null) ? false : true;
	}

	public String getError()
	{
		return error;
	}
}
