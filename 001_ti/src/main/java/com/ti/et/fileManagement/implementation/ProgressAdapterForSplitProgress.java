/*
 * Wraps another observer so that one step's 0 to 100 progress fills only a given slice of the
 * overall bar; all other calls are forwarded unchanged.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

class ProgressAdapterForSplitProgress implements IProgressObserver
{
	IProgressObserver originalPO = null;
	int startPercentageRange = 0;
	int endPercentageRange = 0;
	 
	ProgressAdapterForSplitProgress(IProgressObserver originalPO, int startPercentageRange, int endPercentageRange)
	{
		this.originalPO = originalPO;
		this.startPercentageRange = startPercentageRange;
		this.endPercentageRange = endPercentageRange;
	}
	
	public boolean hasBeenCanceled()
	{
		return originalPO.hasBeenCanceled();
	}
	
	/**
	 * With start 20 and end 60, an input of 50 gives 40 * 50 / 100 = 20, plus 20 = 40. Integer
	 * division rounds down, so 99 gives 39 + 20 = 59.
	 */
	public void setPercentage(int percent) 
	{
		// Scale the percentage before it gets reported.
		int percentageDiff = endPercentageRange - startPercentageRange;
		percent = (percentageDiff * percent) / 100;
		percent += startPercentageRange;

		originalPO.setPercentage(percent);
	}

	public void setCurrentFile(IFile file) 
	{
		originalPO.setCurrentFile(file);
	}
	
	public void setOverallCompletionCount(int itemsDone, int totalItems) 
	{
		originalPO.setOverallCompletionCount(itemsDone, totalItems);
	}

	public void reportError(IFile file, IStatus status) 
	{
		originalPO.reportError(file, status);
	}

	public int confirm(IFile file) 
	{
		return originalPO.confirm(file);
	}
}
