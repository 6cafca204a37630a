/*
 * Wraps a PXHostFile delegate so that a file or folder on the host computer can be used through
 * IFile, forwarding most queries to the delegate and turning its DeviceException into a
 * FileManagementException whose Status key is the exception message. Copying runs from copyTo into
 * copy, which either copies on disk with FileCopy when the destination is another HostFile, or
 * starts a background thread that sends the file to an NspireDeviceFile through the comm proxy
 * while the calling thread polls a shared ProgressStatus every 50 ms. Conversion, listing and
 * search build new HostFile objects through FileManagementFactory. Listing puts non-files ahead of
 * files, and search walks folders recursively, matching display names against keywords.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.util.FileCopy;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * An implementation of IFile which is meant to be used only with files that are stored on the host computer (as opposed to handheld devices).
 *
 */

public class HostFile implements IFile {
	/**
	 * Shared by all instances; logs severe messages for rejected operations, listing failures and
	 * temp-folder failures.
	 */
	static final Logger LOGGER = Logger.getLogger(HostFile.class.getName());
		
	/**
	 * Every path, name and attribute query reads from this delegate, and equals and hashCode
	 * compare it.
	 */
	private PXHostFile delegateInstance = null;
	
	public HostFile(String path) {
		this(new File(path));
	}
		
	/**
	 * Stores the canonical path where it can be resolved, so HostFiles that name the same file
	 * through relative or dotted paths get delegates built from the same string.
	 */
	public HostFile(File f) {
		try {
			delegateInstance = new PXHostFile(f.getCanonicalPath());
		}
		catch (IOException e) {
			//Fall back to the file as given when the canonical path can't be resolved
			delegateInstance = new PXHostFile(f);
		}
	}

	/**
	 * Wraps an existing delegate as it is, without canonicalising it; mkUniqueChildDir uses this
	 * constructor.
	 */
	private HostFile(PXHostFile delegate) {
		delegateInstance = delegate;
	}
	
	/**
	 * Builds a new PXHostFile from the current full path instead of handing out the held delegate.
	 */
	public IPXFile createFromIFile() {
		return new PXHostFile(delegateInstance.getFullPath());
	}
		
	/**
	 * Saves this file to a different location in a different format.
	 *  
	 * @param aFileName - file name of resulting file
	 * @return the resulting file if the conversion was supported, an exception is thrown
	 * if the conversion failed
	 * @throws FileManagementException
	 */
	public IFile convert(String aFileName) throws FileManagementException
	{		
		// The cast requires the factory's file management object to be a FileManagement, because
		// only that type provides the conversion API.
		IFileConversion converter = ((FileManagement)FileManagementFactory.getFileManagement()).getFileConversionAPI();	
		// The target is built first so that the converter writes to its canonicalised full path,
		// and the same object is returned on success.
		HostFile hf = new HostFile(aFileName);
		try {
			converter.convertFile(new File(getFullPath()), new File(hf.getFullPath()));
			return hf;
			
		}catch (FileConversionException e) {
			// Every conversion failure is reported under this one status key; the converter's
			// exception detail is not passed on.
			throw new FileManagementException(new Status("Error.FileConversionFailed"));
		}
	}
	
	/**
	 * A folder is reported to the observer instead of being thrown, so only plain files reach
	 * copy.
	 */
	public void copyTo(IFile destinationFile, IProgressObserver observer) {
		if (this.isFolder())
		{
			LOGGER.severe("Can't send a folder via IFile.copyTo()");
			observer.reportError(this, new Status("InternalError.CantSendFolder"));
		}
		else {
			copy(this, destinationFile, observer);
		}
	}
		
