/*
 * Checks PackageUtils.packageFile, which writes the files of a folder into a zip archive and
 * returns a status code. One test zips a small folder and reads the archive back entry by entry.
 * The other passes a plain file where a folder is expected.
 */
package com.ti.et.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zipsTheFilesOfAFolder() throws Exception {
        File src = folder.newFolder("logs");
        Files.write(new File(src, "a.csv").toPath(), "x,y\n".getBytes());
        // The second file holds 5000 zero bytes; only its entry name is checked, not its contents.
        Files.write(new File(src, "b.txt").toPath(), new byte[5000]);
        // An empty subfolder that must add no entry, since the expected list at the end holds just
        // the two files.
        new File(src, "sub").mkdir();
        File zip = new File(folder.getRoot(), "logs.zip");
        assertEquals(PackageUtils.SUCCESS, PackageUtils.packageFile(src, zip));

        List<String> names = new ArrayList<String>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                names.add(e.getName());
                // readAllBytes stops at the end of the current entry, so this reads only a.csv's
                // bytes.
                if (e.getName().equals("a.csv")) {
                    assertEquals("x,y\n", new String(in.readAllBytes()));
                }
            }
        }
        // Sorting keeps the assertion independent of the order in which entries were written.
        java.util.Collections.sort(names);
        // The names carry no "logs/" prefix, so entries are stored relative to the zipped folder.
        assertEquals("[a.csv, b.txt]", names.toString());
    }

    @Test
    public void notAFolderIsAnError() throws Exception {
        assertEquals(PackageUtils.ERR_PKG, PackageUtils.packageFile(folder.newFile("plain"), new File(folder.getRoot(), "p.zip")));
    }
}
