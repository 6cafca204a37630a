package com.ti.eps.util;

import java.io.File;

/**
 * Creates file objects for host paths that may lie inside an archive (see ArchiveFileUtilities).
 * An entry inside an archive is read through ArchiveInputStream.
 */
public class ArchiveFile
{
    public static File createFile(String path)
    {
        // Even for a path inside an archive, this is a plain File; read such a path with
        // ArchiveInputStream.
        return new File(path);
    }

    public static File createFile(File file)
    {
        return createFile(file.getPath());
    }
}
