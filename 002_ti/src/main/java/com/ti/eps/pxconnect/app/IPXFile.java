package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.fileConversion.FileConversionException;
import com.ti.et.navnetcommproxy.ProgressStatus;

import javax.swing.Icon;

/**
 * Represents a file on a connected device. It will have functions file getName
 * and get path, which work on all devices, and may also have functions that are
 * specifict to a given devise such as delete which may not work on all device
 * implementations.
 */
public interface IPXFile extends Comparable {
	/**
	 * These prefixes are sort keys, so folders ("1") order before files ("2") when names are
	 * compared as strings.
	 */
	static final String FOLDER_PREFIX = "1";
	static final String FILE_PREFIX = "2";

	/** Gets the short, non-pathed name of this */
	public String getName();

	/**
	 * Gets the display name of the handheld less any prefix such as #### or ##-
	 */
	public String getDisplayName();

	/**
	 * Returns the portion of the display name that can be renamed excluding the
	 * Base26/numeric prefix related to system order of folders/files on the
	 * handheld
	 */
	public String getRenameablePortionOfName();

	/**
	 * Gets the extension (trailing .* part). Unlike java, directory's can have
	 * extensions.
	 */
	public String getExtension();

	/** Gets the full path name not working on local OS, but device OS. */
	public String getFullPath();

	/** Gets the full parent name not working on local OS, but on device OS. */
	public String getParentPath();

	/**
	 * Gets the parent name... there are some cases where the parent is not itself
	 * an ipxFile
	 */
	public String getParentName();

	/** Returns the device this file belongs to. */
	public IPXDevice getDevice();

	/** Returns true if this represents a valid handheld file */
	public boolean isFile() throws DeviceException;

	/** Returns true if this represents a valid handheld folder */
	public boolean isFolder() throws DeviceException;

	/** Returns true if this is a lesson bundle. */
	public boolean isBundle();

	/** returns true if this file exists */
	public boolean doesExist() throws DeviceException;

	/** Returns true if it is possible to write data to this file. */
	public boolean isWritable() throws DeviceException;

	/** Returns true if it is possible to read data from this file. */
	public boolean isReadable() throws DeviceException;

	/**
	 * If this represents the path to a folder, then return an array of files and
	 * folders under this directory (single level) otherwise return null.
	 */
	public IPXFile[] listFiles() throws DeviceException;

	/**
	 * Same as listFiles except returns ALL files.
	 */
	public IPXFile[] listAllFiles() throws DeviceException;

	/**
	 * Copies a file opr folder from a source location to this destination. (If both
	 * are files then just copy the file).
	 * 
	 * @param source
	 *            the location to copy from.
	 * @param sendProgress
	 *            the listener for progress
	 */
	void copyFrom(IPXFile source, ProgressStatus sendProgress)
			throws DeviceException;

	/**
	 * Copies a file opr folder from a source location to this destination under a
	 * new name. (If both are files then just copy the file).
	 * 
	 * @param source
	 *            the location to copy from.
	 * @param newName
	 *            the name of the copy
	 * @param statusToSend
	 *            the listener for progress
	 */
	void copyFromWithNewName(IPXFile source, String newName,
			ProgressStatus statusToSend) throws DeviceException;

	/**
	 * Gets the size of the file, or the sum size of all files and folders if this
	 * is a directory.
	 */
	public long getSize() throws DeviceException;

	/**
	 * Gets the path hierarchy of the short names. That is if this is the
	 * directory "a/b/c/foo.doc" then this would return a,b,c,foo.doc
	 */
	public String[] getHierarchy();

	/** Get the icon for this handheld document or folder. */
	public Icon getIcon() throws DeviceException;

	/**
	 * Gets the human readable type, for example "Folder" or "TI Notepad Document"
	 * or "Text File" etc.
	 */
	public String getTypeString() throws DeviceException;

	/** Gets the last modified date for this file or folder. */
	public long getModifiedDate() throws DeviceException;

	/** Makes a new directory with this name */
	public void mkDir() throws DeviceException;

	/**
	 * Constructs an unused child directory name in THIS dir and creates it.
	 * 
	 * @param prefix
	 *            prefix for this directory
	 * @return A file pointing to the child directory. The directory has been
	 *         created.
	 */
	public IPXFile mkUniqueChildDir(String prefix) throws DeviceException;

	/**
	 * Constructs an unused child DIR BUNDLE name in THIS dir and creates it.
	 * 
	 * @param prefix
	 *            prefix for this bundle
	 * @return A file pointing to the child bundle. The bundle has been created.
	 */
	public IPXFile mkUniqueLessonBundle(String prefix) throws DeviceException;

	/** returns true if this can be deleted. */
	public boolean isDeleteable();

	/** Will delete this file or directory. */
	public void delete() throws DeviceException;
	
	/** Will erase this file or directory without putting it in the recycle bin. */
	public void hardDelete() throws DeviceException;

	/**
	 * Renames this file or directory. Throws DeviceException if not
	 * successfyl
	 */
	public void rename(String toName) throws DeviceException;

	/**
	 * Gets the parent of this directory or file. Returns null if it
	 * has no parent.
	 */
	public IPXFile getParent();

	/** Opens this TI file if it is a TI file type. */
	public void openTIFile();

	/** Returns true if this can be converted to document. */
	public boolean isConvertibleToSupported();

	/** Returns true if this can be converted from document. */
	public boolean isConvertibleFromSupported();

	/** Sets a flag which records if the ipxfile this represents was converted. */
	public void setIsConverted(boolean isConverted);

	/**
	 * Returns true if this IpxFile was last converted into a new ipxfile with a
	 * call to convert
	 */
	public boolean isConverted();

	/**
	 * Converts a TI document to the non-TI type specified with the
	 * extension (should not include dot, and should be lower case).
	 * 
	 * @param extension The extension of the target type.
	 * @return IPXFile
	 * @throws DeviceException
	 */
	public IPXFile convert(String extension) throws DeviceException;
	
	/**
	 * Same as convert, but the result goes to the device's temporary folder rather than next to
	 * this file.
	 */
	public IPXFile convertToTempFile(String extension) throws DeviceException;

	/** Opens this file. Throws FileConversionException. */
	public void open() throws FileConversionException, FileConversionException;

	/**
	 * Check whether a file has been sent to handheld.
	 * @return boolean
	 */
	public boolean IsSendToHandheld();

	/**
	 * Returns the canonical path of this file. Used to get unique identification
	 * path of files, handling cases like when they are symbolic links.
	 * 
	 * @see java.io.File
	 * @return String
	 */
	public String getCanonicalPath();

}
