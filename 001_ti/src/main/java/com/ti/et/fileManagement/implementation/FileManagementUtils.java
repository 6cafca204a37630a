package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;

import java.util.Vector;

public class FileManagementUtils {
	/**
	 * Takes an array of IFiles.  Every entry is kept, and any entry that represents a folder
	 * is followed by all its children (and subchildren recursively), including both
	 * folders within and files within those folders.
	 */
	protected static Vector<IFile> expandFoldersInFileArray(IFile[] fileArray) throws FileManagementException {
		// The recursion has no depth limit, so a folder that lists itself would never finish.
		Vector<IFile> fileVector = new Vector<IFile>(fileArray.length);
		for (int i=0; i<fileArray.length; i++) {
			fileVector.add(fileArray[i]);
			if (fileArray[i].isFolder()) {
				// Children follow their parent folder directly, so a folder always comes before
				// its contents.
				fileVector.addAll(expandFoldersInFileArray(fileArray[i].listFiles(false, null)));
			}
		}
		return fileVector;
	}
	
	/**
	 * Utility function that will make a unique file name in the folder of origSrc.
	 * The first candidate is base + " " + endata + " " + inExt; later candidates
	 * insert " (n) " after the base, with n counting up from 2.
	 * 
	 * @param origSrc
	 * To extract the destination device and path
	 * @param base
	 * The base portion of the name
	 * @param endata
	 * The part of the name following the base (and the counter)
	 * @param inExt
	 * The last part of the name
	 * @return
	 * The first candidate that does not exist yet, or null if none was found.
	 * @throws FileManagementException In case of file was not created successfully
	 */
	protected static IFile mkUniqueCopyFile(IFile origSrc, String base, String endata, String inExt) throws FileManagementException {
		IFile file = (IFile) null;
		// The suffix runs from 1 to 998; at 999 the loop stops and null is returned.
		int suffix = 1;
		while ((null == file) && (suffix < 999)) {
			if (suffix == 1) {
				// With base "a", endata "copy" and inExt "x", the first candidate is "a copy x"
				// and the next is "a (2) copy x".
				file = origSrc.getDevice().getFile(origSrc.getFullPath(), base + " " + endata + " " + inExt);
			} else {
				file = origSrc.getDevice().getFile(origSrc.getFullPath(), base + " (" + suffix + ") " + endata + " " + inExt);
			}
			// The loop continues until a name that does not exist is found.
			if (file.doesExist()) {
				suffix ++;
				file = (IFile) null;
			}
		}
		return file;
	}
}
