/*
 * Runs the upgrade check end to end against an UpgradeServer on a local port taken from the
 * webUpdateServer environment variable. Swing dialogs are answered from a background driver
 * thread, as a user would, while the test thread blocks in UpgradeAPI. Tests that need no dialogs
 * use Recorder, which logs each UpgradeHandler callback so the order of steps can be compared as
 * one string. User settings go to an in-memory Properties through a PropertiesHandler installed
 * once for the class. After each test the servers are stopped, and any failure caught on the
 * driver thread fails the test there.
 */
package com.ti.et.utils.upgrade;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.server.UpgradeServer;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks for updates against the stand-in upgrade server, which runs on the port of the
 * webUpdateServer=custom:&lt;url&gt; setting the build gives the tests.
 */
public class UpgradeAPITest {

    /**
     * The variable has the form custom:<url>; the prefix is cut off and the port of the remaining
     * URI is kept. If the variable is unset, getenv returns null and the class fails to
     * initialise.
     */
    private static final int PORT = URI.create(System.getenv("webUpdateServer").substring("custom:".length())).getPort();
    /**
     * This is static and never cleared, so a setting such as the automatic-check flag carries over
     * from one test to the next.
     */
    private static final Properties USER_SETTINGS = new Properties();
    /** The program's main frame owns the dialogs (ownerless ones would go with Swing's shared frame). */
    private static final JFrame FRAME = new JFrame();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by offer; JUnit makes a new instance for each test, so it stays null in tests that
     * start no upgrade server.
     */
    private UpgradeServer server;
    /**
     * Used only by the garbage-reply test, which listens on the same PORT.
     */
    private HttpServer other;
    /**
     * Assertions thrown on the driver thread would not reach JUnit, so they are collected here and
     * checked in stopServers.
     */
    private final List<Throwable> driverFailures = new ArrayList<Throwable>();

    @BeforeClass
    public static void userSettings() {
        // PreferencesManager stores and reads user settings through this handler, so they land in
        // USER_SETTINGS.
        PreferencesManager.setPropertiesHandler(new PropertiesHandler() {
            public void setProperty(String key, String value) {
                USER_SETTINGS.setProperty(key, value);
            }

            public String getProperty(String key) {
                return USER_SETTINGS.getProperty(key);
            }
        });
    }

    @After
    public void stopServers() {
        if (null != server) {
            server.stop();
        }
        if (null != other) {
            other.stop(0);
        }
        // Runs after both servers are stopped, so a driver failure still shuts them down; the
        // message lists the caught throwables.
        assertTrue(driverFailures.toString(), driverFailures.isEmpty());
    }

    /**
     * The installed client is a Windows desktop product; its third argument matches the webKey
     * that most tests pass to offer.
     */
    private static TIDesktopSoftware desktop(String version) {
        return new TIDesktopSoftware(Platform.WIN, "Classroom Desktop", "SwWinDesktop", new SoftwareVersion(version), null);
    }

