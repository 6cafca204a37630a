/*
 * A progress observer that discards every report, never reports cancellation and answers each
 * confirmation with 1, for callers that need an observer but have none.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

class NullProgressAdapter implements IProgressObserver
{
	public boolean hasBeenCanceled()
	{
		return false;
	}
	
	public void setPercentage(int percent) 
	{
	}

	public void setCurrentFile(IFile file) 
	{
	}
	
	public void setOverallCompletionCount(int itemsDone, int totalItems) 
	{
	}

	public void reportError(IFile file, IStatus status) 
	{
	}

	public int confirm(IFile file) 
	{
		return 1;
	}
}
