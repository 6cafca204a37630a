/*
 * Wraps another observer and forwards every call to it, while remembering three things for the
 * caller: whether any error was reported, whether a cancel was seen, and which files were refused
 * in confirm. The cancel flag is set either when the wrapped observer reports cancellation or when
 * confirm returns 3.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is intended to adapt calls to the progress monitor and record if any error has been detected.
 */
class ProgressAdapterForCatchingErrors implements IProgressObserver
{
	private boolean errorOccured = false;
	private boolean cancelOccured = false;
	List<IFile> listOfNonDeletableFiles = new ArrayList<IFile>();	
	
	IProgressObserver originalPO = null;
	 
	ProgressAdapterForCatchingErrors(IProgressObserver originalPO)
	{
		this.originalPO = originalPO;
	}

	public boolean hasBeenCanceled()
	{
		// The cancel flag only changes when this is polled, and once set it stays set even if a
		// later poll returns false.
		boolean hasBeenCanceled = originalPO.hasBeenCanceled();
		
		if ( hasBeenCanceled )
		{
			this.cancelOccured = true;
		}
		
		return hasBeenCanceled;
	}
	
	public void setPercentage(int percent) 
	{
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
		// Recorded before forwarding, so the flag is set even if the wrapped observer throws.
		errorOccured = true;
		originalPO.reportError(file, status);
	}

	public int confirm(IFile file) 
	{
		int response = originalPO.confirm(file);
		// A reply of 0 adds the file to the refused list; the same file can appear twice if it is
		// confirmed twice.
		if ( response == 0 )
		{
			listOfNonDeletableFiles.add(file);
		}
		
		if  (response == 3 )
		{
			this.cancelOccured = true;
		}
		
		return response;
	}
	
	boolean errorOccured()
	{
		return errorOccured;
	}
	
	boolean cancelOccured()
	{
		return cancelOccured;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller affect this adapter.
	 */
	List<IFile> getListOfNonDeletableFiles()
	{
		return listOfNonDeletableFiles;
	}
		
}
