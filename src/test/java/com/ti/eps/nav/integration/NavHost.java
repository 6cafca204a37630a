/*
 * Starts the navigator's classroom model in a given folder for tests and serves as its application
 * utilities. start configures the locator with the factory singleton, configures the factory with
 * the database names and this object, configures the locator again, and loads all model data when
 * a data store service exists; stop shuts the factory's database down. Every directory these
 * utilities report is the one folder given.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.swing.JFrame;

/** Configures the classroom model in a folder as NavigatorApplication.initDataBase does. */
public class NavHost implements IAppUtils {

    private final File folder;

    public NavHost(File folder) {
        this.folder = folder;
    }

    /** config, then loadAll, as the navigator application starts. */
    public NavOneHomeFactory start() {
        // The locator is configured both before and after the factory's own config, so the second
        // call picks up the services that config set up.
        NavCompLocator.config(NavOneHomeFactory.getInstance());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Names of the database and backup folders; the tests look for navNspireTSDB inside the
        // store directory.
        params.put("DBNAME", "navNspireTSDB");
        params.put("BACKUP_DBNAME", "bkNavNspireTSDB");
        params.put("NAV_FOLDER", "Navigator");
        NavOneHomeFactory.getInstance().config(params, this, null, false);
        NavCompLocator.config(NavOneHomeFactory.getInstance());
        // Without a data store service nothing is loaded, and the roster stays empty.
        if (NavCompLocator.getInstance().getNavDataStoreService() != null) {
            NavCompLocator.getInstance().getHostModelManager().loadAll();
        }
        return NavOneHomeFactory.getInstance();
    }

    public static void stop() {
        NavOneHomeFactory.getInstance().getNavDataStoreHelper().shutdownDatabase();
    }

    /**
     * Documents, app data and temp all map to the same folder, so settings and the database land
     * under it.
     */
    public File getDocumentsDirectory() { return folder; }
    public File getAppDataDirectory() { return folder; }
    public String getAppName() { return "test"; }
    public JFrame getAppFrame() { return null; }
    public boolean isRunningInteractiveShell() { return false; }
    public boolean isIconified() { return false; }
    public boolean isShuttingDown() { return false; }
    public void setIconified(boolean b) { }
    public File getTmpDir() { return folder; }
    public IPlatformManagement getPlatformManagement() { return null; }
    public void shutDown() { }
    public TISoftware getTISoftware() { return null; }
    public Boolean isAppInitializing() { return false; }
    public IResourceManagement getResourceManagement() { return null; }

    /**
     * Inverse of getEncodedUTF8: "my+data" decodes to "my data"; returns null instead of throwing
     * on failure.
     */
    public String getDecodedUTF8(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * URL-style encoding: "my data" becomes "my+data" and '/' becomes "%2F"; returns null on
     * failure.
     */
    public String getEncodedUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
