/*
 * Copies a 100000-byte file with FileUtils.filecopy and compares every byte, and checks how
 * getExtension treats a normal name, a name that starts with a dot, and a name with no dot.
 */
package com.ti.et.education.commproxy.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesAFileWhole() throws Exception {
        File src = folder.newFile("lesson.tns");
        byte[] bytes = new byte[100000];
        // (byte) i wraps, so the content repeats every 256 bytes instead of being all one value.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(src.toPath(), bytes);
        File dest = new File(folder.getRoot(), "copy.tns");
        FileUtils.filecopy(src, dest);
        assertArrayEquals(bytes, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void extensionKeepsItsDotAndSkipsALeadingOne() {
        assertEquals(".tns", FileUtils.getExtension("lesson.tns"));
        // A dot at the very start of the name doesn't start an extension, so ".profile" gives an
        // empty string, as does a name with no dot at all.
        assertEquals("", FileUtils.getExtension(".profile"));
        assertEquals("", FileUtils.getExtension("README"));
    }
}
