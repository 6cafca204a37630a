/*
 * Single shared entry point to the web content subsystem. Its constructor reads the default locale
 * and the preferences folder, builds the handlers, and starts a background updater that fills the
 * URL model and then the feed model. Location queries wait on those models through their readiness
 * states. Downloads turn failures into observer reports, and pause, resume and close calls are
 * passed on to the updater.
 */
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.web.event.WebLocationStateListener;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.model.LocationFeedModel;
import com.ti.et.web.model.LocationModelUpdaterThread;
import com.ti.et.web.model.LocationURLsModel;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebHandler implements IWebHandler{

	private LocationModelUpdaterThread updaterThread        = null;

	public Logger LOG                                       = null;
    private LocationHandler locationHandler        			= null;
    private FeedHandler feedHandler                			= null;
    private FileHandler fileHandler                			= null;
    
    private LocationURLsModel locationURLsModel             = new LocationURLsModel();
    private LocationFeedModel locationFeedModel             = new LocationFeedModel();

    /**
     * Created eagerly, so the first use of the class starts the background updater thread.
     */
    public static final WebHandler instance = new WebHandler();

    private WebHandler()
    {
    	LOG = Logger.getLogger(getClass().getPackage().getName());
        LOG.info("Initializing Web Content Sub System");

        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        String rootLocation = PlatformManagement.getApplicationPreferencesFolder();

    	feedHandler = new FeedHandler();
        fileHandler = new FileHandler();
    	locationHandler = new LocationHandler(rootLocation, language, country);
    	// The updater and this handler share the same two model objects; the updater writes them
    	// and the query methods below read them.
    	updaterThread = new LocationModelUpdaterThread(locationURLsModel, locationFeedModel, locationHandler, feedHandler);
    	updaterThread.start();

        LOG.info("Initialized Web Content Sub System");
    }

    public IWebLocation[] enumerateWebLocations()
    {
    	IWebLocation[] locations = null;
    	
    	LOG.finest("Retrieving Web Locations");
    	try
    	{
    		// Spins until the URL model leaves states 0 and 1; after a failed fetch (state 4) this
    		// yields null, which is returned as is.
    		locations = locationURLsModel.getWebLocations();
    		LOG.finest("Retrieved Web Locations. No Root Files yet");
    		// Non-blocking: this assigns each location its root file only if the feed model is
    		// already ready, otherwise the locations keep the empty root files they were created
    		// with. The returned array is not needed because the roots are set on the locations
    		// themselves.
    		locationFeedModel.enumerateRootWebFiles(locations, false);
    		LOG.finest("Retrieved Web Locations");
    	}
    	catch (WebException e)
    	{
    		LOG.log(Level.SEVERE, "ERROR Retrieving Web Locations ", e);
    	}

    	return locations;
    }

    public IWebFile[] listFeedItems(IFile root, IProgressObserver progressObserver)
    {
    	LOG.info("Listing files under this root " + root);
    	// root must be an IWebFile, or the cast throws ClassCastException.
    	return feedHandler.enumerateFiles((IWebFile) root, progressObserver);
    }

    public IWebFile initializeRootFile(IWebLocation location)
    {
    	// Blocks until the feed model leaves states 0 and 1, then builds a root from the feed
    	// stored under the location's device nickname, or an empty WebFile if none is found.
    	IWebFile rootFile = locationFeedModel.getRootFile(location, true);
    	LOG.finest("Root file for " + location + " is available.");
    	return rootFile;
    }

    public void downloadFile(IWebFile sourceFile, IFile destinationDirectory, IProgressObserver progressObserver) {
        try {
            fileHandler.downloadFile(sourceFile, destinationDirectory, progressObserver);
        } catch (FileManagementException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            // Neither exception is rethrown, so callers learn of a failed download only through
            // the observer, which must therefore be non-null.
            progressObserver.reportError(sourceFile, e.getStatus());
        } catch (WebException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            progressObserver.reportError(sourceFile, e.getStatus());
        }
    }

    public synchronized void addWebListener(WebLocationStateListener listener) {
        // A listener added after the feed model is ready (state 2) is notified at once by the
        // model.
        locationFeedModel.addWebListener(listener);
    }

    public synchronized void removeWebListener(WebLocationStateListener listener) {
        locationFeedModel.removeWebListener(listener);
    }

    public void willClose() {
        // Interrupts the worker's current 30 second sleep.
        updaterThread.willClose();
    }

    public void pauseWebContentWorker()
    {
    	updaterThread.pauseWebContentWorker();
    }

    public void unPauseWebContentWorker()
    {
    	updaterThread.unPauseWebContentWorker();
    }
}
