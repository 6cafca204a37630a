package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;

/**
 * Holds a file that a call may replace, e.g. by its converted copy.
 */
class IFileHolder
{
	/**
	 * Package visible, so a callee can put a new file here and the caller reads it afterwards.
	 */
	IFile ifile = null;

	IFileHolder(IFile ifile)
	{
		this.ifile = ifile;
	}
}
