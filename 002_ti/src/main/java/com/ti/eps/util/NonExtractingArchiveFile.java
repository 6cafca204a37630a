package com.ti.eps.util;

import java.io.File;

/**
 * Creates file objects for archive paths that are shown without unpacking the archive. Archives
 * are plain files here (see ArchiveFile), so the file is kept as it is.
 */
public class NonExtractingArchiveFile
{
    /**
     * Returns the very object passed in; no new path or object is made.
     */
    public static File createFile(File file)
    {
        return file;
    }
}
