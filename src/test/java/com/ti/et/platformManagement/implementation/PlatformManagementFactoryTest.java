/*
 * Checks that PlatformManagementFactory derives its folders from two system properties and creates
 * the application and documents folders. Skipped on Mac, and both properties are cleared after
 * each test.
 */
package com.ti.et.platformManagement.implementation;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ti.et.platformManagement.exports.IPlatformManagement;

public class PlatformManagementFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clears the properties so the paths set here do not leak into later tests in the same JVM.
     */
    @After
    public void clearFolders() {
        System.clearProperty("user.appdata.path");
        System.clearProperty("ti.app.user.home");
    }

    @Test
    public void foldersOfThisSystemFollowTheSettings() throws Exception {
        // On Mac the assumption skips the test rather than failing it.
        assumeFalse(PlatformManagementFactory.isMac());
        // Unlike docs, appdata is not created here; the later isDirectory check requires the
        // factory to create the application folder under it.
        File appData = new File(folder.getRoot(), "appdata");
        File docs = folder.newFolder("docs");
        System.setProperty("user.appdata.path", appData.getPath());
        System.setProperty("ti.app.user.home", docs.getPath());

        IPlatformManagement pm = PlatformManagementFactory.getInstance("PlatformTest", "help");
        // Same application name, different second argument: the first instance is returned.
        assertSame(pm, PlatformManagementFactory.getInstance("PlatformTest", "other"));
        assertFalse(pm.isMacOSX());
        assertEquals(appData, pm.getAppDataDirectory());
        assertEquals(new File(appData, "Texas Instruments"), pm.getTIDataDirectory());
        File appFolder = new File(appData, "Texas Instruments" + File.separator + "PlatformTest");
        assertEquals(appFolder, pm.getTIAppDataDirectory());
        assertTrue(appFolder.isDirectory());
        assertEquals(appFolder.getPath(), pm.getTIApplicationPreferencesFolder());
        // The documents folder is "My " plus the application name, inside ti.app.user.home.
        File myDocs = new File(docs, "My PlatformTest");
        assertEquals(myDocs, pm.getTIDocumentsDirectory());
        assertTrue(myDocs.isDirectory());
    }
}
