/*
 * Runs the player's refresh tool and its uninstaller against a preferences file in a temporary
 * folder, checking only how they change the refdesk preference. The class setup points
 * user.appdata.path at that folder, checks that PlayerRefreshUtil reports it, and loads the
 * player's user properties. Each test then sets keys through UserPropertyManagement, runs a tool's
 * main, and reads preferences.properties straight from disk.
 */
package com.ti.et.phoenix.app.web.refresh;

import static org.junit.Assert.*;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerRefreshToolsTest {

    @ClassRule
    public static TemporaryFolder appData = new TemporaryFolder();

    private static String savedAppData;

    @BeforeClass
    public static void pointPreferencesHere() {
        // Read once when PlayerRefreshUtil loads, so it is set before the first use.
        savedAppData = System.setProperty("user.appdata.path", appData.getRoot().getPath());
        // Checked here, so a wrong folder fails the setup rather than every test.
        assertEquals(appData.getRoot().getPath(), PlayerRefreshUtil.getPreferencesFolder());
        // the player's preferences, kept by the player's own code as the player keeps them
        ProductConfig.setWebplayer(true);
        UserPropertyManagement.loadUserProperties();
    }

    @AfterClass
    public static void restore() {
        // setProperty returned the earlier value, or null when there was none, and that decides
        // between clearing the property and putting it back.
        if (savedAppData == null) {
            System.clearProperty("user.appdata.path");
        } else {
            System.setProperty("user.appdata.path", savedAppData);
        }
    }

    private static File prefs() {
        return new File(UserPropertyManagement.getUserDataPath(), "preferences.properties");
    }

    private static void writePrefs(String... keysAndValues) {
        // Only refdesk is cleared first, so other keys such as locale stay from earlier tests. The
        // arguments are key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        UserPropertyManagement.removeUserProperty("refdesk");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            UserPropertyManagement.setUserProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    private static Properties readPrefs() throws IOException {
        Properties p = new Properties();
        // Read from the file, not from the properties in memory, so the checks see what the tools
        // wrote.
        InputStream in = new FileInputStream(prefs());
        p.load(in);
        in.close();
        return p;
    }

    @Test
    public void refreshUtilResetsAnExistingRefdeskOnly() throws IOException {
        writePrefs("refdesk", "yes", "locale", "fr");
        PlayerRefreshUtil.main(new String[0]);
        Properties p = readPrefs();
        assertEquals("no", p.getProperty("refdesk"));
        assertEquals("fr", p.getProperty("locale"));

        // When refdesk is absent, the tool must not add it.
        writePrefs("locale", "fr");
        PlayerRefreshUtil.main(new String[0]);
        assertNull(readPrefs().getProperty("refdesk"));
    }

    @Test
    public void installOutsideTheLauncherLeavesThePreference() throws IOException {
        writePrefs("refdesk", "yes");
        PlayerUninstaller.main(new String[] { "install" });
        assertEquals("yes", readPrefs().getProperty("refdesk"));
    }

    @Test
    public void uninstallRefreshesTheDesktopAndResetsThePreference() throws IOException {
        writePrefs("refdesk", "yes");
        PlayerUninstaller.main(new String[] { "uninstall" });
        assertEquals("no", readPrefs().getProperty("refdesk"));
    }
}
