package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteFiles {

	static final Logger LOG = Logger.getLogger(DeleteFiles.class.getName());
	static final int MAX_RETRIES = 2;
	static final int RETRY_STEP = 500;
	
	
	/**
	 * files must not be null. The total passed on counts folder contents as well, so the
	 * percentage reaches 100 only once every nested item has been handled.
	 */
	public static void deleteFiles(IFile[] files, IProgressObserver obs, boolean callGcOnScratch, List<IFile> exclusions)
	{
		if(files.length>0)
		{
			try {
				// total count includes the contents of folders
				recursiveDelete(files, obs, 0, FileManagementUtils.expandFoldersInFileArray(files).size(), callGcOnScratch, exclusions);
				if(obs.hasBeenCanceled())
					obs.reportError(null, new Status("Error.OperationCancelled"));
			} catch (FileManagementException e) {
				obs.reportError(null, e.getStatus());
			}
		}
	}
	
	protected static int recursiveDelete(IFile[] files, IProgressObserver obs, int progress, int total, boolean callGcOnScratch, List<IFile> exclusions) throws FileManagementException
	{
		IFile result = null;
		
		for(int i = 0 ; i < files.length && !obs.hasBeenCanceled() ; i++)
		{
			result = files[i];
			
			obs.setCurrentFile(result);
			
			// Children are deleted before their folder, because the folder must be empty before it
			// can be removed.
			if(result.isFolder())
				progress = recursiveDelete(result.listFiles(false, null), obs, progress, total, callGcOnScratch, exclusions);
			
			boolean excluded = false;
			
			// Exclusions match files only. A folder that contains an excluded file is still
			// attempted, and its delete may then fail.
			if (null != exclusions && result.isFile()) {
				for (IFile excl : exclusions) {
					if (excl.equals(result)) {
						excluded = true;
						break;
					}
				}
			}

			// device type 1 is the host
			if(!excluded && callGcOnScratch && result.getDevice().getDeviceType() == 1)
			{
				try
				{
					// hardDelete is used for host items when callGcOnScratch is set; plain delete
					// is used otherwise.
					result.hardDelete();
				}
				catch(FileManagementException fme)
				{
					retryDelete(MAX_RETRIES, result, true);
				}					
			}
			else if(!excluded)
			{
				try {
					result.delete();
				} catch (FileManagementException e) {
					// Only host failures are retried. A failure on another device is passed on to the
					// caller, unless a move is deleting its sources (a folder holding a kept file stays).
					if (result.getDevice().getDeviceType() == 1) {
						retryDelete(MAX_RETRIES, result, false);
					} else if (!callGcOnScratch) {
						throw e;
					}
				}
			}
			progress += 1;
			// total is at least files.length when expansion counts every item, so this divides
			// safely in normal calls.
			obs.setPercentage(progress*100/total);
			obs.setOverallCompletionCount(progress, total);
		}
		return progress;
	}
	
	/**
	 * Each retry first runs a garbage collection, which can release open handles, then waits. With
	 * MAX_RETRIES 2, the delays are 0 ms and then 500 ms. The last failure of a plain delete is
	 * passed on to the caller; a move's hard delete drops it.
	 */
	private static void retryDelete(int retry, IFile result, boolean callGcOnScratch) throws FileManagementException
	{
		if (retry > 0 ) {
			try
			{
				System.gc();
				LOG.log(Level.INFO, "Retry hard delete" + retry + " delay" + (MAX_RETRIES-retry) * RETRY_STEP);
				Thread.sleep((MAX_RETRIES-retry)*RETRY_STEP);
				if (callGcOnScratch) {
					result.hardDelete();
				} else {
					result.delete();
				}
			}
			catch(InterruptedException ie)
			{
				// interrupted: give up
			}
			catch(FileManagementException fme)
			{
				// An interrupt stops retrying without restoring the thread's interrupt flag.
				retry--;
				if (retry == 0 && !callGcOnScratch)
					throw fme;
				retryDelete(retry, result, callGcOnScratch);				
			}
		}
	}
	
}
