/*
 * Exercises file management between the host and one simulated handheld through the
 * IFileManagement from the factory: listing, copying and moving both ways, renaming, deleting, and
 * noticing when a handheld leaves and returns. @BeforeClass points the simulated handheld at a
 * temporary folder and sets up the proxy once, so every test in the class shares one handheld.
 * handheldFolder gives each test its own folder there. The progress observer and the device
 * listener write into heard, which the tests compare as text.
 */
package com.ti.et.fileManagement.implementation;

import static org.junit.Assert.*;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File management between the computer and the simulated handheld, as the files panel calls it. */
public class FileManagementTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static IFileManagement fm;

    private final List<String> heard = new ArrayList<String>();

    @BeforeClass
    public static void simulatedHandheld() throws Exception {
        // A folder given from outside through the system property is kept; only when none is set
        // is a temporary folder made for the handheld.
        if (System.getProperty(NavNetCommProxy.SIMULATED_HANDHELD_PROPERTY) == null) {
            File handheld = Files.createTempDirectory("handheld").toFile();
            handheld.deleteOnExit();
            System.setProperty(NavNetCommProxy.SIMULATED_HANDHELD_PROPERTY, handheld.getPath());
        }
        NavNetCommProxy.init(new File("pxconnectlogs"), "PXConnect", 5);
        fm = FileManagementFactory.getFileManagement();
    }

    /**
     * The observer logs percentages, errors and overwrite questions into heard; answer is what
     * confirm returns for a file that already exists at the target.
     */
    private IProgressObserver observer(final int answer) {
        return new IProgressObserver() {
            public boolean hasBeenCanceled() { return false; }
            public void setPercentage(int percent) { heard.add(percent + "%"); }
            public void setCurrentFile(IFile file) { }
            public void setOverallCompletionCount(int itemsDone, int totalItems) { }
            public void reportError(IFile file, IStatus status) { heard.add("error " + status.getError()); }
            public int confirm(IFile file) { heard.add("confirm " + file.getName()); return answer; }
        };
    }

    private List<String> names(IFile dir) {
        List<String> names = new ArrayList<String>();
        // Names come back in the order dirListing gives them; several assertions depend on that
        // order.
        for (IFile f : fm.dirListing(dir, null)) {
            names.add(f.getName());
        }
        return names;
    }

    private IFile handheldFolder(String name) throws Exception {
        IDevice handheld = fm.enumerateConnectedDevices()[0];
        // The nanoTime suffix gives each call a new folder name, so tests that share the handheld
        // and runs against a kept folder never collide.
        IFile folder = handheld.getFile(handheld.getRoot().getFullPath(), name + System.nanoTime());
        folder.mkDir();
        return folder;
    }

    @Test
    public void listsTheComputerAndTheConnectedHandheld() throws Exception {
        tmp.newFile("b.tns");
        tmp.newFolder("a");
        IFile home = fm.hostAsDevice().getFile(tmp.getRoot().getPath());
        // The host device reports type 1, and the handheld below reports type 3.
        assertEquals(1, home.getDevice().getDeviceType());
        assertEquals(List.of("a", "b.tns"), names(home));

        IDevice[] handhelds = fm.enumerateConnectedDevices();
        assertEquals(1, handhelds.length);
        assertEquals(3, handhelds[0].getDeviceType());
        IFile folder = handheldFolder("list");
        assertTrue(names(handhelds[0].getRoot()).contains(folder.getName()));
    }

    @Test
    public void copiesAndMovesFilesAndFoldersBothWays() throws Exception {
        File lesson = tmp.newFile("lesson.tns");
        Files.write(lesson.toPath(), "lesson".getBytes("UTF-8"));
        File unit = tmp.newFolder("unit");
        Files.write(new File(unit, "u.tns").toPath(), "u".getBytes("UTF-8"));
        IFile onHandheld = handheldFolder("copy");

        fm.copyFiles(new IFile[] { fm.hostAsDevice().getFile(lesson.getPath()), fm.hostAsDevice().getFile(unit.getPath()) },
                onHandheld, false, observer(1));
        // Although "lesson.tns" sorts before "unit" by name, the folder is expected first in the
        // listing.
        assertEquals(List.of("unit", "lesson.tns"), names(onHandheld));
        assertTrue(heard.contains("100%"));

        File back = tmp.newFolder("back");
        fm.copyFiles(fm.dirListing(onHandheld, null), fm.hostAsDevice().getFile(back.getPath()), false, observer(1));
        assertEquals("lesson", new String(Files.readAllBytes(new File(back, "lesson.tns").toPath()), "UTF-8"));
        assertEquals("u", new String(Files.readAllBytes(new File(back, "unit/u.tns").toPath()), "UTF-8"));

        heard.clear();
        // lesson.tns is already on the handheld, so the copy must ask confirm before anything
        // else, and this time the answer given is 0.
        fm.copyFiles(new IFile[] { fm.hostAsDevice().getFile(lesson.getPath()) }, onHandheld, false, observer(0));
        assertEquals(List.of("confirm lesson.tns"), heard.subList(0, 1));

        IFile[] moved = { fm.hostAsDevice().getFile(new File(back, "lesson.tns").getPath()) };
        IFile other = fm.hostAsDevice().getFile(tmp.newFolder("other").getPath());
        // Both source and target are on the host, so the call is expected to be treated as a move;
        // the source file must then be gone and the target file present.
        assertTrue(fm.shouldWeTreatAsMove(moved, other));
        fm.moveFiles(moved, other, observer(1));
        assertFalse(new File(back, "lesson.tns").exists());
        assertTrue(new File(other.getFullPath(), "lesson.tns").exists());
    }

    @Test
    public void renamesAndDeletesAndCollectsErrors() throws Exception {
        IFile folder = handheldFolder("rename");
        IFile file = folder.getDevice().getFile(folder.getFullPath(), "a.tns");
        fm.copyFiles(new IFile[] { fm.hostAsDevice().getFile(tmp.newFile("a.tns").getPath()) }, folder, false, observer(1));

        // Status collects any error from the rename instead of throwing it.
        Status status = new Status(null);
        // The new name is given without an extension and the file keeps its ".tns", giving
        // "b.tns".
        fm.renameFile(file, "b", status);
        assertFalse(status.getError(), status.errorOccured());
        assertEquals(List.of("b.tns"), names(folder));

        fm.deleteFiles(fm.dirListing(folder, null), observer(1));
        assertEquals(List.of(), names(folder));

        heard.clear();
        // A host file that doesn't exist must reach the observer as an "error " entry; no
        // exception is expected.
        fm.copyFiles(new IFile[] { fm.hostAsDevice().getFile(new File(tmp.getRoot(), "missing.tns").getPath()) }, folder, false, observer(1));
        assertTrue(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("error ")));
    }

    @Test
    public void aHandheldLeavingAndComingBackIsSeen() throws Exception {
        ConnectedDevicesChangedListener listener = () -> heard.add("changed");
        fm.addConnectedDevicesChangedListener(listener);
        try {
            IDevice before = fm.enumerateConnectedDevices()[0];
            INodeID id = NavNetCommProxy.getInstance().getConnectedNodes()[0];
            // a new OS restarts the handheld: it leaves and comes back a moment later
            NavNetCommProxy.getInstance().installOS(id, tmp.newFile("handheld.tnc").getPath(), new ProgressStatus());
            // An empty invokeAndWait returns only after all events already queued on the event
            // thread have run, so listener calls posted there are seen.
            SwingUtilities.invokeAndWait(() -> { });
            // Polls up to 50 times at 100 ms, about five seconds, until two change events have
            // come: one for leaving and one for returning.
            for (int i = 0; i < 50 && heard.size() < 2; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> { });
            }
            assertEquals(List.of("changed", "changed"), heard);
            // The IDevice taken before the restart stays non-responsive, while a new enumeration
            // gives one responsive handheld.
            assertTrue(before.isNonResponsive());
            assertEquals(1, fm.enumerateConnectedDevices().length);
            assertFalse(fm.enumerateConnectedDevices()[0].isNonResponsive());
        } finally {
            fm.removeConnectedDevicesChangedListener(listener);
        }
    }
}
