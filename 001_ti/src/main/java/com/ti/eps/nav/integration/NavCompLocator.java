package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.SupportedFilesService;
import com.ti.eps.nav.host.gui.selection.AppSelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;

/** Where the program's classroom parts find the model's components, as the factory made them. */
public class NavCompLocator {

    /**
     * Created eagerly. config must run before any getter that goes through the factory, or that
     * getter throws NullPointerException.
     */
    private static final NavCompLocator instance = new NavCompLocator();

    /**
     * Set by config, which may replace it later.
     */
    private NavOneHomeFactory factory;
    /**
     * Made with the locator, not by the factory, so it is available before config.
     */
    private final SupportedFilesService supportedFilesService = new SupportedFilesService();

    public static void config(NavOneHomeFactory factory) {
        instance.factory = factory;
    }

    public static NavCompLocator getInstance() {
        return instance;
    }

    /** The database, or null when it could not be configured. */
    public NavNSpireDatabase getNavDataStoreService() {
        return factory.getNavDataStoreService();
    }

    public HostModelManager getHostModelManager() {
        return factory.getHostModelManager();
    }

    public NavPropertyManager getPropertyManager() {
        return factory.getPropertyManager();
    }

    public AppSelectionManager getAppSelectionManager() {
        return factory.getAppSelectionManager();
    }

    public IAppUtils getAppUtils() {
        return factory.getAppUtils();
    }

    /**
     * The classroom network: every kind of handheld connection, or with
     * -Dnav.simulatedHandhelds=true the simulated handhelds' own (which joins that network).
     */
    public CommProxy getCommProxy() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // It is read on every call, so setting it at run time switches the result.
        if (Boolean.getBoolean("nav.simulatedHandhelds")) {
            return DummyNodeCommProxy.getInstance();
        }
        return CommProxyMux.getInstance();
    }

    public SupportedFilesService getSuportedFilesService() {
        return supportedFilesService;
    }
}
