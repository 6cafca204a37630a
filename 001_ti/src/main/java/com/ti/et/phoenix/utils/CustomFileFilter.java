package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of the given extensions
 * (given without their dot).
 */
public class CustomFileFilter extends FileFilter
{
    private final String description;
    private final String[] extensions;

    public CustomFileFilter(String description, String... extensions)
    {
        this.description = description;
        // The array is kept as passed. getExtensions returns a list backed by it.
        this.extensions = extensions;
    }

    /**
     * @return the lower-case extension without its dot, or null when the name has none
     */
    public static String getExtension(File f)
    {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 rejects names that only start with a dot, and the second test rejects a trailing
        // dot. "Notes.TNS" gives "tns"; ".tns" and "file." give null.
        if (dot > 0 && dot < name.length() - 1)
        {
            return name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        }
        return null;
    }

    /**
     * @return the file's name without its extension
     */
    public static String getName(File f)
    {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is cut: "a.tar.gz" gives "a.tar", and ".tns" is kept whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public boolean accept(File f)
    {
        // Folders are always shown so the user can move through them.
        if (f.isDirectory())
        {
            return true;
        }
        String ext = getExtension(f);
        if (ext != null)
        {
            for (String e : extensions)
            {
                // An extension may be given with or without its dot, and case is ignored: ".TNS"
                // matches "x.tns".
                if (ext.equalsIgnoreCase(e.startsWith(".") ? e.substring(1) : e))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription()
    {
        return description;
    }

    public List<String> getExtensions()
    {
        return Arrays.asList(extensions);
    }
}
