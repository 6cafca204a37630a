/*
 * Checks that user preferences are written to a per-application properties file under the folder
 * named by the user.appdata.path system property, and that a fresh instance reads them back. Each
 * test points that property at a JUnit temporary folder first and clears it afterwards, so no test
 * writes to the real application-data folder.
 */
package com.ti.et.userPropertyManagement.implementation;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

public class UserPropertyManagementTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointAppDataAtTemp() {
        // assumeFalse marks the test as skipped, not failed, when running on Mac.
        assumeFalse(PlatformManagementFactory.isMac());
        System.setProperty("user.appdata.path", folder.getRoot().getPath());
    }

    @After
    public void clearAppData() {
        System.clearProperty("user.appdata.path");
    }

    @Test
    public void preferenceIsSavedAndReadBack() {
        IUserPropertyManagement prefs = UserPropertyManagementFactory.getUserPropertyManagement("PrefTest", "help");
        prefs.setUserProperty("lastFolder", "/home/ann/lessons");
        prefs.setInteger("zoom", 150);
        assertTrue(new File(folder.getRoot(), "Texas Instruments/PrefTest/PrefTest.properties").isFile());

        // A second instance, built directly instead of through the factory, proves the values came
        // back from the file rather than from memory.
        IUserPropertyManagement again = new UserPropertyManagement("PrefTest", "help");
        assertEquals("/home/ann/lessons", again.getUserProperty("lastFolder"));
        assertEquals(150, again.getInteger("zoom", 0));
        assertEquals(7, again.getInteger("missing", 7));
        assertEquals("none", again.getString("missing", "none"));
        again.removeUserProperty("zoom");
        // A third instance checks that the removal reached the file, so the default 0 is returned.
        assertEquals(0, new UserPropertyManagement("PrefTest", "help").getInteger("zoom", 0));
    }

    @Test
    public void storedLocaleCodesBecomeLanguages() {
        IUserPropertyManagement prefs = new UserPropertyManagement("LocaleTest", "help");
        assertEquals("en", prefs.getLocale());
        // A numeric code is stored and read back as a language tag, while a tag such as pt is kept
        // as it is.
        prefs.setLocale("4");
        assertEquals("fr", prefs.getLocale());
        prefs.setLocale("pt");
        assertEquals("pt", prefs.getLocale());
    }
}
