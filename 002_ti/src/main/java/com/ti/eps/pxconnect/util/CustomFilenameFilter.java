/*
 * Decides whether a file name is accepted by comparing its lowercased extension with groups of
 * extensions, each held as a FileType with a description. The first type added becomes the
 * default, and setPreferedfilenameFilter can later change it by description. The types sit in a
 * HashSet, so arrays returned by the getters need not follow the order in which types were added.
 */
package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class CustomFilenameFilter implements FilenameFilter {
	private HashSet<FileType> fileTypes = null;
	/**
	 * Null until the first addFileType call, so getDescription needs at least one type added
	 * before it is called.
	 */
	private FileType defaultType = null;

	public CustomFilenameFilter() {
		fileTypes = new HashSet<FileType>();
	}

	public CustomFilenameFilter(String description, String... extensions) {
		this();
		addFileType(description, extensions);
	}

	public void addFileType(String description, String... extensions) {

		FileType ft = new FileType(description, extensions);
		// FileType does not override equals, so adding the same description and extensions twice
		// keeps two separate entries.
		this.fileTypes.add(ft);
		if (defaultType == null) {
			this.defaultType = ft;
		}
	}

	@Override
	public boolean accept(File dir, String name) {
		// True on the first matching extension in any type; matching ignores case because both
		// sides are lowercased.
		boolean accepted = false;
		// get the file's extension
		String e = SupportedFileTypes.getFileExtension(name).toLowerCase();

		Iterator<FileType> ft = fileTypes.iterator();
		while (ft.hasNext()) {
			FileType cft = ft.next();
			ArrayList<String> lst = cft.extensions;
			for (String clst : lst) {
				// This is an equality test: with an extension list containing ".xlsx", only a
				// name ending in ".xlsx" is accepted.
				if ((e != null) && clst.equals(e)) {
					accepted = true;
					return accepted;
				}
			}
		}
		return accepted;
	}

	public String[] getExtensions() {
		ArrayList<String> alst = new ArrayList<String>();

		Iterator<FileType> ft = fileTypes.iterator();
		while (ft.hasNext()) {
			FileType cft = ft.next();
			for (Iterator<String> i = cft.extensions.iterator(); i.hasNext();) {
				String clst = i.next();
				alst.add(clst);
			}
		}
		return alst.toArray(new String[alst.size()]);

	}

	public String[] getDescriptions() {
		ArrayList<String> alst = new ArrayList<String>();
		Iterator<FileType> ft = fileTypes.iterator();
		while (ft.hasNext()) {
			FileType cft = ft.next();
			alst.add(cft.description);
		}
		return alst.toArray(new String[alst.size()]);
	}

	public String getDescription() {
		return defaultType.description;
	}

	/**
	 * The description match ignores case; if several types share a description, whichever the set
	 * yields first is used.
	 */
	public String[] getExtensions(String description) {
		Iterator<FileType> ft = fileTypes.iterator();
		while (ft.hasNext()) {
			FileType cft = ft.next();
			if (cft.description.equalsIgnoreCase(description)) {
				ArrayList<String> lst = cft.extensions;
				return lst.toArray(new String[lst.size()]);
			}
		}
		throw new IllegalArgumentException("The description must be from a " + "fileType already in the filter");
	}

	public void setPreferedfilenameFilter(String description) {

		boolean isNotFound = true;
		Iterator<FileType> ft = fileTypes.iterator();
		while (ft.hasNext()) {
			FileType cft = ft.next();
			// The loop does not stop at a match, so with duplicate descriptions the last one the
			// set yields becomes the default.
			if (cft.description.equalsIgnoreCase(description)) {
				this.defaultType = cft;
				isNotFound = false;
			}
		}
		if (isNotFound) {
			throw new IllegalArgumentException("The description must be from a fileType already in the filter");
		}
	}

	// groups a filename filter type by its extensions
	class FileType {
		private String description;
		private ArrayList<String> extensions;

		FileType(String description, String... exts) {
			extensions = new ArrayList<String>();

			// Null or empty extension lists are rejected, so every stored type has at least one
			// extension.
			if ((exts == null) || (exts.length == 0)) {
				throw new IllegalArgumentException("Extensions must be non-null and not empty");
			}
			// Locale.ENGLISH keeps the lowercasing independent of the default locale, as with the
			// Turkish dotless i.
			for (String e : exts)
				extensions.add(e.toLowerCase(Locale.ENGLISH));
			// A null description becomes an empty string, which only an empty argument can match
			// in the description lookups.
			if (description != null) {
				this.description = description;
			} else {
				this.description = "";
			}
		}
	}
}
