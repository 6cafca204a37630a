/*
 * Contract for one file or folder on any device, covering queries of name, path, size and type,
 * changes such as copy, delete, rename and folder creation, and conversion to other formats. Most
 * members throw FileManagementException, whose IStatus tells what failed; copyTo and the listings
 * take an IProgressObserver instead.
 */
package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.IPXFile;

import javax.swing.Icon;

/**
 * A file or folder on a device: the computer, a handheld or a web location.
 */
public interface IFile
{
	/**
	 * Gives this file in the IPXFile form; IFileManagement.createFromIPXFile goes the other way.
	 */
	public IPXFile createFromIFile();

	public IFile convert(String aFileName) throws FileManagementException;

	public IFile convertToTempFile(String extension) throws FileManagementException;

	/**
	 * Declares no checked exception, so a failure cannot reach the caller as a
	 * FileManagementException; the observer has reportError and hasBeenCanceled.
	 */
	public void copyTo(IFile destinationFile, IProgressObserver observer);

	public void delete() throws FileManagementException;

	public void hardDelete() throws FileManagementException;

	public boolean isDeleteable();

	public boolean doesExist() throws FileManagementException;

	public IDevice getDevice();

	public String getDisplayName();

	public String getExtension();

	public String getFullPath();

	public String[] getHierarchy();

	public Icon getIcon() throws FileManagementException;

	public long getModifiedDate() throws FileManagementException;

	public String getName();

	public IFile getParent();

	public String getParentName();

	public String getParentPath();

	public String getRenameablePortionOfName();

	public long getSize() throws FileManagementException;

	public String getTypeString() throws FileManagementException;

	public boolean isConvertibleFromSupported();

	public boolean isConvertibleToSupported();

	public boolean isFile() throws FileManagementException;

	public boolean isFolder() throws FileManagementException;

	public boolean isReadable() throws FileManagementException;

	public boolean isWritable() throws FileManagementException;

	/**
	 * Like copyTo, this declares no checked exception and takes an observer to follow the listing.
	 */
	public IFile[] listFiles(boolean recursive, IProgressObserver observer);

	public IFile[] listFilesPerSearchCriteria(boolean recursive, IProgressObserver observer, ISearchCriteria searchCriteria);

	public void mkDir() throws FileManagementException;

	public IFile mkUniqueChildDir(String baseName) throws FileManagementException;

	public IFile mkUniqueLessonBundle(String baseName) throws FileManagementException;

	public void rename(String newName) throws FileManagementException;

	public String getPreviewString();
}
