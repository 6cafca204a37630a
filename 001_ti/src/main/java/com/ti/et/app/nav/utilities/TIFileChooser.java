/*
 * Gives callers one file-chooser API and picks the platform implementation once, in the
 * constructor: the native-dialog chooser on Mac and the Swing-based one elsewhere. Every method
 * forwards unchanged to that implementation. Which setters take effect, and whether selection
 * state carries over between dialogs, therefore depend on the chosen implementation.
 */
package com.ti.et.app.nav.utilities;

import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TIFileChooser {

    // Reference to the implementation
    private Chooser iChooser;

    public TIFileChooser() {
        // Select the correct implementation
        if (NavPlatformManagement.isMac()) {
            iChooser = new MacChooser();
        } else {
            iChooser = new WinChooser();
        }
    }

    public void setCurrentDirectory(File aF) {
        iChooser.setCurrentDirectory(aF);
    }

    public void setDialogTitle(String aS) {
        iChooser.setDialogTitle(aS);
    }

    public void setFileSelectionMode(int aThis_INT) {
        iChooser.setFileSelectionMode(aThis_INT);
    }

    public void setApproveButtonMnemonic(int aChar) {
        iChooser.setApproveButtonMnemonic(aChar);
    }

    public int showDialog(Component aParent, String aS) {
        return iChooser.showDialog(aParent, aS);
    }

    public File getSelectedFile() {
        return iChooser.getSelectedFile();
    }

    /**
     * Forwards to the implementation's setMultiSelectionEnable, whose name differs by one letter.
     * On Mac the call has no effect.
     */
    public void setMultiSelectionEnabled(boolean aB) {
        iChooser.setMultiSelectionEnable(aB);
    }

    public void setApproveButtonText(String aButtonLabel) {
        iChooser.setApproveButtonText(aButtonLabel);
    }

    public void setFileFilter(FileFilter aFilter) {
        iChooser.setFileFilter(aFilter);
    }

    public int showOpenDialog(Component aParent) {
        return iChooser.showOpenDialog(aParent);
    }

    public void addChoosableFileFilter(FileFilter aFilter) {
        iChooser.addChoosableFileFilter(aFilter);
    }
}