	/**
	 * Chooses by the destination's runtime type: a HostFile is copied on disk, an NspireDeviceFile
	 * is sent over the comm proxy, and any other type is reported as a bad destination. Failures
	 * go to the observer and are not thrown.
	 */
	private void copy(HostFile sourceFile, IFile destinationFile, IProgressObserver observer) {
		if (destinationFile instanceof HostFile) {
			// Declared outside the try so that the IOException handler can delete a partly written
			// target.
			File hostDstFile = null;
			try {
				HostFile hostSrcFile = sourceFile;		
				HostFile hostDstFile2;
				// A folder destination means the file goes inside that folder under the source's
				// name; a file destination is used as the exact target.
				if (destinationFile.isFolder()) {
					// Inside the source's own folder, the plain name would give the source path
					// itself, so a unique name is built from two localized prefixes and the source
					// name.
					if (sourceFile.getParentPath().equals(destinationFile.getFullPath())) {
						//Copying into the source's own folder, so find a unique name for the file to be copied to
						hostDstFile2 = (HostFile)FileManagementUtils.mkUniqueCopyFile(destinationFile,
		  				    FileManagementFactory.getFileManagement().getResourceManagement().lookupMessage("DuplicateFileName.Prefix1"),
		  				    FileManagementFactory.getFileManagement().getResourceManagement().lookupMessage("DuplicateFileName.Prefix2"),   		        
		  				    sourceFile.getName());
					}
					else {
						// The cast depends on the destination's device returning HostFile objects
						// from getFile.
						hostDstFile2 = (HostFile)destinationFile.getDevice().getFile(destinationFile.getFullPath(), sourceFile.getName());
					}
				} else {
					hostDstFile2 = (HostFile)destinationFile;
				}
				
				// A local copy reports only 0 and then 100, because FileCopy gives no progress in
				// between.
				observer.setPercentage(0);
				
				hostDstFile = new File(hostDstFile2.getFullPath());
				FileCopy.copy(new File(hostSrcFile.getFullPath()), hostDstFile);
				
				observer.setPercentage(100);
				
			} catch (IOException e) {
				//delete the partial file
				hostDstFile.delete();
				// The text "enough space on the disk" in the exception message selects the
				// insufficient-space status; every other I/O failure maps to the host I/O failure
				// key.
				observer.reportError(sourceFile, new Status((e.getMessage().contains("enough space on the disk")) ? "Error.InsuffucientSpace": "Error.DeviceFileXfer.HostIOFailed"));
			} catch (FileManagementException e) {
				observer.reportError(sourceFile, e.getStatus());
			}
		}
		else if (destinationFile instanceof NspireDeviceFile ) {
			//Use connectivity API to copy to the device
			
			final NavNetCommProxy connectAPI = FileManagementFactory.getFileManagement().getCommProxy();
			// Shared by the sender thread and the polling loop below: the thread records error
			// text and clears the in-progress flag, and the loop reads progress and can cancel.
			final ProgressStatus status = new ProgressStatus();
			
			if (destinationFile.getDevice().isNonResponsive())
				observer.reportError(sourceFile, new Status("Error.DeviceNotConnected"));				
			
			try {
				final NspireDeviceFile nspireDstFile;
				if (destinationFile.isFolder()) {
					// As in the host case, a folder destination becomes a child path named after
					// the source.
					nspireDstFile = (NspireDeviceFile)destinationFile.getDevice().getFile(destinationFile.getFullPath(), sourceFile.getName());			
				} else {
					nspireDstFile = (NspireDeviceFile)destinationFile;
				}
				
				// The send runs on its own thread so that this thread can keep polling for
				// cancellation and progress. The finally block clears the in-progress flag on
				// every outcome, and that is what ends the loop below.
				new Thread("connectAPI.copyFile"){
					public void run() {
						try
						{
							connectAPI.sendFile(((NspireDevice)nspireDstFile.getDevice()).getINodeID(), sourceFile.getFullPath(), nspireDstFile.getFullPath(), status);
						}
					    catch (NodeNotResponsiveException nnre)
					    {
							// The whole device is also marked, so later calls such as
							// NspireDevice.getRoot see it as non-responsive.
							nspireDstFile.getDevice().setNonResponsive();						
							status.setError(nnre.getMessage());
							
						}
					    catch (NodeCommException nce)
					    {
							status.setError(nce.getMessage());							
						}
					    finally {
					    	status.setOpInProgress(false);
					    }
					}
				}.start();
				
				// Polls every 50 ms. A cancel only signals the status, and the loop keeps running
				// until the sender thread clears the flag; interrupts are swallowed, so they do
				// not end the wait.
				while (status.inProgress())
				{
					if (observer.hasBeenCanceled())
						status.cancel();
					else {
						observer.setPercentage(status.progressPercentage());
					}
					try {
						Thread.sleep(50);
					}
					catch (InterruptedException e) {
						
					}
				}
				// Set to 100 even after a cancel or a failure; errors are reported separately just
				// below.
				observer.setPercentage(100);		
				
				// The comm error message is used directly as the Status key.
				if (status.errorOccured())
					observer.reportError(sourceFile, new Status(status.getError()));
			}
			catch (FileManagementException e) {
				observer.reportError(sourceFile, e.getStatus());
			}
		} else {
			observer.reportError(sourceFile, new Status("Error.BadSendDestination"));
		}
	}
	
