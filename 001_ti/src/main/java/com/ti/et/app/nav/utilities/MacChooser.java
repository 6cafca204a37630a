/*
 * Shows a native AWT FileDialog through the same setter-and-show calls a Swing chooser takes,
 * keeping each setting in a field until a show method runs. Both show methods fix LOAD mode and
 * call one routine. That routine builds a fresh dialog, applies the directory-mode property or a
 * filename filter, sets the start directory and blocks until the dialog closes. A chosen file also
 * becomes the working directory for the next dialog.
 */
package com.ti.et.app.nav.utilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Wrapper for open dialog on mac, using FileDialog instead of JFileChooser.
 */
class MacChooser implements Chooser {

	private File workingDir;
	private File selectedFile;
	private String title;
	private int fileSelectionMode = JFileChooser.FILES_ONLY;
	private FileDialog dialog;
	/**
	 * These filters are consulted by the filename filter. setFileFilter replaces them all, and
	 * addChoosableFileFilter appends one.
	 */
	private List<FileFilter> filters = new LinkedList<FileFilter>();
	private Component parentComponent;
	private int dialogType = FileDialog.LOAD;

	MacChooser() {
		// DO NOTHING
	}

	public void setCurrentDirectory(File aF) {
		workingDir = aF;
	}

	public void setDialogTitle(String aS) {
		title = aS;
	}

	public void setFileSelectionMode(int aThis_INT) {
		fileSelectionMode = aThis_INT;
	}

	public void setApproveButtonMnemonic(int aChar) {
		// DO NOTHING
	}

	public int showDialog(Component aParent, String aS) {
		// The label argument is not used, so this opens the same load dialog as showOpenDialog.
		setParentComponent(aParent);
		setDialogType(FileDialog.LOAD);
		return showDialogWithCurrentSettings();
	}

	public File getSelectedFile() {
		return this.selectedFile;
	}

	public void setMultiSelectionEnable(boolean aB) {
		// DO NOTHING
	}

	public void setApproveButtonText(String aButtonLabel) {
		// DO NOTHING
	}

	public void setFileFilter(FileFilter aFilter) {
		this.filters.clear();
		this.filters.add(aFilter);
	}

	public int showOpenDialog(Component aParent) {
		setParentComponent(aParent);
		setDialogType(FileDialog.LOAD);
		return showDialogWithCurrentSettings();
	}

	public void addChoosableFileFilter(FileFilter aFilter) {
		this.filters.add(aFilter);
	}

	public File getCurrentDirectory() {
		return this.workingDir;
	}

	private void setParentComponent(Component aParent) {
		this.parentComponent = aParent;
	}

	private void setDialogType(int aType) {
		this.dialogType = aType;
	}

	private int showDialogWithCurrentSettings() {
		int exitCode = JFileChooser.CANCEL_OPTION;

		/*
		 * Select dialog open specific method
		 */
		if (parentComponent instanceof Frame) {
			this.dialog = new FileDialog((Frame) parentComponent, title,
					dialogType);
		} else if (parentComponent instanceof Dialog) {
			this.dialog = new FileDialog((Dialog) parentComponent, title,
					dialogType);
		} else {
			// Create a default parent Frame.
			this.dialog = new FileDialog(new Frame(), title);
		}
		dialog.setName("Open Dialog");
		String prop = "apple.awt.fileDialogForDirectories";
		String value = "false";
		if (fileSelectionMode == JFileChooser.DIRECTORIES_ONLY) {
			value = "true";
		} else {
			MacFileFilter mff = new MacFileFilter(this.filters);
			this.dialog.setFilenameFilter(mff);
		}
		// The property is JVM-wide, so it is set on every call, which resets a directory mode left
		// by an earlier call. In directory mode no filename filter is installed.
		System.setProperty(prop, value);
		String directory = null;
		if (null != this.workingDir) {
			directory = this.workingDir.getAbsolutePath();
		} else {
			// With no working directory, a throwaway JFileChooser given null resolves the user's
			// default directory. If that is also null, the dialog gets a null directory.
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(null);
			if (null != fc.getCurrentDirectory()) {
				directory = fc.getCurrentDirectory().getAbsolutePath();
				fc = null;
			}
		}
		dialog.setDirectory(directory);

		dialog.setVisible(true);
		String file = dialog.getFile();

		// Cleared first so a cancelled dialog leaves no earlier choice behind.
		this.selectedFile = null;
		if (null != file) {
			// The dialog's directory is joined with the file name. For example, choosing notes.txt
			// in /tmp/docs gives /tmp/docs/notes.txt, and its parent /tmp/docs becomes the next
			// start directory.
			this.selectedFile = new File(dialog.getDirectory()
					+ File.separator + file);
			this.workingDir = this.selectedFile.getParentFile();
			exitCode = JFileChooser.APPROVE_OPTION;
		}
		return exitCode;
	}
}
