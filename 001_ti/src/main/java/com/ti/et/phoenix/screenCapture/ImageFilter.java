/*
 * A file chooser filter keyed by one extension. Folders always pass so the user can browse, and
 * files pass when Utils.getExtension matches the type, with jpg/jpeg and tif/tiff each counted as
 * one type. getDescription gives a shared label for those pairs and "*.type" otherwise.
 */
package com.ti.et.phoenix.screenCapture;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files of one image type (jpg also takes jpeg, tif also takes tiff).
 */
public class ImageFilter extends FileFilter {

	private final String type;

	public ImageFilter(String type) {
		this.type = type;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String ext = Utils.getExtension(f);
		// A file with no extension is never accepted.
		if (ext == null) {
			return false;
		}
		if (type.equals(Utils.jpg) || type.equals(Utils.jpeg)) {
			return ext.equals(Utils.jpg) || ext.equals(Utils.jpeg);
		}
		if (type.equals(Utils.tif) || type.equals(Utils.tiff)) {
			return ext.equals(Utils.tif) || ext.equals(Utils.tiff);
		}
		// The comparison uses equals, so it matches only the exact string Utils.getExtension
		// returns.
		return ext.equals(type);
	}

	@Override
	public String getDescription() {
		if (type.equals(Utils.jpg) || type.equals(Utils.jpeg)) {
			return Utils.jpg_dsc;
		}
		if (type.equals(Utils.tif) || type.equals(Utils.tiff)) {
			return Utils.tif_dsc;
		}
		return "*." + type;
	}
}
