/*
 * Runs the update check against a local UpgradeServer that serves a temporary folder. offer()
 * rewrites the properties file that describes the offered version, so each check sees a newer or
 * an older revision. The test closes the dialog from the check at start, gets OK when it is up to
 * date, then picks Download and accepts the license. It finishes when the downloaded file matches
 * the offered bytes. Windows are found by polling on the EDT, and clicks are posted so that a
 * dialog a click opens does not hold up the test thread.
 */
package com.ti.et.phoenix.upgrade;

import static org.junit.Assert.*;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.utils.upgrade.server.UpgradeServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main program's automatic check at start and Help > Check for Updates, against the stand-in upgrade server on the port of
 * the webUpdateServer=custom:&lt;url&gt; setting the build gives the tests.
 */
public class CheckForUpdatesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the ProductName, ProductRevision, File and Eula entries the server offers, replacing
     * any earlier offer. Returns the file it was given.
     */
    private File offer(File folder, String revision, File file) throws Exception {
        Files.write(new File(folder, "SwWinNspire.properties").toPath(), ("ProductName=Version " + revision
                + "\nProductRevision=" + revision + "\nFile=" + file.getName() + "\nEula=eula.html\n").getBytes("UTF-8"));
        return file;
    }

    /**
     * Makes up to 1000 tries 10 ms apart, about ten seconds, to find a showing Dialog whose title
     * matches exactly.
     */
    private static Window await(String title) throws Exception {
        for (int i = 0; i < 1000; i++) {
            Window found = RunningApplication.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no window " + title);
    }

    private static void click(Window w, String text) throws Exception {
        AbstractButton button = RunningApplication.onEdt(() -> find(w, text));
        assertNotNull(text, button);
        // Posted without waiting, so the caller is free to await the window the click opens.
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Labels are compared with HTML tags stripped, so "<html><b>OK</b></html>" matches
            // "OK".
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText().replaceAll("<[^>]*>", ""))) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? find((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fires the Help action later on the EDT, with an ActionEvent whose source is the main frame.
     */
    private static void checkForUpdates() {
        SwingUtilities.invokeLater(() -> RunningApplication.actions().getAction("action.checkSoftwareUpdates")
                .actionPerformed(new ActionEvent(RunningApplication.frame(), ActionEvent.ACTION_PERFORMED, "check")));
    }

    @Test(timeout = 150000)
    public void checkAtStartThenHelpCheckForUpdatesUpToDateAndDownloading() throws Exception {
        File folder = tmp.newFolder("server");
        // The nanoTime suffix gives each run a distinct file name.
        File offered = new File(folder, "update-" + System.nanoTime() + ".bin");
        Files.write(offered.toPath(), new byte[] { 1, 2, 3, 4, 5 });
        Files.write(new File(folder, "eula.html").toPath(), "Licence terms".getBytes("UTF-8"));
        offer(folder, "99.0.0.1", offered);
        int port = URI.create(System.getenv("webUpdateServer").substring("custom:".length())).getPort();
        UpgradeServer server = new UpgradeServer(folder, port);
        File downloaded = null;
        try {
            // the automatic check at start finds the newer version and offers it
            RunningApplication.get();
            click(await("Check for Software Updates"), "Close");

            // An older revision than the one running brings up the up-to-date dialog, closed with
            // OK.
            offer(folder, "0.0.0.1", offered);
            checkForUpdates();
            click(await("Check for Software Updates"), "OK");

            offer(folder, "99.0.0.1", offered);
            checkForUpdates();
            click(await("Check for Software Updates"), "Download");
            Window eula = await("License Agreement");
            click(eula, "I accept the license agreement");
            click(eula, "Continue");
            // Polls the download handler's static upgradeFile for about ten seconds.
            for (int i = 0; i < 1000 && DocFrameworkUpgradeHandler.upgradeFile == null; i++) {
                Thread.sleep(10);
            }
            downloaded = DocFrameworkUpgradeHandler.upgradeFile;
            assertEquals(offered.getName(), downloaded.getName());
            assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(downloaded.toPath()));
        } finally {
            server.stop();
            if (downloaded != null) {
                downloaded.delete();
            }
        }
    }
}
