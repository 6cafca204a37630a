/*
 * Backs the chooser API with one JFileChooser, created in the constructor and reused for every
 * call, with each method forwarding directly to it. Because the instance persists, directory,
 * filters and the last selection carry over from one dialog to the next.
 */
package com.ti.et.app.nav.utilities;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class WinChooser implements Chooser {
    // Reference to the implementation
	private JFileChooser fileChooser;

	WinChooser(){
		this.fileChooser = new JFileChooser();
		// The name is set once here rather than per dialog, since the same chooser serves every
		// call.
		this.fileChooser.setName("OpenDialog");
	}
	public void setCurrentDirectory(File aF){
		this.fileChooser.setCurrentDirectory(aF);
	}
	public void setDialogTitle(String aS){
		this.fileChooser.setDialogTitle(aS);
	}
	public void setFileSelectionMode(int aThis_INT){
		this.fileChooser.setFileSelectionMode(aThis_INT);
	}
	public void setApproveButtonMnemonic(int aChar){
		this.fileChooser.setApproveButtonMnemonic(aChar);
	}
	public int showDialog(Component aParent, String aS){
		return this.fileChooser.showDialog(aParent, aS);
	}
	public File getSelectedFile(){
		return this.fileChooser.getSelectedFile();
	}
	public void setMultiSelectionEnable(boolean aB){
		this.fileChooser.setMultiSelectionEnabled(aB);
	}
	public void setApproveButtonText(String aButtonLabel){
		this.fileChooser.setApproveButtonText(aButtonLabel);
	}
	public void setFileFilter(FileFilter aFilter){
		// Unlike the Mac chooser, this keeps earlier choosable filters and only makes aFilter the
		// current one.
		this.fileChooser.setFileFilter(aFilter);
	}
	public int showOpenDialog(Component aParent){
		return this.fileChooser.showOpenDialog(aParent);
	}
	public void addChoosableFileFilter(FileFilter aFilter){
		this.fileChooser.addChoosableFileFilter(aFilter);
	}

    public File getCurrentDirectory() {
        return this.fileChooser.getCurrentDirectory();
    }

    
}
