package com.ti.eps.util;

import java.io.File;

/**
 * Small helpers for host files.
 */
public class FileUtility
{
    /**
     * @return the extension of the file's name without the dot ("tns" for "a.b.tns"), or null when
     *         the name has none
     */
    public static String getExtension(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A leading dot (".profile") or a trailing dot ("a.") gives no extension.
        if (dot <= 0 || dot == name.length() - 1)
            return null;
        return name.substring(dot + 1);
    }

    /**
     * Creates a new, empty, uniquely named folder in the system's temporary folder; it is removed
     * when the program ends, if it is empty then.
     */
    public static File createTempFolder()
    {
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        File folder;
        int i = 0;
        do {
            folder = new File(tmp, "pxc" + System.currentTimeMillis() + "_" + i++);
        } while (!folder.mkdirs());
        folder.deleteOnExit();
        return folder;
    }
}
