package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

import java.io.File;

/**
 * A view of one bundle's files, which files can be dropped on.
 */
public interface LBContainer
{
    public ILessonBundleFile getBundle();

    public boolean isReadOnlyMode();

    /**
     * The panel's addFile does not refresh; callers refresh once after adding.
     */
    public void addFile(File file);

    public void refresh();

    /**
     * The panel sends the command with itself as originator.
     */
    public void notifyListeners(String command);
}
