/*
 * Adapts a list of Swing FileFilters to the FilenameFilter an AWT FileDialog takes. A name is
 * accepted when any filter accepts the file it names in that directory.
 */
package com.ti.et.app.nav.utilities;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

class MacFileFilter implements FilenameFilter {
	private List<FileFilter> filters;

	public MacFileFilter(List<FileFilter> aL) {
		this.filters = aL;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File aDir, String aName) {
		// Stops at the first accepting filter. A null or empty list rejects every name.
		boolean retVal = false;
		if (null != this.filters) {
			for (Iterator<FileFilter> iter = this.filters.iterator(); iter
					.hasNext();) {
				FileFilter ff = iter.next();
				retVal = ff.accept(new File(aDir, aName));
				if (retVal) {
					break;
				}
			}
		}
		return retVal;
	}
}
