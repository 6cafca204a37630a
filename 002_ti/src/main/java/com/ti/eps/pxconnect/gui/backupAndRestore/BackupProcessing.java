/*
 * Runs a device backup. If the destination already exists, the user is first asked whether to
 * overwrite it. The code then creates a unique temporary folder on the device and hands
 * BackupAndRestoreProcessing the connected device's root as the source and that folder as the
 * destination. It also passes two callbacks: one zips the temporary folder into the destination
 * file and reports the result, and the other deletes the temporary folder. getInstance shares one
 * instance, and doBackupProcessing is synchronized on it.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

/**
 * The Class BackupProcessing.
 */
public class BackupProcessing
{
	/** The s instance. */
	private static BackupProcessing sInstance = null;
	
	/**
	 * Gets the single instance of BackupProcessing.
	 *
	 * @return single instance of BackupProcessing
	 */
	public static BackupProcessing getInstance()
	{
		// The instance is created lazily on the first call and reused after that.
		if(null == sInstance)
		{
			sInstance = new BackupProcessing();
		}
		
		return sInstance;
	}
	
	/**
	 * Instantiates a new backup processing.
	 */
    private BackupProcessing()
    {
    }
        
	/**
	 * Do backup processing.
	 *
	 * @param destFile the dest file
	 */
	public synchronized void doBackupProcessing(final IPXFile destFile)
	{		
		final IUserInfoAndPrompt userInfoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

		if (destFile == null)
			return;
			
		try
		{
			// The overwrite prompt is skipped on Mac. On other platforms any nonzero answer from
			// displayYesNoPrompt returns before a temporary folder is created.
			if (destFile.doesExist() && !PlatformManagement.isMac())
				if (0 != userInfoAndPrompt.displayYesNoPrompt(ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[]{destFile.getName()})))
					return;

			// The temporary folder is wrapped again as a PXHostFile with the same full path, so
			// JarExtractor receives a host file object for it.
			final IPXFile tempfolder = destFile.getDevice().getTempFolder().mkUniqueChildDir("backup");
			final PXHostFile tmpFolder = new PXHostFile(tempfolder.getFullPath());
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					// A false result from the zip step produces an error naming the destination
					// path; true produces the success message.
					if (!JarExtractor.CreateBackupZipFile(new IPXFile[] {tmpFolder},destFile))
					{
						String msg = ResourceManagement.getFormattedString(
							"Error.CreateBackupFileError",
							new Object[] {destFile.getFullPath()});
						userInfoAndPrompt.displayError(msg);
					}
					else{
						String msg = ResourceManagement.getRes().getString("Backup.Success");
						userInfoAndPrompt.displayInfo(msg);
					}
				}
			};

			Runnable cleanupRunnable = new Runnable()
			{
				public void run()
				{
					try
					{
						DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[] {tempfolder}, true);
					}
					catch(DeviceException e){}
				}
			};
		
			BackupAndRestoreProcessing.getInstance().doBackupAndRestoreProcessing(
						true, 
						new IPXFile[] {PXConnectApp.getInstance().connectedDevice().getRoot()},
						tempfolder,
						null,
						ResourceManagement.getRes().getString("Backup.Progress.Title"),
						runnable,
						cleanupRunnable,
						null,
						true);
		}
		catch(DeviceException e)
		{
			// A DeviceException from any step in the try block, including creating the temporary
			// folder, ends here with this message.
			userInfoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.TempFolderNotReadOnly"));
		}
	}
}
