package com.ti.eps.util;

import java.io.File;

/**
 * A Windows shortcut (.lnk) that points to a folder: the file of the shortcut, seen as a folder
 * so that a file view lets the user open it (callers list the shortcut's target).
 */
public class ShortcutDirectory extends File
{
    private static final long serialVersionUID = 1L;

    /**
     * @param path path of the .lnk file
     */
    public ShortcutDirectory(String path)
    {
        super(path);
    }

    public boolean isDirectory()
    {
        // Always true, even though the path names a .lnk file, so file views offer to open it like
        // a folder.
        return true;
    }
}
