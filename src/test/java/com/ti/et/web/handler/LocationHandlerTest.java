/*
 * Checks that LocationHandler builds a map from names to URL lists by reading
 * weblocations_<language>_<country>.properties from the given folder, falling back to
 * weblocations.properties. It reports a WebException with a status error when neither file exists.
 */
package com.ti.et.web.handler;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The web locations, read from the location files of the preferences folder as WebHandler reads them. */
public class LocationHandlerTest {

    @Rule
    public TemporaryFolder prefs = new TemporaryFolder();

    private void write(String name, String text) throws Exception {
        // Written in ISO-8859-1, the default encoding of properties files.
        Files.write(new File(prefs.getRoot(), name).toPath(), text.getBytes("ISO-8859-1"));
    }

    @Test
    public void readsTheFileOfTheLocaleElseTheDefaultOne() throws Exception {
        // Values are comma-separated URL lists; the entry with an empty value is left out, so the
        // map has one key.
        write("weblocations_en_US.properties", "Algebra=http://localhost/a.rss, http://localhost/b.rss\nEmpty=\n");
        // The escaped space becomes part of the key, read back as "Geometry Lessons".
        write("weblocations.properties", "Geometry\\ Lessons=http://localhost/g.rss\n");

        Map<String, List<String>> us = new LocationHandler(prefs.getRoot().getPath(), "en", "US").enumerateWebLocations();
        assertEquals(1, us.size());
        assertEquals(Arrays.asList("http://localhost/a.rss", "http://localhost/b.rss"), us.get("Algebra"));

        // There is no fr_FR file, so the default file is used.
        Map<String, List<String>> fr = new LocationHandler(prefs.getRoot().getPath(), "fr", "FR").enumerateWebLocations();
        assertEquals(Arrays.asList("http://localhost/g.rss"), fr.get("Geometry Lessons"));
    }

    @Test
    public void noLocationFileIsAWebError() {
        try {
            new LocationHandler(prefs.getRoot().getPath(), "en", "US").enumerateWebLocations();
            fail();
        } catch (WebException e) {
            assertTrue(e.getStatus().errorOccured());
            assertEquals("Error.WebLocationsNotFound", e.getStatus().getError());
        }
    }
}
