/*
 * Embeds the handheld connection program in a plain host frame through PXConnectExternalAPI and
 * checks the calls a host makes on it. Class setup writes class.tns to the simulated handheld,
 * initialises the API with a factory for saveable documents, installs test prompts and a document
 * helper that records opened files in the host list; teardown restores the earlier helper and
 * shuts the API down only if this class initialised it. The tests save documents to the handheld,
 * open handheld and computer files, and check the browsers and the active handheld.
 */
package com.ti.eps.pxconnect.ext;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.PXConnectProgramTest;
import com.ti.eps.pxconnect.gui.deviceExplorer.TransferableFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The handheld connection program embedded as the main program embeds it, with the simulated
 * USB handheld.
 */
public class PXConnectExternalAPITest
{
    /**
     * Folder behind the simulated handheld, the same one PXConnectProgramTest uses.
     */
    private static File handheld;
    /**
     * Record of the host's actions, with entries of the form "open name".
     */
    private static final List<String> host = new ArrayList<String>();
    private static final JFrame hostFrame = new JFrame("Host");
    /**
     * True only when the API had not been initialised before this class, which decides whether
     * teardown shuts it down.
     */
    private static boolean embedded;
    private static INspireDocumentHelper hostsHelper;

    /** The host's document: saving writes its text to the given file. */
    static class Document extends SaveableAdapter
    {
        /**
         * -1 until saveComplete reports a result.
         */
        int result = -1;

        public void save(String path) throws IOException
        {
            // Writes the text "document" so the tests can check the copy on the handheld.
            Files.write(new File(path).toPath(), "document".getBytes("UTF-8"));
        }

        @Override
        public void saveComplete(int successOrFailureSource)
        {
            result = successOrFailureSource;
        }
    }

    @BeforeClass
    public static void embed() throws Exception
    {
        handheld = PXConnectProgramTest.simulatedHandheld();
        Files.write(new File(handheld, "class.tns").toPath(), "class".getBytes("UTF-8"));
        // a main program started earlier in this JVM may have embedded the program already: it stays so
        embedded = !PXConnectExternalAPI.getInstance().wasInitialized();
        // Kept so teardown can put back the helper this class replaces.
        hostsHelper = PXConnectExternalAPI.getInstance().getNspireDocumentHelper();
        File prefs = Files.createTempDirectory("prefs").toFile();
        // The same temp folder is passed for every folder argument; each request for the current
        // document gets a new Document.
        PXConnectExternalAPI.getInstance().init(hostFrame, "Host", prefs, prefs, new ISaveableFactory() {
            public Saveable getSaveableForCurrentDocument() { return new Document(); }
            public void doSendToClass() { }
        }, prefs, false);
        // The program test's prompts answer the embedded program's questions instead of dialogs.
        PXConnectApp.getInstance().setUserInfoAndPrompt(new PXConnectProgramTest.Prompts());
        PXConnectExternalAPI.getInstance().setNspireDocumentHelper(new INspireDocumentHelper() {
            // A file counts as open once the host recorded opening a file of that name; its folder
            // is ignored.
            public boolean isDocumentOpen(File file) { return host.contains("open " + file.getName()); }
            public void openDocuments(String[] paths) {
                for (String p : paths)
                    host.add("open " + new File(p).getName());
            }
        });
    }

    @AfterClass
    public static void unembed()
    {
        PXConnectExternalAPI.getInstance().setNspireDocumentHelper(hostsHelper);
        if (embedded)
            PXConnectExternalAPI.getInstance().shutdown();
        hostFrame.dispose();
        // Leaves the handheld empty for the next test class.
        PXConnectProgramTest.empty(handheld);
    }

    @Test
    public void givesTheHostItsBrowsersAndTheHandheld()
    {
        IPXConnectExternalAPI api = PXConnectExternalAPI.getInstance();
        assertTrue(api.wasInitialized());
        assertNotNull(api.getComputerFileBrowser());
        assertNotNull(api.getHandheldFileBrowser());
        PXDevice active = api.getActiveHandheld();
        assertFalse(active.isNonResponsive());
        // The active handheld must be the single connected device.
        assertEquals(Arrays.asList(PXConnectApp.getInstance().enumerateConnectedDevices()), Arrays.asList(active));
        assertTrue(api.getSelectHandheldAction().isEnabled());
    }

    @Test
    public void savesTheHostsDocumentToTheHandheldItCameFrom() throws Exception
    {
        IPXConnectExternalAPI api = PXConnectExternalAPI.getInstance();
        Document doc = new Document();
        // With no handheld and path set, the document has nowhere to go and saving returns false.
        assertFalse(api.saveToHandheld(doc));
        doc.setHandheld(api.getActiveHandheld());
        doc.setHandheldPath("/saved.tns");
        assertTrue(api.saveToHandheld(doc));
        // The save reports back through saveComplete, which Document records.
        assertEquals(SaveableAdapter.SAVE_SUCCEEDED, doc.result);
        assertEquals("document", new String(Files.readAllBytes(new File(handheld, "saved.tns").toPath()), "UTF-8"));
    }

    @Test
    public void savesTheHostsDocumentAsANewHandheldFile() throws Exception
    {
        final IPXConnectExternalAPI api = PXConnectExternalAPI.getInstance();
        final Document doc = new Document();
        final boolean[] saved = new boolean[1];
        // Polls every 300 ms for the save-as dialog, types the name and presses Save; the timer's
        // events run on the event thread.
        javax.swing.Timer t = new javax.swing.Timer(300, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if ("SaveToHandheldDialog".equals(w.getName()) && w.isShowing()) {
                        ((javax.swing.JTextField) PXConnectProgramTest.find(w, "SaveToHandheldDialog.FileName")).setText("homework");
                        ((javax.swing.JButton) PXConnectProgramTest.find(w, "SaveToHandheldDialog.Save")).doClick();
                    }
            }
        });
        t.start();
        // saveAsToHandheld runs on the event thread, and this call returns once it has.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { saved[0] = api.saveAsToHandheld(doc); }
        });
        t.stop();
        assertTrue(saved[0]);
        assertTrue(new File(handheld, "homework.tns").isFile());
        // Only the last path segment is checked; the name typed without extension is saved as
        // homework.tns.
        assertEquals("/homework.tns", doc.getHandheldPath().substring(doc.getHandheldPath().lastIndexOf('/')));
    }

    @Test
    public void opensHandheldFilesInTheHost()
    {
        IPXConnectExternalAPI api = PXConnectExternalAPI.getInstance();
        IPXFile onHandheld = api.getActiveHandheld().getFile("/class.tns");
        // Opening a handheld file hands it to the host helper, which records it by name.
        assertTrue(api.openFiles(TransferableFactory.createIPXFileListTransferable(Arrays.asList(onHandheld))));
        assertTrue(host.contains("open class.tns"));
        assertTrue(api.openComputerFiles(new String[] { new File(handheld, "class.tns").getPath() }));
        // The helper checks by file name only, so the computer copy of class.tns counts as open
        // after the handheld copy was opened.
        assertTrue(api.isDocumentOpen(new com.ti.eps.pxconnect.app.PXHostFile(new File(handheld, "class.tns"))));
    }
}
