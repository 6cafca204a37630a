package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

/**
 * Told when a bundle changes ("ADD_FILE", "DELETE_FILE", "PACKAGE", "REFRESH", ...) or is renamed.
 */
public interface ILBUpdateListener
{
    public void lbUpdated(String command, ILessonBundleFile lb);

    /**
     * oldPath is the path before the rename, and lb carries the new one; the panel matches on
     * oldPath.
     */
    public void lbRenamed(String oldPath, ILessonBundleFile lb);
}
