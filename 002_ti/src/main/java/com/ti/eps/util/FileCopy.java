package com.ti.eps.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file on the host.
 */
public class FileCopy
{
    /**
     * Copies the content of one file to another, replacing the destination if it exists.
     * @param source the file to copy
     * @param destination the copy
     * @throws IOException when the source can't be read or the destination written
     */
    public static void copy(File source, File destination) throws IOException
    {
        // Copies a single file without its attributes; a folder source yields only an empty
        // folder.
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