    /** Starts the stand-in server offering one product at the given revision; returns its file. */
    private File offer(String webKey, String revision, String eula) throws Exception {
        // newFolder throws if the folder already exists, so offer can be called only once per
        // test.
        File folder = tmp.newFolder("server");
        File file = new File(folder, "update-" + revision + ".bin");
        // A 25000-byte file filled with a repeating pattern, so the download has real size and can
        // be compared byte for byte.
        byte[] bytes = new byte[25000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), bytes);
        Files.write(new File(folder, "eula.html").toPath(), eula.getBytes("UTF-8"));
        // The product description goes in a properties file named after webKey; its File and Eula
        // entries name files in the same folder.
        Properties product = new Properties();
        product.setProperty("ProductName", "Version " + revision);
        product.setProperty("ProductRevision", revision);
        product.setProperty("File", file.getName());
        product.setProperty("Eula", "eula.html");
        try (FileOutputStream out = new FileOutputStream(new File(folder, webKey + ".properties"))) {
            product.store(out, null);
        }
        // Kept in the field so that stopServers shuts it down.
        server = new UpgradeServer(folder, PORT);
        return file;
    }

    // ---- the dialogs are answered from a second thread, as a user would

    private interface Step {
        void run() throws Exception;
    }

    /**
     * The test thread blocks inside UpgradeAPI while modal dialogs are showing, so the answering
     * steps run on a separate thread. On failure the error is recorded and every open window is
     * disposed on the event thread, which releases any modal dialog the test thread is waiting on.
     */
    private void drive(final Step steps) {
        Thread driver = new Thread(new Runnable() {
            public void run() {
                try {
                    steps.run();
                } catch (Throwable e) {
                    driverFailures.add(e);
                    // let the waiting code go on
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            for (Window w : Window.getWindows()) {
                                w.dispose();
                            }
                        }
                    });
                }
            }
        });
        // A daemon thread, so a driver still polling cannot keep the JVM alive.
        driver.setDaemon(true);
        driver.start();
    }

    /**
     * Polls every 10 ms, up to 1000 times (about 10 seconds), for a showing dialog or frame whose
     * title equals title exactly. Other window types get a null title and never match.
     */
    private static Window await(String title) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (Window w : Window.getWindows()) {
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    return w;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no window " + title);
    }

    /**
     * Gives up after about 10 seconds without failing, even if the window is still showing.
     */
    private static void awaitGone(Window w) throws InterruptedException {
        for (int i = 0; i < 1000 && w.isShowing(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for the first component of the given type. When text is given, HTML tags
     * are stripped before comparing, so "<html><b>Download</b></html>" matches "Download". A null
     * text matches any component of the type. The cast assumes that every text-matched type is an
     * AbstractButton.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (null == text
                    || ((AbstractButton) child).getText().replaceAll("<[^>]*>", "").equals(text))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The button is found on the driver thread but clicked on the event thread through
     * invokeLater, so click returns before the click takes effect.
     */
    private static void click(Window w, String text) {
        final AbstractButton button = find(w, AbstractButton.class, text);
        assertNotNull(text, button);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * The acceptance box is ticked before Continue; both clicks are queued on the event thread in
     * that order.
     */
    private static void acceptEula() throws InterruptedException {
        Window eula = await("License Agreement");
        click(eula, "I accept the license agreement");
        click(eula, "Continue");
    }

    /**
     * Used where upgrade can return before the download ends: waits up to about 10 seconds for
     * done, then asserts it.
     */
    private static void awaitDone(DefaultUpgradeHandler handler) throws InterruptedException {
        for (int i = 0; i < 1000 && !handler.isDone(); i++) {
            Thread.sleep(10);
        }
        assertTrue(handler.isDone());
    }

    // ---- jobs

    @Test(timeout = 30000)
    public void upToDateShowsTheUpToDateDialog() throws Exception {
        // The server offers the same revision the client has, so the check ends in the up-to-date
        // dialog.
        offer("SwWinDesktop", "4.0.0.10", "");
        DefaultUpgradeHandler handler = new DefaultUpgradeHandler(desktop("4.0.0.10"), tmp.getRoot(), FRAME);
        // A one-element array lets the anonymous driver hand the expected setting back to the
        // test.
        final boolean[] autoCheck = new boolean[1];
        drive(new Step() {
            public void run() throws Exception {
                Window dialog = await("Check for Software Updates");
                // the settings panel of the dialog switches the automatic check
                autoCheck[0] = !find(dialog, JCheckBox.class, "Automatically check for updates").isSelected();
                click(dialog, "Automatically check for updates");
                click(dialog, "OK");
            }
        });
        UpgradeAPI.upgrade(handler);

        assertTrue(handler.isDone());
        assertNull(handler.getFile());
        // Y is the up-to-date flag in the product info returned by the server.
        assertEquals("Y", handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo().getIsUp2Date());
        // The toggle must have been saved through the in-memory settings handler.
        assertEquals(autoCheck[0], PreferencesManager.getInstance().isAutoUpgradeEnabled());
    }

    @Test(timeout = 30000)
    public void newerDesktopVersionIsPromptedLicensedAndDownloaded() throws Exception {
        File offered = offer("SwWinDesktop", "4.1.0.2", "<html><b>Licence</b> terms</html>");
        File downloads = tmp.newFolder("downloads");
        DefaultUpgradeHandler handler = new DefaultUpgradeHandler(desktop("4.0.0.10"), downloads, FRAME);
        drive(new Step() {
            public void run() throws Exception {
                click(await("Check for Software Updates"), "Download");
                acceptEula();
            }
        });
        UpgradeAPI.upgrade(handler);
        awaitDone(handler);

        // The download keeps the server's file name inside the chosen folder.
        File downloaded = new File(downloads, offered.getName());
        assertEquals(downloaded, handler.getFile());
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test(timeout = 30000)
    public void nothingIsDownloadedWithoutAcceptingTheLicence() throws Exception {
        offer("SwWinDesktop", "4.1.0.2", "Licence");
        File downloads = tmp.newFolder("downloads");
        DefaultUpgradeHandler handler = new DefaultUpgradeHandler(desktop("4.0.0.10"), downloads, FRAME);
        drive(new Step() {
            public void run() throws Exception {
                click(await("Check for Software Updates"), "Download");
                // Cancelling without ticking the acceptance box must leave the download folder
                // empty.
                click(await("License Agreement"), "Cancel");
            }
        });
        UpgradeAPI.upgrade(handler);
        awaitDone(handler);

        assertNull(handler.getFile());
        assertEquals(0, downloads.list().length);
    }

    @Test(timeout = 30000)
    public void handheldOSIsSavedWhereTheUserChooses() throws Exception {
        File offered = offer("HandheldOS", "5.2.0.7", "Licence");
        final File chosen = new File(tmp.newFolder("mine"), "copy.bin");
        TIDeviceOS os = new TIDeviceOS("HandheldOS", new SoftwareVersion("5.1.0.1"), "1234");
        // This handler gets both the desktop client and the device OS that is to be upgraded.
        DefaultUpgradeHandler handler = new DefaultUpgradeHandler(desktop("4.0.0.10"), os, tmp.getRoot(), FRAME);
        drive(new Step() {
            public void run() throws Exception {
                Window prompt = await("Check for Handheld OS Updates");
                click(prompt, "Browse...");
                Window saveAs = await("Save");
                // A null text matches the first file chooser inside the save dialog.
                final JFileChooser chooser = find(saveAs, JFileChooser.class, null);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        chooser.setSelectedFile(chosen);
                        chooser.approveSelection();
                    }
                });
                // Continue is clicked only after the save dialog has closed.
                awaitGone(saveAs);
                click(prompt, "Continue");
                acceptEula();
            }
        });
        UpgradeAPI.upgrade(handler);

        assertTrue(handler.isDone());
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(chosen.toPath()));
    }

    @Test(timeout = 30000)
    public void unreachableServerShowsTheConnectionError() throws Exception {
        // offer is not called, so no upgrade server is started on PORT.
        DefaultUpgradeHandler handler = new DefaultUpgradeHandler(desktop("4.0.0.10"), tmp.getRoot(), FRAME);
        drive(new Step() {
            public void run() throws Exception {
                click(await("Connection Error"), "OK");
            }
        });
        UpgradeAPI.upgrade(handler);

        assertTrue(handler.isDone());
        assertFalse(handler.isSearching());
    }

    @Test(timeout = 30000)
    public void automaticCheckFollowsTheUserAndAdministratorSettings() throws Exception {
        offer("SwWinDesktop", "4.1.0.2", "");
        Recorder handler = new Recorder(desktop("4.0.0.10"), null);

        // With the automatic check off, autoUpgrade reports only done.
        PreferencesManager.getInstance().setAutoUpgradeEnabled(false);
        UpgradeAPI.autoUpgrade(handler);
        assertEquals("[done]", handler.calls());

        PreferencesManager.getInstance().setAutoUpgradeEnabled(true);
        handler = new Recorder(desktop("4.0.0.10"), null);
        // The search runs in the background, so the result is read through awaitDone.
        UpgradeAPI.autoUpgrade(handler);
        // searched in the background, silently, and found the newer version
        assertEquals("[updateFound, done]", handler.awaitDone());

        // The admin folder is looked for two levels above where PreferencesManager was loaded
        // from; for a .../target/classes location, that is the project folder.
        File root = new File(PreferencesManager.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .getParentFile().getParentFile();
        File admin = new File(root, "preferences");
        // mkdir returns false if the folder already exists, so the test stops rather than write
        // into an existing folder.
        assertTrue(admin.mkdir());
        try {
            // The admin setting turns the check off even though the user setting was true.
            Files.write(new File(admin, "upgrade.properties").toPath(), "admin.upgrade.enable=0\n".getBytes());
            handler = new Recorder(desktop("4.0.0.10"), null);
            UpgradeAPI.autoUpgrade(handler);
            assertEquals("[done]", handler.calls());
            assertFalse(PreferencesManager.getInstance().isAutoUpgradeEnabled());
        } finally {
            new File(admin, "upgrade.properties").delete();
            admin.delete();
            // PreferencesManager caches the admin properties in this private field; clearing it by
            // reflection makes later tests read the files again.
            Field cached = PreferencesManager.class.getDeclaredField("adminProperties");
            cached.setAccessible(true);
            cached.set(PreferencesManager.getInstance(), null);
        }
    }

    // ---- the rules under the jobs

    @Test(timeout = 30000)
    public void garbageOrFailingServerIsAConnectionError() throws Exception {
        // A plain HTTP server on the upgrade port answers every path with text that is not XML.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        // Held in an array so the loop can change the status code between requests.
        final int[] status = { 200 };
        other.createContext("/", ex -> {
            byte[] reply = "this is no XML".getBytes();
            ex.sendResponseHeaders(status[0], reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        other.start();

        // A 200 with a bad body and a 500 must both end in the same sequence of callbacks.
        for (int answer : new int[] { 200, 500 }) {
            status[0] = answer;
            Recorder handler = new Recorder(desktop("4.0.0.10"), null);
            UpgradeAPI.upgrade(handler);
            assertEquals("[connecting, connectionError, done]", handler.calls());
        }
    }

    @Test(timeout = 30000)
    public void unwritableDownloadFolderIsAFileError() throws Exception {
        offer("HandheldOS", "5.2.0.7", "");
        // The target's parent folder does not exist, so writing the download fails.
        Recorder handler = new Recorder(new TIDeviceOS("HandheldOS", new SoftwareVersion("5.1.0.1"), "1234"),
                new File(tmp.getRoot(), "missing/os.bin"));
        UpgradeAPI.upgrade(handler);
        assertEquals("[connecting, updateFound, fileIOError, done]", handler.calls());
    }

    @Test(timeout = 30000)
    public void productTheServerDoesNotKnowCountsAsUpToDate() throws Exception {
        // The server knows only a different product, so it has no entry for SwWinDesktop.
        offer("SomethingElse", "9.0", "");
        Recorder handler = new Recorder(desktop("4.0.0.10"), null);
        UpgradeAPI.upgrade(handler);
        assertEquals("[connecting, versionUptoDate, done]", handler.calls());
        assertNull(handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo());
    }

    @Test(timeout = 30000)
    public void aCancelThatComesAfterTheDownloadEndedLeavesItEnded() throws Exception {
        offer("HandheldOS", "5.2.0.7", "");
        Recorder handler = new Recorder(new TIDeviceOS("HandheldOS", new SoftwareVersion("5.1.0.1"), "1234"),
                new File(tmp.getRoot(), "os.bin")) {
            @Override
            public void processingConnectionTask(ConnectionTask task) {
                // Waits for the download to finish, cancels, then waits again. The test passes
                // only if the upgrade still reaches done afterwards.
                super.processingConnectionTask(task);
                // the user's Cancel, pressed as the download ends: the wait that follows it ends too
                task.cancel();
                super.processingConnectionTask(task);
            }
        };
        UpgradeAPI.upgrade(handler);
        assertTrue(handler.awaitDone().endsWith("done]"));
    }

    /** A handler without dialogs that notes which steps the upgrade took. */
    private static class Recorder implements UpgradeHandler {
        /**
         * Callbacks can come from upgrade threads, so every access to the list is synchronized.
         */
        private final List<String> calls = new ArrayList<String>();
        private final TISoftware software;
        private final File file;

        Recorder(TISoftware software, File file) {
            this.software = software;
            this.file = file;
        }

        synchronized String calls() {
            return calls.toString();
        }

        /**
         * Polls every 10 ms, up to about 10 seconds, until the last call is done, then returns the
         * log either way.
         */
        String awaitDone() throws InterruptedException {
            for (int i = 0; i < 1000 && !calls().endsWith("done]"); i++) {
                Thread.sleep(10);
            }
            return calls();
        }

        private synchronized void note(String call) {
            calls.add(call);
        }

        public TIDesktopSoftware getWebUpdateClient() {
            return desktop("4.0.0.10");
        }

        public TISoftware getUpgradeableSoftware() {
            return software;
        }

        public File getFile() {
            return file;
        }

        /**
         * Busy-waits every 10 ms until the task stops; interrupts are ignored and the loop goes
         * on.
         */
        public void processingConnectionTask(ConnectionTask task) {
            while (task.isInProgress()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }

        public void connecting() { note("connecting"); }
        public void versionUptoDate() { note("versionUptoDate"); }
        public void updateFound() { note("updateFound"); }
        public void downloadComplete() { note("downloadComplete"); }
        public void done() { note("done"); }
        public void cantConnect() { note("cantConnect"); }
        public void connectionError() { note("connectionError"); }
        public void fileIOError() { note("fileIOError"); }
        public void unknownErrorOccurred(Exception e) { note("unknownErrorOccurred"); }
    }
}
