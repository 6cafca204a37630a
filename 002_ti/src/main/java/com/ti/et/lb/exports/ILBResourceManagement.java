package com.ti.et.lb.exports;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * The host program's strings and images for the bundle screens.
 */
public interface ILBResourceManagement
{
    public String getFormattedString(String key, Object[] args);

    public String lookupMessage(String key);

    public ImageIcon createImageIcon(String path);

    /**
     * Start folder of the add-files chooser; the panel stores the last folder used through
     * setAddFileStartingPath.
     */
    public File getAddFileDialogStartingPath();

    public void setAddFileStartingPath(File path);
}
