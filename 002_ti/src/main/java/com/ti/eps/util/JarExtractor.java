package com.ti.eps.util;

import com.ti.eps.pxconnect.app.IPXFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes and reads the zip archives of handheld backups.
 */
public class JarExtractor
{
    public static ZipFile constructZipFileObj(File file) throws IOException
    {
        return new ZipFile(file);
    }

    /**
     * Zips the content of host folders into one archive; the entries are named relative to their
     * folder.
     * @param folders host folders whose files go into the archive
     * @param destination the archive to write (a host file)
     * @return false when the archive could not be written
     */
    public static boolean CreateBackupZipFile(IPXFile[] folders, IPXFile destination)
    {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destination.getFullPath()))) {
            for (IPXFile folder : folders)
                addToZip(zos, new File(folder.getFullPath()), "");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void addToZip(ZipOutputStream zos, File folder, String prefix) throws IOException
    {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder or a non-folder; this fails the whole
        // backup.
        if (files == null)
            throw new IOException("Can't list " + folder);
        for (File f : files) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                // Folder entries end in '/', which marks them as directories in the zip.
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                addToZip(zos, f, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                Files.copy(f.toPath(), zos);
                zos.closeEntry();
            }
        }
    }

    /**
     * Extracts every entry of a backup archive into a folder.
     * @return false when the archive can't be read, or an entry would land outside the folder
     */
    public static boolean extractBackupFileToTempFolder(File backupFile, File folder)
    {
        try (ZipFile zip = new ZipFile(backupFile)) {
            // The trailing separator keeps a sibling such as "out2" from passing as being inside
            // "out".
            String root = folder.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                // An entry name such as "../x" resolves outside the folder. Extraction stops there
                // and returns false; entries already written stay.
                if (!out.getCanonicalPath().startsWith(root))
                    return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created even when the archive has no entries for them.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
