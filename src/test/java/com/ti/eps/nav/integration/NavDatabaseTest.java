/*
 * Runs the classroom data store through NavHost in a new temporary folder for each test and checks
 * its state across starts and stops. A test starts the host, adds a class to the roster, changes
 * settings or files, stops and starts again, then checks the database state and whether the class
 * survived. The database.path setting moves the store to another folder; the After method shuts
 * the database so the next test starts from a closed one.
 */
package com.ti.eps.nav.integration;

import static org.junit.Assert.*;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.database.DerbyApplication;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;

import com.ti.et.app.nav.debug.DBViewUtility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The classroom database: opened at start, kept over a restart, backed up at close, moved. */
public class NavDatabaseTest {

    /**
     * A new empty folder for each test, so settings and database files never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after each test, failed ones included; tests that already stopped end with a second
     * shutdown here.
     */
    @After
    public void stop() {
        NavHost.stop();
    }

    /**
     * Depth-first search of the component tree for the first component of the given type; returns
     * null when there is none.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container && find((Container) child, type) != null) {
                return find((Container) child, type);
            }
        }
        return null;
    }

    /**
     * Stores a class in the data store the locator currently holds, so it must follow a start;
     * after a stop it throws, as the last test expects.
     */
    private static void addClass(String name) {
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(
                new ClassPeriod(new ClassPeriodName(name), 4, NavCompLocator.getInstance().getNavDataStoreService()));
    }

    /**
     * Name of the first active class; fails when the roster is empty.
     */
    private static String firstClassName() {
        return NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods().get(0).getNameString();
    }

    @Test
    public void opensOnlineKeepsClassesOverARestartAndIsBackedUpAtClose() throws Exception {
        // First start in an empty folder: the store is created and must come up ONLINE.
        NavOneHomeFactory factory = new NavHost(tmp.getRoot()).start();
        assertEquals(DatabaseState.ONLINE, factory.getNavDataStoreHelper().getDatabaseState());
        addClass("Algebra");
        // the debug toolkit's database viewer
        new DBViewUtility().actionPerformed(null);
        // The viewer opened above is looked up among all open windows.
        int viewers = 0;
        for (Window w : Window.getWindows()) {
            if (w instanceof DerbyApplication && w.isShowing()) {
                // Picking the table in the viewer's combo box fills its JTable; column 1 of row 0
                // must hold the class name.
                find((Container) w, JComboBox.class).setSelectedItem("CLASS_PERIOD");
                assertEquals("Algebra", find((Container) w, JTable.class).getValueAt(0, 1));
                w.dispose();
                viewers++;
            }
        }
        // Exactly one showing viewer is expected, so both no window and a second one fail.
        assertEquals(1, viewers);

        NavHost.stop();
        // A second start on the same folder must read back the class stored before the stop.
        factory = new NavHost(tmp.getRoot()).start();
        assertEquals("Algebra", firstClassName());

        // NavigatorApplication.didClose: shut down, then copy while still ONLINE
        File dir = factory.getNavDataStoreHelper().getDatastoreDataDirectory();
        File backup = new File(dir, factory.getNavDataStoreHelper().getBackupDBName());
        // After this shutdown the helper still reports ONLINE, and the copy is taken in that
        // state.
        NavCompLocator.getInstance().getNavDataStoreService().shutdownDatabase();
        assertEquals(DatabaseState.ONLINE, factory.getNavDataStoreHelper().getDatabaseState());
        FileUtils.copyFiles(new File(dir, factory.getNavDataStoreHelper().getDBName()), backup);

        // The copy is opened as its own database in the same folder, with an empty second
        // argument, to prove the backup holds the class.
        NavNSpireDatabase copy = new NavNSpireDatabase(backup.getName(), "", dir);
        assertTrue(copy.open());
        assertEquals("Algebra", copy.query("SELECT NAME FROM CLASS_PERIOD").get(0)[0]);
        copy.shutdownDatabase();
    }

