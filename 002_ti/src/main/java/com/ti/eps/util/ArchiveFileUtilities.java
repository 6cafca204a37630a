package com.ti.eps.util;

import java.io.File;

/**
 * Tells archive files (.zip) and paths inside them apart from plain host paths.
 */
public class ArchiveFileUtilities
{
    private static final String ARCHIVE_EXT = ".zip";

    /**
     * @return true when the path (or name) names an archive file itself
     */
    public static boolean isArchiveFile(String path)
    {
        // Goes by the name alone, ignoring case, so "A.ZIP" counts.
        return path.toLowerCase().endsWith(ARCHIVE_EXT);
    }

    /**
     * @return true when the path lies inside an archive file
     */
    public static boolean isArchiveChild(String path)
    {
        String archive = getArchivePath(path);
        // An archive path shorter than the path means something follows it, so the path lies
        // inside the archive.
        return archive != null && archive.length() < path.length();
    }

    public static boolean isArchiveFileOrChild(String path)
    {
        return getArchivePath(path) != null;
    }

    /**
     * @return the path of the outermost archive file that the path is or lies in, or null
     */
    static String getArchivePath(String path)
    {
        File f = new File(path);
        String found = null;
        while (f != null) {
            // Walks up to the root and overwrites found each time, so the archive nearest the root
            // wins. Only existing files count, so a folder named "x.zip" does not.
            if (f.isFile() && isArchiveFile(f.getPath()))
                found = f.getPath();
            f = f.getParentFile();
        }
        return found;
    }
}
