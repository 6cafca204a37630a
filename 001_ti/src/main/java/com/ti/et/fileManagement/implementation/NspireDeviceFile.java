/*
 * Presents a file or folder on an Nspire device as an IFile by wrapping a PXFile delegate together
 * with its owning NspireDevice. Most queries pass straight to the delegate, and a DeviceException
 * is rewrapped as a FileManagementException whose Status carries the exception message. Wrappers
 * made for parents, listed children and new child folders share this file's device object. copyTo
 * hands the work to copy, which runs the transfer on a worker thread and polls a shared
 * ProgressStatus every 50 ms to pass progress and cancellation between that thread and the
 * observer.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.util.logging.Logger;

import javax.swing.Icon;

public class NspireDeviceFile implements IFile
{
	/**
	 * The owning device; it is returned by getDevice and passed on to every wrapper this class
	 * creates.
	 */
	NspireDevice						mDevice				= null;

	static final Logger	LOGGER = Logger.getLogger(NspireDeviceFile.class.getName());

	/**
	 * Does the actual device work; set once by either constructor and never replaced.
	 */
	private PXFile delegateInstance = null;
	
	/**
	 * Hands the proxy to PXFile's static override, so it is set on the PXFile class rather than on
	 * any one file.
	 */
	static void setConnectivityAPI(NavNetCommProxy api)
	{
		PXFile.setCommProxyOverride(api);
	}
	
	public NspireDeviceFile(NspireDevice device, String fullPath)
	{
		super();
		
		this.mDevice = device;
		// The delegate is built on the device's own delegate, so the wrapper and its PXFile refer
		// to the same device.
		this.delegateInstance = new PXFile(device.getDelegateInstance(), fullPath);
	}
	
	/**
	 * Wraps an existing PXFile without creating a new one; used by getParent, listFiles and
	 * mkUniqueChildDir.
	 */
	private NspireDeviceFile(NspireDevice device, PXFile pxFile)
	{
		super();
		this.mDevice = device;
		this.delegateInstance = pxFile;
	}
	
	@Override
	public IPXFile createFromIFile()
	{		
		// Builds a fresh PXFile from the delegate's device and path instead of returning the
		// delegate itself.
		return new PXFile(this.delegateInstance.getDevice(), this.delegateInstance.getFullPath() );
	}

	@Override
	public IFile convert(String desiredType) throws FileManagementException
	{
		return this;		//We can't convert the type of files on Nspire
	}
	
	@Override
	public IFile convertToTempFile(String desiredType) throws FileManagementException
	{
		return this;		//We can't convert the type of files on Nspire.
	}

	@Override
	public void copyTo(IFile destFile, IProgressObserver monitor)
	{
		try
		{
			// isFolder can throw; that failure goes to the observer through the catch below
			// instead of propagating.
			if(this.isFolder()) 	//Folders can't be sent this way.
			{
				LOGGER.severe("Can't send a folder via IFile.copyTo()");
				// A folder only gets an error report; no copy is attempted.
				monitor.reportError(this, new Status("InternalError.CantSendFolder"));
			}
			else

			copy(this, destFile, monitor);
		}
		catch (FileManagementException e)
		{
			monitor.reportError(this, e.getStatus());
		}
	}

	/**
	 * Picks the transfer by destination type: an NspireDeviceFile on the same device uses copyFile
	 * on the device, a HostFile uses getFile to pull the file to the host, and any other type is
	 * reported as a bad destination. All failures are reported to the observer, and no checked
	 * exception leaves this method.
	 */
	private void copy(final NspireDeviceFile srcFile, final IFile destFile, final IProgressObserver observer)
	{
		final NavNetCommProxy connectAPI = FileManagementFactory.getFileManagement().getCommProxy();
		// Shared by the worker thread, which records progress, errors and completion, and this
		// thread, which reads it and may cancel.
		final ProgressStatus status = new ProgressStatus();
		
		if (destFile instanceof NspireDeviceFile)	//Copy within the same Nspire device.
		{
			// A different Nspire device is refused, because copyFile below takes a single node ID.
			if(!destFile.getDevice().equals(srcFile.getDevice()))
			{
				LOGGER.severe("INTERNAL ERROR - Cannot copy a file [ " + srcFile.getFullPath() + " ] from an Nspire Device to a different Nspire device via IFile.copyTo.");
				observer.reportError(srcFile, new Status ("Error.BadSendDestination"));
				return;
			}
			
			try
			{
				final NspireDeviceFile destNspireFile;
				
				// A folder destination means the copy keeps the source name inside that folder; a
				// file destination is used as the exact target.
				if (destFile.isFolder())
				{
					// When the target folder is the source's own parent, the plain name would be
					// the source itself, so a unique name is built from two localized prefixes and
					// the source name.
					if(srcFile.getParentPath().equals(destFile.getFullPath()))	//Copying into its own folder needs a unique name:
					{
						IFile newDestFile = FileManagementUtils.mkUniqueCopyFile(	destFile, 
																								FileManagementFactory.getFileManagement().getResourceManagement().lookupMessage("DuplicateFileName.Prefix1"),
																								FileManagementFactory.getFileManagement().getResourceManagement().lookupMessage("DuplicateFileName.Prefix2"),
																								srcFile.getName());
						destNspireFile = (NspireDeviceFile) newDestFile;
					}	
					else
						destNspireFile = (NspireDeviceFile) destFile.getDevice().getFile(destFile.getFullPath(), srcFile.getName());
				}
				else
				{
					destNspireFile = (NspireDeviceFile) destFile;
				}		
				
			
				// The blocking call runs on its own thread, so this thread stays free to poll for
				// cancellation and progress.
				Thread copyThread = new Thread("connectAPI.copyFile")
				{
					@Override
					public void run()
					{
				
				    try
					{
						// The node ID comes from the destination's device, which the check above
						// made equal to the source's.
						connectAPI.copyFile(((NspireDevice)destNspireFile.getDevice()).getINodeID(), srcFile.getFullPath(), destNspireFile.getFullPath(), status);
					}
					catch (NodeNotResponsiveException nodeError)
					{
						// The device is marked non-responsive before the message is recorded, so
						// callers see the device state as well as the error.
						destNspireFile.getDevice().setNonResponsive();
						status.setError(nodeError.getMessage());
					}
					catch (NodeCommException commError)
					{
						status.setError(commError.getMessage());
					}
					finally
					{
						// Clearing the flag in finally ends the polling loop below on success and
						// on any failure, caught or not.
						status.setOpInProgress(false);
					}
				  }
				};				
				copyThread.start();
				
				// Start reading from the API watching for progress and canceled events.
				while (status.inProgress())
				{					
					//Report to the ProgressMonitor.
					if(observer.hasBeenCanceled())
					{
						// The cancel request goes to the status; the loop keeps polling until the
						// worker clears the in-progress flag, and no percentage is sent on that
						// pass.
						status.cancel();
					}
					else 
						observer.setPercentage(status.progressPercentage());
					
					try
					{
						// The 50 ms pause sets how often progress and cancellation are relayed.
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						// Do nothing...
					}
				}
				
				// 100 is reported even after an error or a cancel; the error check comes next.
				observer.setPercentage(100);		//Mark the progress as complete
				
				if (status.errorOccured())
				{
					// The worker's message becomes the reported Status.
					observer.reportError(srcFile, new Status(status.getError()));
				}
			}
			catch (FileManagementException e)
			{
				// We need to signal an error that we cannot continue.
				observer.reportError(srcFile, e.getStatus());
			}
		}
		// If the destination is a host file, then get the source file and write it out.
		else if (destFile instanceof HostFile)
		{
			try
			{
				final HostFile destHostFile;
				
				if (destFile.isFolder())
				{
					// Copying into a host folder targets a child of that folder named after the
					// source.
					destHostFile = (HostFile) destFile.getDevice().getFile(destFile.getFullPath(), srcFile.getName());
				}
				else
				{
					destHostFile = (HostFile) destFile;
				}

				
				// Uses the same threading and polling as the device-to-device branch, but pulls
				// the file from the source device to the host path.
				Thread copyThread = new Thread("connectAPI.getFile")
				{
					@Override
					public void run()
					{
				
				    try
					{
						// The source's device supplies the node ID, and the host file's path is
						// the target.
						connectAPI.getFile(((NspireDevice)srcFile.getDevice()).getINodeID(), srcFile.getFullPath(), destHostFile.getFullPath(), status);
					}
					catch (NodeNotResponsiveException nodeError)
					{
						srcFile.getDevice().setNonResponsive();
						status.setError(nodeError.getMessage());
					}
					catch (NodeCommException commError)
					{
						status.setError(commError.getMessage());
					}
					finally
					{
						status.setOpInProgress(false);
					}
				  }
				};				
				copyThread.start();
				
				// Start reading from the API watching for progress and canceled events.
				while (status.inProgress())
				{					
					//Report to the ProgressMonitor.
					if(observer.hasBeenCanceled())
					{
						status.cancel();
					}
					else 
						observer.setPercentage(status.progressPercentage());
					
					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						// Do nothing...
					}
				}
				

				observer.setPercentage(100);		//Mark the progress as complete
				
				if (status.errorOccured())
				{
					observer.reportError(srcFile, new Status(status.getError()));
				}
			}
			catch (FileManagementException e)
			{
				// We need to signal an error that we cannot continue.
				observer.reportError(srcFile, e.getStatus());
			}
		}
		else 
		{
			// Report that we cannot copy between these two types of files.
			observer.reportError(srcFile, new Status ("Error.BadSendDestination"));
		}
	}
		
	@Override
	public void delete() throws FileManagementException
	{
		// Every DeviceException below is turned into a FileManagementException whose Status holds
		// the exception message.
		try
		{
			this.delegateInstance.delete();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}
	
	@Override
	public void hardDelete() throws FileManagementException
	{
		// No separate hard delete exists here; it behaves exactly like delete.
		delete();
	}
	
	@Override
	public boolean isDeleteable()
	{
		// Answers true without asking the device.
		return true;
	}

	@Override
	public boolean doesExist() throws FileManagementException
	{
		try
		{
			return this.delegateInstance.doesExist();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	@Override
	public IDevice getDevice()
	{
		return this.mDevice;
	}

	@Override
	public String getDisplayName()
	{
		return this.delegateInstance.getDisplayName();
	}

	@Override
	public String getExtension()
	{
		return this.delegateInstance.getExtension();
	}

	@Override
	public String getFullPath()
	{
		return this.delegateInstance.getFullPath();
	}

	@Override
	public String[] getHierarchy()
	{
		return this.delegateInstance.getHierarchy();
	}

	@Override
	public Icon getIcon() throws FileManagementException
	{
		try
		{
			return this.delegateInstance.getIcon();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	@Override
	public long getModifiedDate() throws FileManagementException
	{
		try
		{
			return this.delegateInstance.getModifiedDate();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	@Override
	public String getName()
	{
		return this.delegateInstance.getName();
	}

	@Override
	public IFile getParent()
	{
		return new NspireDeviceFile(this.mDevice, (PXFile)this.delegateInstance.getParent());
	}
	
	@Override
	public String getParentName()
	{
		return this.delegateInstance.getParentName();
	}
	
	@Override
	public String getParentPath()
	{
		return this.delegateInstance.getParentPath();
	}

	@Override
	public String getRenameablePortionOfName()
	{
		return this.delegateInstance.getRenameablePortionOfName();
	}

	@Override
	public long getSize() throws FileManagementException
	{
		try
		{
			return this.delegateInstance.getSize();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	@Override
	public String getTypeString() throws FileManagementException
	{
		try
		{
			return this.delegateInstance.getTypeString();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}			
	}

	@Override
	public boolean isConvertibleFromSupported()
	{
		return false;
	}

	@Override
	public boolean isConvertibleToSupported()
	{
		return false;
	}

	@Override
	public boolean isFile() throws FileManagementException
	{
		// Fails with the same exception as isFolder when the device can't be queried.
		return !isFolder();
	}

	@Override
	public boolean isFolder() throws FileManagementException
	{
		try
		{
			return this.delegateInstance.isFolder();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}	
	}

	@Override
	public boolean isReadable() throws FileManagementException
	{
		return this.delegateInstance.isReadable();
	}

	@Override
	public boolean isWritable() throws FileManagementException
	{
		return this.delegateInstance.isWritable();
	}

	@Override
	public IFile[] listFiles(boolean recursive, IProgressObserver observer)
	{
		// Starts empty, so a failed listing returns zero entries instead of null.
		IPXFile[] pxFiles = new IPXFile[0];
		try
		{
			pxFiles = this.delegateInstance.nonThreadedListFiles();
		}
		catch (DeviceException e)
		{
			// The observer is optional; the error is reported with no file attached.
			if(observer != null)
				observer.reportError(null, new Status(e.getMessage()));
		}
		
		IFile[] result = new IFile[pxFiles.length];
			
		for (int i = 0; i < pxFiles.length; i++)
		{
			// Each child is wrapped with this file's device, and the observer is told of each one
			// as it is wrapped.
			result[i] = new NspireDeviceFile(this.mDevice, (PXFile)pxFiles[i]);
			
			if(observer != null)
				observer.setCurrentFile(result[i]);
		}
		
		return result;
	}

	
	//Searching is not supported.
	@Override
	public IFile[] listFilesPerSearchCriteria(boolean recursive, IProgressObserver observer, ISearchCriteria criteria)
	{
		// Callers get null here, not an empty array.
		return null;
	}

	@Override
	public void mkDir() throws FileManagementException
	{
		try
		{
			this.delegateInstance.mkDir();
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	@Override
	public IFile mkUniqueChildDir(String baseName) throws FileManagementException
	{
		try
		{
			// The delegate creates the folder and chooses its name; the result is wrapped with the
			// same device.
			return new NspireDeviceFile(this.mDevice, (PXFile)this.delegateInstance.mkUniqueChildDir(baseName));
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}
	
	//Lesson bundles are not supported on an Nspire.
	@Override
	public IFile mkUniqueLessonBundle(String baseName) throws FileManagementException
	{
		return null;
	}

	@Override
	public void rename(String newName) throws FileManagementException
	{
		try
		{
			this.delegateInstance.rename(newName);
		}
		catch (DeviceException e)
		{
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	@Override
	public String getPreviewString()
	{
		// Always null for Nspire files.
		return null;
	}
	
	public String toString()
	{
			// Uses the display name, so lists show the same text as getDisplayName.
			return getDisplayName();
	}
}
