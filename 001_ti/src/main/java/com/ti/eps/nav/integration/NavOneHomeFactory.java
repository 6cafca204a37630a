package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.gui.selection.AppSelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes the classroom model for the host program. config opens the database DBNAME (backup
 * BACKUP_DBNAME) in the data folder: the folder named by the database.path setting, or NAV_FOLDER
 * in the host's data folder. The settings file sits in the latter; the database.path setting can
 * be made once (while the settings are empty), and the database is copied there at the next start.
 */
public class NavOneHomeFactory {

    private static final Logger LOG = Logger.getLogger(NavOneHomeFactory.class.getName());
    private static final NavOneHomeFactory instance = new NavOneHomeFactory();

    private IAppUtils appUtils;
    private NavPropertyManager propertyManager;
    private NavNSpireDatabase database;
    private NavNSpireDatabase dataStoreService;
    private HostModelManager hostModelManager;
    private AppSelectionManager appSelectionManager;
    private NavActionsFacade navActionsFacade;
    private Window errorStatusDialog;

    public static NavOneHomeFactory getInstance() {
        return instance;
    }

    /**
     * @param fileMngService the host's file service; the model keeps no use for it
     * @param laptopEnabled  whether the host is the laptop (networked computers) edition
     */
    public void config(Map<String, Object> params, IAppUtils appUtils, Object fileMngService, boolean laptopEnabled) {
        this.appUtils = appUtils;
        // NAV_FOLDER is taken relative to the host's data folder.
        File navFolder = new File(appUtils.getAppDataDirectory(), (String) params.get("NAV_FOLDER"));
        // The settings always live in the first folder, never in database.path, so the setting can
        // be found before the data folder is known.
        propertyManager = new NavPropertyManager(new File(navFolder, "navigator.properties"), appUtils.getDocumentsDirectory());
        File dataDir = navFolder;
        String storedPath = propertyManager.getApplicationProps().getProperty("database.path");
        // A stored path is used only if it decodes as UTF-8. Otherwise the data stays in the first
        // folder.
        if (storedPath != null && appUtils.getDecodedUTF8(storedPath) != null) {
            dataDir = new File(appUtils.getDecodedUTF8(storedPath));
        }
        String dbName = (String) params.get("DBNAME");
        // The first time a new folder is used, the database of the first folder is copied there.
        File moved = new File(dataDir, dbName);
        boolean copied = true;
        // Copies only when another folder is set, that folder has no database yet, and the first
        // folder's database exists as a directory. An existing database in the new folder is never
        // overwritten.
        if (!dataDir.equals(navFolder) && !moved.exists() && new File(navFolder, dbName).isDirectory()) {
            try {
                FileUtils.copyFiles(new File(navFolder, dbName), moved);
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "can't move the database to " + dataDir, e);
                // Remove the partial copy so the next start copies again.
                FileUtils.deleteDirTree(moved);
                // Keeps the database from being opened below.
                copied = false;
            }
        }
        // Made even after a failed copy, so getNavDataStoreHelper is non-null once config ran.
        database = new NavNSpireDatabase(dbName, (String) params.get("BACKUP_DBNAME"), dataDir);
        // A database another program holds open leaves no data store service, and so does a failed
        // copy: the database stays offline, and is not made empty there.
        dataStoreService = copied && database.open() ? database : null;
        // Gets the database even when it is offline, not the possibly null data store service.
        hostModelManager = new HostModelManager(database);
        appSelectionManager = new AppSelectionManager();
        navActionsFacade = new NavActionsFacade();
    }

    public IAppUtils getAppUtils() {
        return appUtils;
    }

    public NavNSpireDatabase getNavDataStoreHelper() {
        return database;
    }

    NavNSpireDatabase getNavDataStoreService() {
        return dataStoreService;
    }

    HostModelManager getHostModelManager() {
        return hostModelManager;
    }

    NavPropertyManager getPropertyManager() {
        return propertyManager;
    }

    AppSelectionManager getAppSelectionManager() {
        return appSelectionManager;
    }

    public NavActionsFacade getNavActionsFacade() {
        return navActionsFacade;
    }

    /** True while the model's settings hold nothing. */
    public boolean isEmptyProps() {
        // Also true when the settings file did not exist or held no entries.
        return propertyManager.getApplicationProps().isEmpty();
    }

    /** The host's dialog for error messages. */
    public void setErrorStatusDialog(Window dialog) {
        errorStatusDialog = dialog;
    }
}
