package com.ti.et.web.model;

import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.file.WebLocation;
import com.ti.et.web.handler.WebException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps each location nickname to its feed URLs; each key becomes one WebLocation.
 */
public class LocationURLsModel extends AbstractLocationModel {

    private Map<String, List<String>> locationFeedMap = null;
    private static final Logger LOG = Logger.getLogger(LocationURLsModel.class.getSimpleName());

    /**
     * Sets the content for this model. Note that new data is only set if the current state indicates
     * the data is being considered for change.
     * @param locationFeedMap the content for this model.
     */
    void setData(Map<String, List<String>> locationFeedMap) {
        // Ignored unless the updater has set state 1 first.
        if (getCurrentState() == 1) {
            synchronized (AbstractLocationModel.class) { //just in case the states messed up, only one would be allowed to change the data
                this.locationFeedMap = locationFeedMap;
            }
        }
    }

    /**
     * Blocks until the model is ready and creates the web locations from it.
     *
     * @return the list of web locations.
     * @throws WebException if there is a problem retrieving this value.
     */
    public IWebLocation[] getWebLocations()
        throws WebException {
        IWebLocation[] result = null;
        LOG.finest("Creating Web Locations");
        // Waits until state is neither 0 nor 1; in state 4 the extract below yields null.
        blockForModelReadiness();
        result = extractWebLocations();
        LOG.finest("Created Web Locations");
        return result;
    }

    /**
     * Creates one web location per key of the model data, or returns null if there is no data.
     */
    private WebLocation[] extractWebLocations() {
        WebLocation[] result = null;

        Map<String, List<String>> locationURLs = getData();

        if (locationURLs == null) {
            return null;
        }

        Set<String> locations = locationURLs.keySet();
        // Array length equals key count; pos fills it in the map's iteration order.
        result = new WebLocation[locations.size()];
        int pos = 0;

        for (String key : locations) {
            LOG.log(Level.FINEST, "Creating " + key);
            WebLocation each = null;
            each = new WebLocation();
            each.setDeviceNickname(key);
            each.setRootFile(new WebFile());
            // Reads the field directly rather than the snapshot from getData, so a concurrent swap
            // could mix two maps.
            each.setFeedUrls(locationFeedMap.get(key));
            result[pos] = each;
            pos++;
            LOG.log(Level.FINEST, "Created " + key);
        }
        return result;
    }

    /**
     * Return the map of feed urls if the model is ready, otherwise null.
     */
    private Map<String, List<String>> getData() {
        Map<String, List<String>> result = null;
        if (getCurrentState() == 2) {
            synchronized (AbstractLocationModel.class) {
                result = locationFeedMap;
            }
        }
        return result;
    }


}
