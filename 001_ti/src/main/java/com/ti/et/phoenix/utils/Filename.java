package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.IOException;

/**
 * File name helpers: name and extension parts, shortened names for display, unique names in a
 * folder, and a writability test of a file's folder.
 */
public class Filename
{
    private static final String ELLIPSIS = "...";
    private static final int MAX_UNIQUE_TRIES = 1000;

    /**
     * @return the extension with its dot (".tns"), or "" when the name has none
     */
    public static String getExtension(String path)
    {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 means a leading dot is not an extension: ".profile" gives "", "a.b.tns" gives
        // ".tns".
        return dot > 0 ? name.substring(dot) : "";
    }

    public static String getExtension(File file)
    {
        return getExtension(file.getName());
    }

    /**
     * @return the path without its extension
     */
    public static String getName(String path)
    {
        String ext = getExtension(path);
        // Only the extension is cut, and any folder part stays: "dir/a.tns" gives "dir/a". A dot
        // in a folder name is never taken as an extension.
        return path.substring(0, path.length() - ext.length());
    }

    /**
     * @return the file's name without its extension
     */
    public static String getName(File file)
    {
        return getName(file.getName());
    }

    /**
     * Shortens a name to at most maxLength characters, ending it with "..."; with keepExtension
     * the extension stays visible after the dots.
     */
    public static String truncate(String name, int maxLength, boolean keepExtension)
    {
        if (name == null || name.length() <= maxLength)
        {
            return name;
        }
        String ext = keepExtension ? getExtension(name) : "";
        // Example: a 17-character "averylongname.tns" with maxLength 10 keeps 10 - 3 - 4 = 3
        // characters, giving "ave....tns".
        int keep = maxLength - ELLIPSIS.length() - ext.length();
        // When the extension leaves no room, it is dropped. With maxLength below 3 the result is
        // "..." alone.
        if (keep < 1)
        {
            return name.substring(0, Math.max(0, maxLength - ELLIPSIS.length())) + ELLIPSIS;
        }
        return name.substring(0, keep) + ELLIPSIS + ext;
    }

    /**
     * Shortens a document name for display, without its extension.
     */
    public static String truncateAndDisplayFileName(String fileName, int maxLength)
    {
        if (fileName == null)
        {
            return null;
        }
        return truncate(getName(new File(fileName).getName()), maxLength, false);
    }

    /**
     * Gives the first name "name.ext", "name(1).ext", "name(2).ext", ... that does not exist in
     * the file's folder; the extension may be given with or without its dot.
     * 
     * @return the file, or null when no such name can be made
     */
    public static File getNextUniqueFilename(File file, String extension)
    {
        // Examples: null gives "", "tns" gives ".tns", and ".tns" and "" stay as they are.
        String ext = extension == null ? "" : extension.startsWith(".") || extension.length() == 0 ? extension : "." + extension;
        File folder = file.getAbsoluteFile().getParentFile();
        // The old extension is dropped, so the given one replaces it rather than being added after
        // it.
        String base = getName(file.getName());
        // Tries "name", then "name(1)" up to "name(999)".
        for (int i = 0; i < MAX_UNIQUE_TRIES; i++)
        {
            File candidate = new File(folder, i == 0 ? base + ext : base + "(" + i + ")" + ext);
            // Later candidates are never shorter, so once the path is too long the search stops.
            if (!new FilePathValidator(candidate).isPathLengthValid())
            {
                return null;
            }
            if (!candidate.exists())
            {
                return candidate;
            }
        }
        return null;
    }

    /**
     * @return true when a file can be created in the folder (or in the folder of the file)
     */
    public static boolean isFolderWritable(File file)
    {
        // For anything that is not an existing directory, the parent folder is tested.
        File folder = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
        if (folder == null || !folder.exists())
        {
            return false;
        }
        try
        {
            // Creating a real file tests writability better than permission flags do. The probe is
            // deleted straight away.
            File probe = File.createTempFile("wrt", ".tmp", folder);
            probe.delete();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        catch (SecurityException e)
        {
            return false;
        }
    }
}