	/**
	 * A folder fails the isDeleteable check and throws before the delegate is touched.
	 */
	public void delete() throws FileManagementException {
		try {
			if (!isDeleteable())
			{
				LOGGER.severe("Attempting to delete a non-Deleteable item");
				throw new FileManagementException(new Status("Error.DeleteFileFailed"));
			}
			
			delegateInstance.delete();
			
		}catch(DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}
	
	/**
	 * Unlike delete, this skips the isDeleteable check and calls the delegate directly.
	 */
	public void hardDelete() throws FileManagementException {
		try {
			delegateInstance.hardDelete();
		} catch(DeviceException de) {
			throw new FileManagementException(new Status(de.getMessage()));
		}
	}
	
	public boolean isDeleteable() {
		return !isFolder();
	}
	
	public boolean doesExist() {
		return delegateInstance.doesExist();
	}

	public IDevice getDevice() {
		// Every host file reports the single HostDevice instance.
		return HostDevice.getInstance();
	}
	
	public String getDisplayName() {
		return delegateInstance.getDisplayName();
	}
	
	public String getExtension() {
		return delegateInstance.getExtension();
	}
	
	public String getFullPath() {
		return delegateInstance.getFullPath();
	}
	
	public String[] getHierarchy() {
		return delegateInstance.getHierarchy();
	}
	
	public Icon getIcon() throws FileManagementException {
		return delegateInstance.getIcon();
	}
 	
	public long getModifiedDate() throws FileManagementException {
		return delegateInstance.getModifiedDate();
	}
	
	public String getName() {
		return delegateInstance.getName();
	}
	
	public IFile getParent() {
		// Built through the factory from the parent's full path instead of wrapping the delegate's
		// parent object.
		return FileManagementFactory.hostFileFactory(delegateInstance.getParent().getFullPath());				
	}
	
	public String getParentName() {
		return delegateInstance.getParentName();
	}
	
	public String getParentPath() {
		return delegateInstance.getParentPath();
	}
	
	public String getRenameablePortionOfName() {
		return delegateInstance.getRenameablePortionOfName();
	}

	public long getSize() throws FileManagementException {
		return delegateInstance.getSize();
	}
	
	public String getTypeString() throws FileManagementException {
		return delegateInstance.getTypeString();
	}
	
	public boolean isConvertibleFromSupported() {
		return delegateInstance.isConvertibleFromSupported();
	}
	
	public boolean isConvertibleToSupported() {
		// Asks the conversion API about this path, while isConvertibleFromSupported asks the
		// delegate.
		return ((FileManagement)FileManagementFactory.getFileManagement()).getFileConversionAPI().isConversionSupported(getFullPath());	
	}
		
	/**
	 * Writes into the JVM temp directory using the renameable part of the name followed by the
	 * extension, with no dot added. For example, "lesson" with extension ".x" gives tmpdir + host
	 * separator + "lesson.x".
	 */
	public IFile convertToTempFile(String extension)
			throws FileManagementException {
		IDevice device = getDevice();
		IFile tempFile = convert(System.getProperty("java.io.tmpdir") + device.getSeparator() + getRenameablePortionOfName() + extension);			
		 
		// Only an existing result is marked for deletion at exit; a failed conversion has already
		// thrown from convert.
		if (null != tempFile && tempFile.doesExist())
		{
			File ftempFile = new File(tempFile.getFullPath());
			ftempFile.deleteOnExit();
		}

		return tempFile;
	}
	
	 /**
	  * createTempFile reserves a unique name as a file, which is then deleted and recreated as a
	  * directory under that name. Returns null when the temp file cannot be created.
	  */
	 static HostFile createTempFolder() {
		HostFile hf = null;
		try {
			File file = File.createTempFile("FMT", "DIR");
			file.delete();
			file.mkdir();
			file.deleteOnExit();
			hf = new HostFile(file);
		} catch (IOException e) {
			LOGGER.severe("Unable to create temp folder");
		}
		return hf;
	}
	
	public boolean isFile() throws FileManagementException {
		return delegateInstance.isFile();
	}
	
	public boolean isFolder() {
		return delegateInstance.isFolder();
	}
	
	public boolean isReadable() throws FileManagementException {
		return delegateInstance.isReadable();
	}
	
	public boolean isWritable() throws FileManagementException {
		return delegateInstance.isWritable();
	}
	
	/**
	 * A DeviceException is reported to a non-null observer, and the method then returns an empty
	 * array instead of throwing.
	 */
	public IFile[] listFiles(boolean recursive, IProgressObserver observer) {
		IFile[] impl;
		IPXFile[] apiFiles = new IPXFile[0];
		
		try {
			apiFiles = delegateInstance.nonThreadedListFiles(recursive);
		}
		catch(DeviceException de) {
			if (observer != null) {
				observer.reportError(null, new Status(de.getMessage()));
			}
		}
		
		impl = new IFile[apiFiles.length];		
		
		for (int i = 0; i < impl.length; i++) {
			// Each entry is rewrapped through the factory from its full path; the cast requires
			// the delegate to return PXHostFile entries.
			impl[i] = FileManagementFactory.hostFileFactory(((PXHostFile)apiFiles[i]).getFullPath());
			if (observer != null)
				observer.setCurrentFile(impl[i]);
		}
			
		// sortedFileList gathers non-files and sortedFileList2 gathers files, then the two lists
		// are joined so that folders come first and each group keeps the delegate's order. An
		// entry whose isFile check throws is logged and dropped.
		List<IFile> sortedFileList = new ArrayList<IFile>();
		List<IFile> sortedFileList2 = new ArrayList<IFile>();
		
		for (IFile aFile : impl)
		{
			if (null != aFile)
				try {
					if (aFile.isFile())
						sortedFileList2.add(aFile);
					else
						sortedFileList.add(aFile);
				} catch (FileManagementException fme) {
					LOGGER.log(Level.SEVERE, fme.getMessage());
				}
		}	
		
		sortedFileList.addAll(sortedFileList2);
		
		return sortedFileList.toArray(new IFile[sortedFileList.size()]);
	}
	
	/**
	 * Lists without an observer, then filters with the observer, so the observer sees only
	 * matches. A cancel during filtering returns an empty array, not the partial list.
	 */
	public IFile[] listFilesPerSearchCriteria(boolean recursive, IProgressObserver observer, ISearchCriteria searchCriteria) {
		List<IFile> allFiles;
		try {
			allFiles = recursiveListFilesPerSearchCriteria(listFiles(recursive, null), recursive, observer, searchCriteria);
		} catch (FileManagementException e) {
			if (null != observer)
				observer.reportError(null, e.getStatus());
			return new IFile[0];
		}
		
		if (observer != null && observer.hasBeenCanceled())
			return new IFile[0];
		
		return allFiles.toArray(new IFile[allFiles.size()]);
	}
	
	/**
	 * Stops once the observer is cancelled. A match is added before its folder's contents, so
	 * results come out in pre-order.
	 */
	private static List<IFile> recursiveListFilesPerSearchCriteria(IFile[] files, boolean recursive, IProgressObserver observer, ISearchCriteria searchCriteria) throws FileManagementException
	{
		List<IFile> filesPerCrieta = new LinkedList<IFile>();
		
		for (int i = 0; i < files.length && (null == observer || !observer.hasBeenCanceled()); i++)
		{
			if (meetsSearchCriteria(files[i], searchCriteria))
			{
				filesPerCrieta.add(files[i]);
				if (null != observer)
					observer.setCurrentFile(files[i]);
			}
			
			if (files[i].isFolder())
			    filesPerCrieta.addAll(recursiveListFilesPerSearchCriteria(files[i].listFiles(recursive, null), recursive, observer, searchCriteria));
		}
		
		return filesPerCrieta;
	}
	
	private static boolean meetsSearchCriteria(IFile file, ISearchCriteria searchCriteria)
	{
	    // A null keyword array matches every file; an empty array also matches, because the loop
	    // never runs.
	    if (searchCriteria.getKeywords() == null)
	        return true;
		String fileDisplayName = file.getDisplayName();
		// Every keyword must appear in the display name as a case-insensitive substring: {"alg",
		// "1"} matches "Algebra1" but not "Algebra2".
		for (String keyword : searchCriteria.getKeywords())
		{
			if (fileDisplayName.toLowerCase().indexOf(keyword.toLowerCase()) == -1)
			{
				return false;
			}
		}
		return true;
	}
 
	public void mkDir() throws FileManagementException {
		try {
			delegateInstance.mkDir();			
		} catch (DeviceException e) {			
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}
	
	/**
	 * The delegate's new directory is wrapped through the private constructor, so its path is not
	 * canonicalised.
	 */
	public IFile mkUniqueChildDir(String path) throws FileManagementException {
		try {
			return new HostFile((PXHostFile)delegateInstance.mkUniqueChildDir(path));
		} catch (DeviceException e) {
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}
	
	public IFile mkUniqueLessonBundle(String path) throws FileManagementException {
		try {
			return FileManagementFactory.hostFileFactory(delegateInstance.mkUniqueLessonBundle(path).getFullPath());
		} catch (DeviceException e) {
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}
	
	public void rename(String newName) throws FileManagementException {
		try {
			delegateInstance.rename(newName);			
		} catch (DeviceException e) {
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	public String getPreviewString() {		
		return null;
	}

	public boolean isPublisherFile() throws FileManagementException {
		// Requires a plain file whose lowercased, trimmed extension equals the publisher
		// extension, ignoring case.
		return isFile() && getExtension().toLowerCase().trim().equalsIgnoreCase(PXHostFile.PUBLISHER_EXTENSION);
	}
	
	@Override public String toString() {
		return getDisplayName();
	}
	
	/**
	 * Two HostFiles are equal exactly when their delegates are equal; null and objects of other
	 * types never are. hashCode follows the same delegate.
	 */
	@Override public boolean equals(Object o) {
		boolean ret = false;
		if (null == o) {
			ret = false;
		}
		else if (o instanceof HostFile) {
			return this.delegateInstance.equals(((HostFile)o).delegateInstance);			
		}		
		return ret;
	}
	
	@Override public int hashCode() {
		return delegateInstance.hashCode();
	}
}
