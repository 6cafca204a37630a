/*
 * Starts a localhost HTTP server whose feed lists one activity with three attached files, and
 * writes a location file naming that feed and one that fails into the preferences folder. It then
 * starts the program with its home and app-data folders under a temporary root, a simulated
 * handheld and a prompt recorder, and puts a few files in the documents folder. The tests drive
 * the Content workspace through the statically imported ContentWorkspace helpers. They check
 * places, copy and paste to the handheld, the send and save actions, the filter shared with the
 * Documents workspace, and feed downloads. Work that finishes later is polled for.
 */
package com.ti.et.myfilesws;

import static com.ti.et.myfilesws.ContentWorkspace.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.PXConnectProgramTest;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Content workspace of the teacher edition (run by the build with PHOENIX_EDITION=teacher):
 * its places, the file views of the computer and the simulated USB handheld, the web locations of
 * the preferences folder's location file with their feeds served on localhost, and the actions on
 * the files selected.
 */
public class ContentWorkspaceTeacherEditionTest {

    private static HttpServer server;
    private static String base;
    private static File root;
    private static File documents;
    private static File handheld;
    /**
     * Created once for the class, so its said list holds every message recorded by any test run so
     * far.
     */
    private static PXConnectProgramTest.Prompts prompts = new PXConnectProgramTest.Prompts();

    @BeforeClass
    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        // Each enclosure's length equals the length of its URL path, for example 16 for
        // "/files/lines.tns", because the server's body for a file is its own path. The third
        // enclosure lies outside /files/ and gets a 404, which produces the download error checked
        // at the end.
        final String rss = "<rss version=\"2.0\"><channel><title>Math</title><link>" + base + "</link><description>Math</description>"
                + "<item><title>Lines</title><link>" + base + "/lines</link><description>Slopes</description>"
                + "<enclosure url=\"" + base + "/files/lines.tns\" length=\"16\" type=\"application/octet-stream\"/>"
                + "<enclosure url=\"" + base + "/files/slopes.tns\" length=\"17\" type=\"application/octet-stream\"/>"
                + "<enclosure url=\"" + base + "/gone/steps.tns\" length=\"16\" type=\"application/octet-stream\"/>"
                + "</item></channel></rss>";
        // One handler serves every path. The body is the feed for /math.rss and the request path
        // itself for anything else. The status is 200 for the feed and for /files/ paths and 404
        // for the rest, so /gone.rss and /gone/steps.tns fail.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.equals("/math.rss") ? rss : path).getBytes("UTF-8");
            // The fixed content length passed here must match the bytes written next.
            ex.sendResponseHeaders(path.equals("/math.rss") || path.startsWith("/files/") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();

        // the location file in the program's preferences folder, there before the program reads it
        root = Files.createTempDirectory("content").toFile();
        // These two properties must be set before the preferences folder is resolved and before
        // the program starts at the RunningApplication.get call, so the location file lands where
        // the program reads it.
        System.setProperty("user.home", new File(root, "home").getPath());
        System.setProperty("user.appdata.path", new File(root, "appdata").getPath());
        File prefs = new File(PlatformManagement.getApplicationPreferencesFolder());
        prefs.mkdirs();
        // In properties syntax the backslash escapes the space, so the key reads "Math
        // Activities"; the Java literal needs a doubled backslash to produce it.
        Files.write(new File(prefs, "weblocations.properties").toPath(),
                ("Math\\ Activities=" + base + "/math.rss\nGone=" + base + "/gone.rss\n").getBytes("ISO-8859-1"));
        RunningApplication.get(root, new String[0]);
        handheld = PXConnectProgramTest.simulatedHandheld();
        // The prompts replace the program's dialogs, so error messages are recorded in
        // prompts.said instead of waiting for a user.
        PXConnectApp.getInstance().setUserInfoAndPrompt(prompts);
        documents = RunningApplication.documentsFolder();
        // The top level gets a Nspire document and a text file for the filter test. The mixed
        // folder gets one of each for the send test.
        Files.write(new File(documents, "a.tns").toPath(), "a".getBytes("UTF-8"));
        Files.write(new File(documents, "notes.txt").toPath(), "n".getBytes("UTF-8"));
        new File(documents, "mixed").mkdir();
        Files.write(new File(documents, "mixed/c.tns").toPath(), "c".getBytes("UTF-8"));
        Files.write(new File(documents, "mixed/notes.txt").toPath(), "n".getBytes("UTF-8"));
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        // Clears what the tests copied to the simulated handheld.
        PXConnectProgramTest.empty(handheld);
    }

    @Test
    public void windowContentWorkspaceShowsThePlacesAndCopiesComputerFilesToTheHandheld() throws Exception {
        openFromTheDocumentsWorkspace();
        assertEquals(Application.MYFILES_PERSPECTIVE, currentWorkspace());
        assertSame(app().getPerspective().getMenuBar(), RunningApplication.frame().getJMenuBar());
        assertEquals(Arrays.asList("Computer", "Connected Handhelds"), placeNames().subList(0, 2));

        // the handheld connected before the workspace was made is looked in, and its view takes the Paste
        selectComputerFile(new File(documents, "a.tns"));
        contextMenu(computer().getCurrentView(), "Copy");
        lookInTheHandheld();
        assertTrue(handhelds().getLookInComboBox().getSelectedItem() instanceof PXDevice);
        contextMenu(handhelds().getCurrentView(), "Paste");
        waitFor(new File(handheld, "a.tns"));
        assertEquals("a", new String(Files.readAllBytes(new File(handheld, "a.tns").toPath()), "UTF-8"));
        // Polls up to 100 times at 100 ms, about 10 s, for the handheld view to list the pasted
        // file.
        for (int i = 0; i < 100 && !listed(handhelds().getCurrentView()).contains("a.tns"); i++) {
            Thread.sleep(100);
        }
        assertTrue(listed(handhelds().getCurrentView()).contains("a.tns"));
        // handheld files selected: sent on, but not saved to the transfer tool
        assertTrue(menuItem(app().getActionManager().getAction(NavigatorApplication.SEND_TO_HAND_HELD)).isEnabled());
        assertFalse(menuItem(app().getActionManager().getAction(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL)).isEnabled());
    }

