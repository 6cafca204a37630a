package com.ti.et.web.model;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.file.WebFile;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds the retrieved feeds keyed by location nickname, which getRootFile matches against
 * IWebLocation.getDeviceNickname().
 */
public class LocationFeedModel extends AbstractLocationModel {

    private Map<String, SyndFeed> contentMap = null;
 
    private static final Logger LOG =
                    Logger.getLogger(LocationFeedModel.class.getSimpleName());

    /**
     * Sets the content for this model. Note that new data is only set if the current state indicates
     * the data is being considered for change.
     * @param contentMap the content for this model.
     */
    void setData(Map<String, SyndFeed> contentMap) {
        // Writes are ignored unless the updater has first set state 1, so callers must follow the
        // 1, setData, 2 order.
        if (getCurrentState() == 1) {
            // Locks on the shared class object, so both model subclasses serialize their data
            // swaps on the same monitor.
            synchronized (AbstractLocationModel.class) { //just in case the states messed up, only one would be allowed to change the data
                this.contentMap = contentMap;
            }
        }
    }

    /**
     * Return the map of feeds if the model is ready, otherwise null.
     */
    private Map<String, SyndFeed> getData() {
        Map<String, SyndFeed> result = null;
        // Outside state 2 this returns null even if a map was set earlier.
        if (getCurrentState() == 2) {
            synchronized (AbstractLocationModel.class) {
                result = contentMap;
            }
        }
        return result;
    }

    /**
     * Result depends of the state of 'shouldBlock'
     * blockingMode: waits for the model to be ready before creating the root files
     * non-blockingMode: returns null unless the model is already ready.
     *
     * @param webLocations
     * @param shouldBlock
     */
    public IWebFile[] enumerateRootWebFiles(IWebLocation[] webLocations, boolean shouldBlock) {
        LOG.info("Starting to enumerate Root files for Web Locations");
        // Returns null at once when there are no locations, or when not blocking and the model is
        // not ready.
        if ((webLocations == null) || !(shouldBlock || (getCurrentState() == 2))) {
            LOG.fine("Don't block. Returning immediately. "
                            + "webLocations: " + webLocations
                            + " Should block: " + shouldBlock
                            + " state: " + getCurrentState());
            return null;
        }
        blockForModelReadiness();
        // Array has one slot per location; if blocking ended in state 4 every slot stays null.
        IWebFile[] result = new WebFile[webLocations.length];
        LOG.finest("Allocated " + result.length
                + " Root Files");
        if (getCurrentState() == 2) {
            LOG.finest("Creating Root Files from Content Model");
            for (int i = 0; i < webLocations.length; i++) {
                // Passing shouldBlock again is harmless since the model is already ready.
                result[i] = getRootFile(webLocations[i], shouldBlock);
            }
        }
        return result;
    }

    /**
     * Sets the root file of a given web location. A web location is a pseudo hub. It does not really exist
     * except as a shell for a 1 depth tree.
     *
     * Result depends of the state of 'shouldBlock'
     * blockingMode: waits for the model to be ready before creating the root file
     * non-blockingMode: returns null unless the model is already ready.
     * @param webLocation the web location with the Root File assigned 
     * @param shouldBlock a flag meant to override the behavior of the method while the model is not ready
     */
    public IWebFile getRootFile(IWebLocation webLocation,
                    boolean shouldBlock) {
        LOG.finest("Getting Root file for "
                    + webLocation);
        if ((webLocation == null) || !(shouldBlock || (getCurrentState() == 2))) {
            LOG.fine("Don't block. Returning immediately. "
                            + "webLocation: " + webLocation
                            + " Should block: " + shouldBlock
                            + " state: " + getCurrentState());
            return null;
        }
        // The non-blocking path reaches here only in state 2, so no wait is needed.
        if (shouldBlock) {
            blockForModelReadiness();
        }
        WebFile rootFile = null;
        Map<String, SyndFeed> contents = getData();
        String location = webLocation.getDeviceNickname();
        SyndFeed feed = (contents != null) ? contents.get(location) : null;
        if (feed != null) {
            rootFile = new WebFile(webLocation, feed);
        } else {
        	// A location with no feed, or a model that ended in error, gets an empty WebFile
        	// rather than null.
        	rootFile = new WebFile();
        }
        // Replaces the location's root file as a side effect, even with the empty placeholder.
        webLocation.setRootFile(rootFile);
        LOG.fine("Created Root File with name "
                    + location);
        return rootFile;
    }


}
