package com.ti.et.web.handler;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.file.WebFile;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Web content as the files panel reaches it through file management: the locations of the
 * preferences folder's location file, a feed served on localhost, and a download of its files.
 */
public class WebContentTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static HttpServer server;
    private static String appdata;

    @BeforeClass
    public static void serveAFeed() throws Exception {
        appdata = System.getProperty("user.appdata.path");
        // This is set before the preferences folder is looked up below. stop() restores the old
        // value, or clears it if there was none.
        System.setProperty("user.appdata.path", tmp.newFolder("appdata").getPath());
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The port is known once the server is bound, before start, so the feed can link back to
        // the server.
        String base = "http://localhost:" + server.getAddress().getPort();
        // Per the assertions below, the first category gives Subject and Topic. The domained ones
        // give GradeLevel, Devices and ActivityTime, and the enclosure is the activity's one file.
        String rss = "<rss version=\"2.0\"><channel><title>Math</title><link>" + base + "</link><description>Math</description>"
                + "<item><title>Lines</title><link>" + base + "/lines</link><description>Slopes</description>"
                + "<category>Math:Algebra:Lines</category><category domain=\"GradeLevel\">8</category>"
                + "<category domain=\"Devices\">Handheld</category><category domain=\"ActivityTime\">45</category>"
                + "<enclosure url=\"" + base + "/files/lines.tns\" length=\"5\" type=\"application/octet-stream\"/>"
                + "</item></channel></rss>";
        // the same activity with a subject of one part beside its full one
        String subjects = rss.replace("Lines</category>", "Lines</category><category>Geometry</category>");
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Any other path answers "lines": /files/lines.tns is read back after the download,
            // and /gone.rss is then text that is no feed.
            byte[] body = (path.equals("/math.rss") ? rss : path.equals("/subjects.rss") ? subjects : "lines").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        File prefs = new File(PlatformManagement.getApplicationPreferencesFolder());
        prefs.mkdirs();
        // A single location, whose escaped space makes the name Math Activities.
        Files.write(new File(prefs, "weblocations.properties").toPath(),
                ("Math\\ Activities=" + base + "/math.rss\n").getBytes("ISO-8859-1"));
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        if (appdata == null) {
            System.clearProperty("user.appdata.path");
        } else {
            System.setProperty("user.appdata.path", appdata);
        }
    }

    /**
     * The timeout stops the test if a request to the local server hangs.
     */
    @Test(timeout = 30000)
    public void aFeedOfALocationIsListedWithItsSubjectsAndDownloaded() throws Exception {
        IFileManagement fm = FileManagementFactory.getFileManagement();
        IDevice[] locations = fm.enumerateWebLocations();
        assertEquals(1, locations.length);
        assertEquals("Math Activities", ((IWebLocation) locations[0]).getDeviceNickname());

        IFile[] activities = locations[0].getRoot().listFiles(false, null);
        assertEquals(1, activities.length);
        // an activity is a lesson bundle of its files
        assertEquals("Lines.tilb", activities[0].getName());
        Map<String, Object> metadata = ((WebFile) activities[0]).getActivityMetadata().getMetadataMap();
        assertEquals(Arrays.asList("Math"), metadata.get("Subject"));
        assertEquals(Arrays.asList("Algebra"), metadata.get("Topic"));
        assertEquals(Arrays.asList("8"), metadata.get("GradeLevel"));
        assertEquals(Arrays.asList("Handheld"), metadata.get("Devices"));
        assertEquals("45", metadata.get("ActivityTime"));

        final List<String> errors = new ArrayList<String>();
        File downloads = tmp.newFolder("downloads");
        // Errors reported to the observer are collected and must stay empty.
        fm.copyFiles(activities[0].listFiles(false, null), fm.hostAsDevice().getFile(downloads.getPath()), false,
                new IProgressObserver() {
                    public boolean hasBeenCanceled() { return false; }
                    public void setPercentage(int percent) { }
                    public void setCurrentFile(IFile file) { }
                    public void setOverallCompletionCount(int itemsDone, int totalItems) { }
                    public void reportError(IFile file, IStatus status) { errors.add(status.getError()); }
                    public int confirm(IFile file) { return 1; }
                });
        assertEquals(new ArrayList<String>(), errors);
        assertEquals("lines", new String(Files.readAllBytes(new File(downloads, "lines.tns").toPath()), "UTF-8"));
    }

    @Test(timeout = 30000)
    public void locationsWhoseFeedsCannotBeReadAreLeftOut() throws Exception {
        String base = "http://localhost:" + server.getAddress().getPort();
        Map<String, List<String>> locations = new java.util.HashMap<String, List<String>>();
        // Math is kept because one of its feeds, math.rss, can be read, even though gone.rss
        // cannot.
        locations.put("Math", Arrays.asList(base + "/gone.rss", base + "/math.rss"));
        // Port 1 on localhost is expected to refuse the connection, so Gone has no readable feed
        // and is left out.
        locations.put("Gone", Arrays.asList("http://localhost:1/gone.rss"));
        assertEquals(new java.util.HashSet<String>(Arrays.asList("Math")), new FeedHandler().enumerateFiles(locations).keySet());

        // When no location can be read, the handler throws instead of returning an empty map.
        locations.remove("Math");
        try {
            new FeedHandler().enumerateFiles(locations);
            fail();
        } catch (WebException e) {
            assertEquals("Error.FeedsNotRetrieved", e.getStatus().getError());
        }
    }

    @Test(timeout = 30000)
    public void anActivityWithSubjectsOfDifferentDepthsIsListed() throws Exception {
        String base = "http://localhost:" + server.getAddress().getPort();
        FeedHandler feeds = new FeedHandler();
        SyndFeed feed = feeds.enumerateFiles(Collections.singletonMap("Math", Arrays.asList(base + "/subjects.rss"))).get("Math");
        IWebFile[] activities = feeds.enumerateFiles(new WebFile(null, feed), null);
        assertEquals(1, activities.length);
        // Geometry, a subject of one part, and Lines, the last part of Math:Algebra:Lines, both
        // end up in Category, in this order.
        assertEquals(Arrays.asList("Geometry", "Lines"), ((WebFile) activities[0]).getActivityMetadata().getMetadataMap().get("Category"));
    }
}
