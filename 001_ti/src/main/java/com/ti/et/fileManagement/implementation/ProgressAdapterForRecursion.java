/*
 * Wraps another observer for a recursive operation: it replaces the caller's item counts with its
 * own running count against a fixed total, and remembers a confirm reply of 2 so later files
 * aren't asked about. Every other call is forwarded unchanged.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

class ProgressAdapterForRecursion implements IProgressObserver
{
	private int totalFiles = 0;
	private int lastItemsDoneValue = 0;
	private IProgressObserver originalPO = null;
	private boolean yesToAll = false;
        
	ProgressAdapterForRecursion(int totalFiles, IProgressObserver originalPO)
	{
		this.totalFiles = totalFiles;
		this.originalPO =  originalPO;
	}
	
	public boolean hasBeenCanceled()
	{
		return originalPO.hasBeenCanceled();
	}
	
	public void setPercentage(int percent) 
	{
		originalPO.setPercentage(percent);
	}

	public void setCurrentFile(IFile file) 
	{
		originalPO.setCurrentFile(file);
	}
	
	/**
	 * The arguments are ignored; each call counts one item. With totalFiles 5, three calls report
	 * 1/5, 2/5 and 3/5.
	 */
	public void setOverallCompletionCount(int itemsDone, int totalItems) 
	{
		lastItemsDoneValue++;		
		originalPO.setOverallCompletionCount(lastItemsDoneValue, totalFiles);
	}

	public void reportError(IFile file, IStatus status) 
	{
		originalPO.reportError(file, status);
	}

	public int confirm(IFile file) 
	{	
		// Once the answer applies to all, don't ask again.
		if (yesToAll)
		{
			// The stored answer lasts for the life of this adapter, so a new adapter asks again.
			return 2;
		}
		else
		{		
			int result = originalPO.confirm(file);
	
			if (result == 2)
			{
				yesToAll = true;
			}
	
			return result;
		}
	}
}
