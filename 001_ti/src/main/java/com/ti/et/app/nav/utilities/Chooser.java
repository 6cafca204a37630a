package com.ti.et.app.nav.utilities;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file dialog TIFileChooser shows: a FileDialog on the Mac (MacChooser), a JFileChooser
 * elsewhere (WinChooser).
 */
interface Chooser {

	void setCurrentDirectory(File aF);

	void setDialogTitle(String aS);

	void setFileSelectionMode(int aThis_INT);

	void setApproveButtonMnemonic(int aChar);

	/**
	 * Returns the dialog's result code for the caller to test.
	 */
	int showDialog(Component aParent, String aS);

	File getSelectedFile();

	/**
	 * Whether several files may be picked at once.
	 */
	void setMultiSelectionEnable(boolean aB);

	void setApproveButtonText(String aButtonLabel);

	/**
	 * Sets the active filter, unlike addChoosableFileFilter, which adds one to the choices.
	 */
	void setFileFilter(FileFilter aFilter);

	int showOpenDialog(Component aParent);

	void addChoosableFileFilter(FileFilter aFilter);
}
