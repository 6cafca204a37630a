/*
 * Round-trips a folder through JarExtractor's backup archive and checks SupportedFileTypes' test
 * for a qualified backup. It also checks that a malformed archive is rejected by both the
 * qualification test and extraction. File arguments reach the extractor as IPXFile objects from
 * hostFile, so only their paths are visible to it.
 */
package com.ti.eps.util;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Implements IPXFile with a dynamic proxy that answers getFullPath with the given file's path
     * and returns null for every other method.
     */
    private static IPXFile hostFile(final File f) {
        return (IPXFile) Proxy.newProxyInstance(IPXFile.class.getClassLoader(), new Class[] { IPXFile.class },
                (proxy, method, args) -> method.getName().equals("getFullPath") ? f.getPath() : null);
    }

    /** A backup archive holds the folder's documents and map; restoring gives them back. */
    @Test
    public void backupRestoresAndQualifies() throws Exception {
        File folder = tmp.newFolder("backup");
        new File(folder, "unit1").mkdir();
        // A document one folder down and a map file at the root, so the restore must rebuild the
        // nested layout as well as the top-level file.
        Files.write(new File(folder, "unit1/a.tns").toPath(), new byte[] { 1, 2, 3 });
        Files.write(new File(folder, "map" + SupportedFileTypes.bckFileMapExt).toPath(), new byte[] { 9 });
        File zip = new File(tmp.getRoot(), "hh" + SupportedFileTypes.backupExt);

        // The folder is the single source and the zip the destination; the call reports success as
        // a boolean.
        assertTrue(JarExtractor.CreateBackupZipFile(new IPXFile[] { hostFile(folder) }, hostFile(zip)));
        assertTrue(SupportedFileTypes.isQualifiedBackupFile(zip));

        File restore = tmp.newFolder("restore");
        // Restores into a separate empty folder, so every file found there afterwards came from
        // the archive.
        assertTrue(JarExtractor.extractBackupFileToTempFolder(zip, restore));
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(restore, "unit1/a.tns").toPath()));
        assertTrue(new File(restore, "map.bin").isFile());
    }

    /** Archives with foreign files don't qualify; entries pointing outside the folder are refused. */
    @Test
    public void foreignOrEscapingArchivesAreRefused() throws Exception {
        // The name has the backup extension, but the only entry's name climbs out of the
        // extraction folder with "../".
        File zip = tmp.newFile("bad.tnb");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("../outside.txt"));
            zos.write(1);
            zos.closeEntry();
        }
        assertFalse(SupportedFileTypes.isQualifiedBackupFile(zip));
        File restore = tmp.newFolder("r");
        assertFalse(JarExtractor.extractBackupFileToTempFolder(zip, restore));
        // Resolved against the restore folder, "r/../outside.txt" would land in the temporary
        // root, so nothing may appear there.
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        // An empty file with the backup extension is not a zip at all, and extraction must return
        // false rather than throw.
        assertFalse(JarExtractor.extractBackupFileToTempFolder(tmp.newFile("notazip.tnb"), restore));
    }
}