    @Test
    public void sendToHandheldFollowsTheSelectionAndSaysWhatItCantCopy() throws Exception {
        openFromTheDocumentsWorkspace();
        final File mixed = new File(documents, "mixed");
        // the folder picked, no file selected: nothing to send or save
        place("Computer");
        RunningApplication.onEdt(() -> computer().selectFolderNode(mixed.getPath()));
        assertFalse(menuItem(app().getActionManager().getAction(NavigatorApplication.SEND_TO_HAND_HELD)).isEnabled());
        assertFalse(menuItem(app().getActionManager().getAction(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL)).isEnabled());

        // both files: the document is sent, the text file can't be converted for the handheld, as the user is told
        for (int i = 0; i < 50 && listed(computer().getCurrentView()).size() < 2; i++) {
            Thread.sleep(100);
        }
        assertTrue(menuItem(app().getActionManager().getAction(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL)).isEnabled());
        menu(app().getActionManager().getAction(NavigatorApplication.SEND_TO_HAND_HELD));
        waitFor(new File(handheld, "c.tns"));
        assertEquals("c", new String(Files.readAllBytes(new File(handheld, "c.tns").toPath()), "UTF-8"));
        assertFalse(new File(handheld, "notes.txt").exists());
        // The recorder stores each error as "error " followed by the message text, so the expected
        // string is built from the same resource key.
        assertTrue(prompts.said.contains("error " + ResourceManagement.getString("Error.NoFileConversionFramework")));
    }

    @Test
    public void theFilterOfEitherWorkspaceListsAllFilesOrTheSupportedOnes() throws Exception {
        // the Documents workspace's filter keeps this one in step
        openFromTheDocumentsWorkspace();
        // Switches to the Documents perspective, sets its filter to show all files and comes back,
        // so the check below sees that filter carried over.
        menu(RunningApplication.actions().getAction("action.nspirePerspective"));
        DocumentsWorkspace.act("action.contentPane.filterBy.submenu.showAll");
        menu(RunningApplication.actions().getAction("action.myfilesPerspective"));
        assertTrue(documentsListed().contains("notes.txt"));

        menu(app().getActionManager().getAction("action.myfiles.contentPane.filterBy.submenu.showTINspireOnly"));
        assertTrue(PXConnectApp.getInstance().isNspireSupportedOnly());
        assertFalse(documentsListed().contains("notes.txt"));
    }

    /** The files the computer's view lists in the documents folder, once it shows that folder. */
    private static List<String> documentsListed() throws Exception {
        // Each pass re-selects a.tns and reads the listing, sleeping i × 10 ms first: 0, 10, … 490
        // ms, about 12.25 s in all. If a.tns never shows up, it returns whatever the last pass
        // read.
        List<String> listed = null;
        for (int i = 0; i < 50 && (listed == null || !listed.contains("a.tns")); i++) {
            Thread.sleep(i * 10);
            selectComputerFile(new File(documents, "a.tns"));
            listed = listed(computer().getCurrentView());
        }
        return listed;
    }

    /**
     * The timeout bounds the open-ended wait below for the feed's place to appear.
     */
    @Test(timeout = 60000)
    public void webLocationsShowTheirActivitiesWhoseFilesAreDownloaded() throws Exception {
        openFromTheDocumentsWorkspace();
        while (placeNames().size() < 3) {
            Thread.sleep(100);
        }
        // the location whose feed can't be read is left out, as the feed reader writes in the program's log
        assertEquals(Arrays.asList("Computer", "Connected Handhelds", "Math Activities"), placeNames());
        File log = new File(PlatformManagement.getAppLogFolderPath(), ProductConfig.getAppPrefsFolder() + ".log");
        // The failed feed is checked in the program log, whose name is the preferences folder name
        // plus ".log".
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("Unable to read feed " + base + "/gone.rss of Gone"));

        place("Math Activities", "Lines.tilb");
        final AbstractButton download = button(app().getActionManager().getAction(MyFilesApplication.DOWNLOAD_SELECTED));
        assertTrue(download.isShowing());
        File folder = Files.createTempDirectory("downloads").toFile();
        // The click runs later on the EDT because it opens a folder chooser and waits on it. The
        // choose call then waits for that chooser and approves the folder.
        SwingUtilities.invokeLater(() -> download.doClick(0));
        DocumentsWorkspace.choose(folder);
        File lines = new File(folder, "Lines.tilb/lines.tns");
        waitFor(new File(folder, "Lines.tilb/slopes.tns"));
        // Each downloaded file holds its own URL path because the server echoes the path as the
        // body.
        assertEquals("/files/lines.tns", new String(Files.readAllBytes(lines.toPath()), "UTF-8"));
        assertEquals("/files/slopes.tns", new String(Files.readAllBytes(new File(folder, "Lines.tilb/slopes.tns").toPath()), "UTF-8"));
        // the file gone on the server: the user is told
        RunningApplication.flushEdt();
        assertTrue(prompts.said.contains("error " + ResourceManagement.getString("Error.DownloadFailed")));
    }
}