    @Test
    public void theDatabaseMovesToANewFolderAtTheNextStart() throws Exception {
        NavOneHomeFactory factory = new NavHost(tmp.getRoot()).start();
        // No settings have been saved yet on the first start in a new folder.
        assertTrue(factory.isEmptyProps());
        addClass("Algebra");
        File moved = new File(tmp.getRoot(), "my data");
        // ChangeDatabasePathAction stores the folder encoded; didClose saves the settings
        NavCompLocator.getInstance().getPropertyManager().getApplicationProps().put("database.path",
                factory.getAppUtils().getEncodedUTF8(moved.getPath()));
        NavCompLocator.getInstance().getPropertyManager().saveAppProperties();
        NavHost.stop();

        factory = new NavHost(tmp.getRoot()).start();
        assertFalse(factory.isEmptyProps());
        // The restart reads the saved path, moves the store there and keeps its data; the store's
        // folder name comes from NavHost's DBNAME parameter.
        assertEquals(moved, factory.getNavDataStoreHelper().getDatastoreDataDirectory());
        assertEquals(DatabaseState.ONLINE, factory.getNavDataStoreHelper().getDatabaseState());
        assertEquals("Algebra", firstClassName());
        assertTrue(new File(moved, "navNspireTSDB").isDirectory());
    }

    @Test
    public void aCopyThatBreaksOffLeavesItOfflineAndIsMadeAgainAtTheNextStart() throws Exception {
        NavOneHomeFactory factory = new NavHost(tmp.getRoot()).start();
        addClass("Algebra");
        File first = new File(factory.getNavDataStoreHelper().getDatastoreDataDirectory(), factory.getNavDataStoreHelper().getDBName());
        File moved = new File(tmp.getRoot(), "my data");
        NavCompLocator.getInstance().getPropertyManager().getApplicationProps().put("database.path",
                factory.getAppUtils().getEncodedUTF8(moved.getPath()));
        NavCompLocator.getInstance().getPropertyManager().saveAppProperties();
        NavHost.stop();
        // a file of the first folder that can't be read breaks the copy off
        File lost = Files.createSymbolicLink(new File(first, "lost").toPath(), new File(tmp.getRoot(), "nowhere").toPath()).toFile();
        factory = new NavHost(tmp.getRoot()).start();
        // The failed move leaves the store OFFLINE instead of starting in the new folder.
        assertEquals(DatabaseState.OFFLINE, factory.getNavDataStoreHelper().getDatabaseState());
        NavHost.stop();

        // With the link gone, the next start tries the move again and succeeds with the class
        // intact.
        lost.delete();
        factory = new NavHost(tmp.getRoot()).start();
        assertEquals(DatabaseState.ONLINE, factory.getNavDataStoreHelper().getDatabaseState());
        assertEquals("Algebra", firstClassName());
    }

    @Test
    public void aFolderThatCantHoldItLeavesItOfflineAndALostOneDisconnected() throws Exception {
        // A plain file sits where the store folder should go.
        File blocked = tmp.newFile("blocked");
        NavOneHomeFactory factory = new NavHost(tmp.getRoot()).start();
        // Stored without encoding, unlike the other tests.
        NavCompLocator.getInstance().getPropertyManager().getApplicationProps().put("database.path", blocked.getPath());
        NavCompLocator.getInstance().getPropertyManager().saveAppProperties();
        NavHost.stop();
        factory = new NavHost(tmp.getRoot()).start();
        // No store can be made under a file, so it stays OFFLINE and the roster loads nothing.
        assertEquals(DatabaseState.OFFLINE, factory.getNavDataStoreHelper().getDatabaseState());
        assertTrue(NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods().isEmpty());

        // Once the file is removed the folder can be created and the start reaches ONLINE.
        blocked.delete();
        factory = new NavHost(tmp.getRoot()).start();
        assertEquals(DatabaseState.ONLINE, factory.getNavDataStoreHelper().getDatabaseState());
        NavHost.stop();
        try {
            // Writing after the stop must throw IllegalStateException and leave the state
            // DISCONNECTED.
            addClass("Chemistry");
            fail("stored into a closed database");
        } catch (IllegalStateException expected) {
        }
        assertEquals(DatabaseState.DISCONNECTED, factory.getNavDataStoreHelper().getDatabaseState());
    }
}
