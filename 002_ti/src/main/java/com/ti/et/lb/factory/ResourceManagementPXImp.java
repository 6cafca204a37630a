/*
 * Answers lesson bundle resource requests through PXConnect's resource and UI utilities, and keeps
 * the starting folder for the add-file dialog.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.exports.ILBResourceManagement;

import java.io.File;

import javax.swing.ImageIcon;

class  ResourceManagementPXImp implements ILBResourceManagement {

    private File sAddFileDialogStartingPath;
    
    
    public ResourceManagementPXImp(){
        // The dialog starts at the application documents folder until setAddFileStartingPath
        // stores another.
        sAddFileDialogStartingPath = new File(PlatformManagement.getApplicationDocumentsFolder());
    }

    public String getFormattedString(String key, Object[] args) {
        return ResourceManagement.getFormattedString(key, args);
    }

    public String lookupMessage(String key) {
        return ResourceManagement.getString(key);
    }

    public ImageIcon createImageIcon(String path) {
        return UIUtilities.createImageIcon(path);
    }

    public File getAddFileDialogStartingPath() {
        return sAddFileDialogStartingPath;
    }

    public void setAddFileStartingPath(File addFileDialogStartingPath) {
        // getAddFileDialogStartingPath returns the stored path unchanged, so a null stored here
        // comes back as null.
        sAddFileDialogStartingPath = addFileDialogStartingPath;
    }
}
