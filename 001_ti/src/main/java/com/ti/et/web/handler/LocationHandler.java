package com.ti.et.web.handler;

import com.ti.et.fileManagement.implementation.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Reads the web locations from the location file under the root folder (the preferences folder):
 * the first of weblocations_&lt;language&gt;_&lt;country&gt;.properties,
 * weblocations_&lt;language&gt;.properties and weblocations.properties that exists. Each entry
 * names a location and its feed URLs, separated by spaces or commas:
 * <pre>Math Nspired=http://localhost:8080/math.rss http://localhost:8080/algebra.rss</pre>
 */
public class LocationHandler {

    private static final Logger LOG = Logger.getLogger(LocationHandler.class.getSimpleName());

    private static final String LOCATIONS_FILE = "weblocations";

    private String rootLocation;
    private String language;
    private String country;

    public LocationHandler(String rootLocation, String language, String country) {
        this.rootLocation = rootLocation;
        this.language = language;
        this.country = country;
    }

    /**
     * @return the feed URLs of each web location, by location name
     * @throws WebException if no location file can be read
     */
    public Map<String, List<String>> enumerateWebLocations() throws WebException {
        File file = null;
        // Most specific name first: with de and AT, it tries weblocations_de_AT, then
        // weblocations_de, then weblocations.
        for (String name : new String[] { LOCATIONS_FILE + "_" + language + "_" + country,
                LOCATIONS_FILE + "_" + language, LOCATIONS_FILE }) {
            file = new File(rootLocation, name + ".properties");
            if (file.isFile()) {
                break;
            }
        }
        // If none exists, file is the last candidate, so the error names weblocations.properties.
        if (!file.isFile()) {
            throw new WebException(new Status("Error.WebLocationsNotFound"), file.getPath());
        }

        Properties locations = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Properties.load on a byte stream reads ISO-8859-1; other characters need Unicode
            // escapes.
            locations.load(in);
        } catch (IOException e) {
            throw new WebException(new Status("Error.WebLocationsNotRead"), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }

        // Sorted by location name.
        Map<String, List<String>> result = new TreeMap<String, List<String>>();
        for (String location : locations.stringPropertyNames()) {
            // Trimmed first so leading blanks don't yield an empty first URL; entries with no URLs
            // are dropped.
            String urls = locations.getProperty(location).trim();
            if (urls.length() > 0) {
                // "a.rss, b.rss" splits into a.rss and b.rss; the split is copied into an
                // ArrayList so callers can add to it.
                result.put(location, new ArrayList<String>(Arrays.asList(urls.split("[\\s,]+"))));
            }
        }
        LOG.fine("Read " + result.size() + " web locations from " + file);
        return result;
    }
}
