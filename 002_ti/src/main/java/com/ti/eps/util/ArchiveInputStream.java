/*
 * Chooses its underlying stream in the constructor. When the path is not inside an archive, it
 * reads the file directly. Otherwise it opens a ZipFile on the outermost archive and reads the
 * matching entry, keeping the ZipFile so close can release it after the entry stream.
 */
package com.ti.eps.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a file that is either a plain file on the host or an entry inside an archive
 * (see ArchiveFileUtilities), e.g. "docs/set.zip/unit1/a.lnk".
 */
public class ArchiveInputStream extends FilterInputStream
{
    private ZipFile m_zip = null;

    public ArchiveInputStream(File file) throws IOException
    {
        // The wrapped stream can only be chosen after the path is examined, so the protected field
        // is set below.
        super(null);
        String path = file.getPath();
        String archive = ArchiveFileUtilities.getArchivePath(path);
        // Equal lengths mean the path is the archive file itself, which is read as a plain file.
        if (archive == null || archive.length() == path.length()) {
            in = new FileInputStream(file);
        } else {
            m_zip = new ZipFile(archive);
            // For docs/set.zip/unit1/a.lnk in archive docs/set.zip, the separator is skipped,
            // giving unit1/a.lnk, with host separators changed to the '/' that zip entries use.
            String entryName = path.substring(archive.length() + 1).replace(File.separatorChar, '/');
            ZipEntry entry = m_zip.getEntry(entryName);
            if (entry == null) {
                // The ZipFile is closed here because the constructor throws, so no caller gets an
                // object to close.
                m_zip.close();
                throw new IOException(path + " not found in " + archive);
            }
            in = m_zip.getInputStream(entry);
        }
    }

    public void close() throws IOException
    {
        super.close();
        if (m_zip != null)
            m_zip.close();
    }
}
