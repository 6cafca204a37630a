package com.ti.et.lb.exports;

import java.io.IOException;

import javax.swing.Icon;

/**
 * A lesson bundle (.tilb): a folder of files that can be packaged into one file.
 */
public interface ILessonBundleFile
{
    public String getName();

    public String getDisplayName();

    public String getFullPath();

    /**
     * The folder holding the bundle; the create action makes new bundles there.
     */
    public String getParentPath();

    public Icon getIcon();

    public long getSize();

    public boolean doesExist();

    public boolean isPackaged();

    /**
     * The panel shows the package message only when this returns true.
     */
    public boolean packageLessonBundle();

    public void extractLessonBundle() throws IOException;
}
