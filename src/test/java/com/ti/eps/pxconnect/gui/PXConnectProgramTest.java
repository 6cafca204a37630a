/*
 * Starts the handheld connection program through its main method against the simulated USB
 * handheld, drives its windows and menus, and checks files in the handheld and computer temp
 * folders. Before each test the handheld holds lesson.tns and Algebra/quiz.tns and the program is
 * connected to it. Prompts stands in for the message dialogs, so tests assert on what the program
 * said. settle waits for transfers and view refreshes, pressWhenShown answers dialogs from a
 * timer, and find locates components by name or button text; another test class reuses these
 * helpers.
 */
package com.ti.eps.pxconnect.gui;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestoreProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.TransferableFactory;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;
import com.ti.eps.pxconnect.gui.screenCapture.CalcScreen;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.utils.upgrade.server.UpgradeServer;
import com.ti.et.navnetcommproxy.MockNavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The handheld connection program, started as its README command starts it, against the
 * simulated USB handheld.
 */
public class PXConnectProgramTest
{
    /**
     * Folder behind the simulated handheld; tests read and write its files directly.
     */
    private static File handheld;
    /**
     * Temp folder that stands for the computer side.
     */
    private static File computer;
    private static MainFrame frame;
    /**
     * One prompts instance shared by all tests and reset before each.
     */
    private static final Prompts prompts = new Prompts();

    /** Answers the program's questions and keeps its messages instead of showing them. */
    public static class Prompts implements IUserInfoAndPrompt
    {
        /**
         * Every message, prefixed with its kind: "error ", "info " or "ask ". The list is
         * synchronized because the program may report from threads other than the test's.
         */
        public final List<String> said = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Returned by every yes/no style prompt; with 0 the tests see an overwrite and a delete go
         * ahead.
         */
        int answer = 0;

        public void displayError(String m) { said.add("error " + m); }
        public void displayInfo(String m) { said.add("info " + m); }
        public int displayYesNoPrompt(String m) { said.add("ask " + m); return answer; }
        /**
         * Every question kind goes through displayYesNoPrompt, so all are recorded as "ask" and
         * get the same answer.
         */
        public int displayYesNoCancelPrompt(String m) { return displayYesNoPrompt(m); }
        public int displayYesNoWarning(String m) { return displayYesNoPrompt(m); }
        public int displayYesYesToAllNoCancelPrompt(String m) { return displayYesNoPrompt(m); }
        /**
         * The frame field is static, so this is null until startProgram has set it.
         */
        public JFrame getMainFrame() { return frame; }
    }

    /**
     * The folder of the simulated handheld: the one this JVM's handheld link already uses, if any
     * (the setting may have been reset between test classes since the link read it).
     */
    public static File simulatedHandheld() throws Exception
    {
        // Sets the property only when it is unset, so the first caller in the JVM picks the temp
        // folder.
        if (System.getProperty(NavNetCommProxy.SIMULATED_HANDHELD_PROPERTY) == null)
            System.setProperty(NavNetCommProxy.SIMULATED_HANDHELD_PROPERTY, Files.createTempDirectory("handheld").toFile().getPath());
        // The link reads the property once; its private root field gives the folder actually in
        // use even if the property changed since.
        Field root = MockNavNetCommProxy.class.getDeclaredField("root");
        root.setAccessible(true);
        return (File) root.get(MockNavNetCommProxy.getInstance());
    }

    /** Leaves the simulated handheld empty for the next tests. */
    public static void empty(File folder)
    {
        // Deletes depth-first so each folder is empty by the time it is deleted; the given folder
        // itself stays.
        for (File f : folder.listFiles()) {
            if (f.isDirectory())
                empty(f);
            f.delete();
        }
    }

    @BeforeClass
    public static void startProgram() throws Exception
    {
        handheld = simulatedHandheld();
        computer = Files.createTempDirectory("computer").toFile();
        // main returns before the window shows, so the loop below waits up to 100 rounds of 100 ms
        // for it.
        PXConnectMain.main(new String[0]);
        // (a main program started earlier in this JVM may have made its own frame the program's frame)
        for (int i = 0; i < 100 && !(MainFrame.getJFrame() instanceof MainFrame && MainFrame.getJFrame().isShowing()); i++)
            Thread.sleep(100);
        // If another frame is still installed after the wait, this cast fails.
        frame = (MainFrame) MainFrame.getJFrame();
        // From here on all the program's messages go to prompts.
        PXConnectApp.getInstance().setUserInfoAndPrompt(prompts);
    }

    @AfterClass
    public static void emptyHandheld()
    {
        empty(handheld);
    }

    @Before
    public void handheldWithTwoFiles() throws Exception
    {
        // Lets a transfer or refresh left from the previous test finish before the handheld folder
        // is rebuilt.
        settle();
        // Clears messages and resets the answer, so each test starts from the same prompts.
        prompts.said.clear();
        prompts.answer = 0;
        // Rebuilds the same two entries every time: lesson.tns and the Algebra folder with
        // quiz.tns.
        empty(handheld);
        write(new File(handheld, "lesson.tns"), "lesson");
        new File(handheld, "Algebra").mkdir();
        write(new File(handheld, "Algebra/quiz.tns"), "quiz");
        // Waits up to 50 rounds of 100 ms for the simulated handheld to be enumerated.
        for (int i = 0; i < 50 && PXConnectApp.getInstance().enumerateConnectedDevices().length == 0; i++)
            Thread.sleep(100);
        // Connects to the device the selector picks, as the user does at start.
        PXConnectApp.getInstance().connect(new DeviceSelector(frame).chooseADevice());
        settle(); // the Content Explorer shows the handheld chosen
    }

    private static void write(File f, String text) throws Exception
    {
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    public static void onEdt(Runnable r) throws Exception
    {
        // Blocks until r has run on the event dispatch thread; an exception thrown by r comes back
        // wrapped.
        SwingUtilities.invokeAndWait(r);
    }

    private static PXDevice device()
    {
        return PXConnectApp.getInstance().connectedDevice();
    }

    private static void send(IPXFile[] files, IPXFile dest) throws Exception
    {
        // The send is followed by settle so the caller can check the files right away.
        SendProcessing.getInstance().doSendProcessing(files, dest, null);
        settle();
    }

    /**
     * Waits for a transfer and the refresh of the views after it: a transfer that starts while the
     * event thread lists a handheld folder waits for it.
     */
    public static void settle() throws Exception
    {
        // Waits for the send processing with a limit of 10000, in that method's unit.
        SendProcessing.getInstance().waitForSendProcessingToFinish(10000);
        // Three rounds of an empty event-thread task plus 200 ms each, so refreshes queued by the
        // transfer, and events they queue in turn, have run before this returns.
        for (int i = 0; i < 3; i++) {
            onEdt(new Runnable() { public void run() { } });
            Thread.sleep(200);
        }
    }

    @Test
    public void startsToTheMainWindowWithTheHandheldChosen() throws Exception
    {
        assertTrue(frame.isShowing());
        assertFalse(device().isNonResponsive());
        DeviceExplorer explorer = frame.getTabbedView().getDeviceExplorer();
        FileBrowser browser = explorer.getDeviceFileBrowser();
        // Refreshes on the event thread so the selected folder node lists the handheld's current
        // files.
        onEdt(new Runnable() { public void run() { browser.refresh(); } });
        List<String> names = new ArrayList<String>();
        for (IPXFile f : browser.getSelectedFolderNode().getAllChildren())
            names.add(f.getName());
        // Sorted because the order of the node's children is not checked.
        Collections.sort(names);
        assertEquals(Arrays.asList("Algebra", "lesson.tns"), names);
        onEdt(new Runnable() {
            public void run()
            {
                // Menu index 1 is taken to be the one holding "List View"; null items are
                // separators and are skipped.
                javax.swing.JMenu files = frame.getJMenuBar().getMenu(1);
                for (int i = 0; i < files.getItemCount(); i++)
                    if (files.getItem(i) != null && "List View".equals(files.getItem(i).getText()))
                        files.getItem(i).doClick();
            }
        });
        // Choosing List View switches the browser's current view to a FileList.
        assertTrue(browser.getCurrentView() instanceof FileList);
        assertTrue(browser.getCurrentView().selectFile(device().getFile("/lesson.tns")));
        File mixed = Files.createTempDirectory(computer.toPath(), "mixed").toFile();
        write(new File(mixed, "readme.txt"), "text");
        write(new File(mixed, "unit.tns"), "unit");
        // With the filter on, only unit.tns is listed; with it off, both files are.
        PXConnectApp.getInstance().setNspireSupportedOnly(true);
        assertEquals(1, PXConnectApp.getInstance().dirListing(new PXHostFile(mixed), new ProgressStatus()).length);
        PXConnectApp.getInstance().setNspireSupportedOnly(false);
        assertEquals(2, PXConnectApp.getInstance().dirListing(new PXHostFile(mixed), new ProgressStatus()).length);
        // Updating the status must run without error on the event thread.
        onEdt(new Runnable() { public void run() { frame.getStatusPane().updateStatus(); } });
        assertNotNull(frame.getPXMenuBar().getCheckOSUpdateAction());
    }

    @Test
    public void sendsCopiesRenamesAndDeletesFiles() throws Exception
    {
        File doc = new File(computer, "notes.tns");
        write(doc, "notes");
        // Computer file to the handheld root.
        send(new IPXFile[] { new PXHostFile(doc) }, device().getRoot());
        assertEquals("notes", read(new File(handheld, "notes.tns")));

        // Handheld to handheld: a copy of notes.tns into Algebra.
        send(new IPXFile[] { device().getFile("/notes.tns") }, device().getFile("/Algebra"));
        assertEquals("notes", read(new File(handheld, "Algebra/notes.tns")));

        File back = new File(computer, "back");
        back.mkdir();
        // A handheld folder sent to a computer folder as a transferable; it arrives with its
        // content.
        SendProcessing.getInstance().doSendProcessing(TransferableFactory.createIPXFileListTransferable(
                Arrays.asList(device().getFile("/Algebra"))), new PXHostFile(back), null, true);
        settle();
        assertEquals("quiz", read(new File(back, "Algebra/quiz.tns")));

        write(doc, "newer");
        prompts.answer = 0;
        // Sending the changed notes.tns again meets the existing file: one question is asked, and
        // answer 0 lets the newer content replace it.
        send(new IPXFile[] { new PXHostFile(doc) }, device().getRoot());
        assertEquals(1, prompts.said.size());
        assertEquals("newer", read(new File(handheld, "notes.tns")));

        ProgressStatus status = new ProgressStatus();
        // Creates a child folder named from "Unit"; the name actually used is read from the
        // returned file, not assumed.
        IPXFile folder = PXConnectApp.getInstance().mkUniqueChildDir(device().getRoot(), "Unit", status);
        assertTrue(new File(handheld, folder.getName()).isDirectory());
        // The new name is given without an extension; the renamed file keeps .tns.
        PXConnectApp.getInstance().renameFile(device().getFile("/notes.tns"), "renamed", new ProgressStatus());
        assertTrue(new File(handheld, "renamed.tns").isFile());
        // The delete starts later on the event thread, so the loop polls up to 5 s for the file to
        // go.
        deleteAsTheMenuDoes(new IPXFile[] { device().getFile("/renamed.tns"), folder });
        for (int i = 0; i < 50 && new File(handheld, "renamed.tns").exists(); i++)
            Thread.sleep(100);
        assertFalse(new File(handheld, "renamed.tns").exists());
        assertFalse(new File(handheld, folder.getName()).exists());
        // The delete confirmation must have been asked; the failure message shows everything said.
        assertTrue(prompts.said.toString(), prompts.said.contains("ask Delete the selected files? They will be removed for good."));
    }

    @Test
    public void cancelsASendFromItsProgressDialog() throws Exception
    {
        File many = Files.createTempDirectory(computer.toPath(), "many").toFile();
        // Thirty files, so Cancel can be pressed before all of them are sent.
        IPXFile[] files = new IPXFile[30];
        for (int i = 0; i < files.length; i++) {
            write(new File(many, "f" + i + ".tns"), "f");
            files[i] = new PXHostFile(new File(many, "f" + i + ".tns"));
        }
        // Presses Cancel in any showing dialog every 200 ms during the send; stopped in finally so
        // it can't press buttons in later tests.
        Timer cancel = pressWhenShown(null, "Cancel");
        try {
            send(files, device().getRoot());
        } finally {
            cancel.stop();
        }
        // The handheld held two entries before the send, lesson.tns and Algebra, so the rest were
        // sent: 12 entries mean 10 files sent, out of 30.
        int sent = handheld.list().length - 2;
        assertTrue(sent + " sent", sent < files.length);
        // The cancel is reported once as an error, and nothing else is said.
        assertEquals(Arrays.asList("error The operation was cancelled."), prompts.said);
    }

    @Test
    public void backsUpAndRestoresTheHandheld() throws Exception
    {
        File backup = new File(computer, "handheld.tnb");
        // The backup may finish after settle, so the loop polls up to 5 s for the file.
        BackupProcessing.getInstance().doBackupProcessing(new PXHostFile(backup));
        settle();
        for (int i = 0; i < 50 && !backup.isFile(); i++)
            Thread.sleep(100);
        assertTrue(prompts.said.toString(), backup.isFile());

        // Alters the handheld so the restore has something to put back: one file deleted, one
        // changed.
        new File(handheld, "lesson.tns").delete();
        write(new File(handheld, "Algebra/quiz.tns"), "changed");
        // as the Restore button runs it, in the event dispatch thread
        onEdt(new Runnable() { public void run() { RestoreProcessing.getInstance().doRestoreProcessing(new PXHostFile(backup)); } });
        // The restore may still run after settle; the loop polls up to 5 s for lesson.tns to
        // return.
        settle();
        for (int i = 0; i < 50 && !new File(handheld, "lesson.tns").isFile(); i++)
            Thread.sleep(100);
        assertEquals("lesson", read(new File(handheld, "lesson.tns")));
        assertEquals("quiz", read(new File(handheld, "Algebra/quiz.tns")));
        // The restore must not leave this working file on the handheld.
        assertFalse(new File(handheld, "BackupFilesMap.bin").exists());
    }

    @Test
    public void capturesTheScreenAndShowsHandheldInfo() throws Exception
    {
        final CalcScreen[] shot = new CalcScreen[1];
        // The capture runs on the event thread; a null result means it failed, and the said list
        // shows why.
        onEdt(new Runnable() { public void run() { shot[0] = frame.getTabbedView().getScreenShotWindow().takeScreenCapture(); } });
        assertNotNull(prompts.said.toString(), shot[0]);
        // A new capture is marked unsaved, and saving it clears the mark.
        assertTrue(frame.getTabbedView().getScreenShotWindow().scrToBeSaved());
        assertTrue(frame.getTabbedView().getScreenShotWindow().saveScreens(Arrays.asList(shot[0]), computer));
        BufferedImage saved = ImageIO.read(new File(shot[0].getFileNamePath()));
        // The saved image must be 320 pixels wide.
        assertEquals(320, saved.getWidth());
        assertFalse(frame.getTabbedView().getScreenShotWindow().scrToBeSaved());

        // The dialog's labels are read by component name without showing it.
        DeviceInfoDialog info = new DeviceInfoDialog(frame);
        assertEquals(device().getElectronicID(), label(info, "DeviceInfo.ID").getText());
        // The simulated handheld reports a full battery.
        assertEquals("100%", label(info, "DeviceInfo.Battery").getText());
        info.dispose();
        onEdt(new Runnable() { public void run() { frame.getStatusPane().updateStatus(); } });
        // The status pane's progress bar must read OK for the connected handheld.
        assertEquals("OK", com.ti.et.phoenix.app.RunningApplication.find(frame.getStatusPane(), javax.swing.JProgressBar.class, null).getString());
        device().identify(true);
    }

    @Test
    public void installsAnOsAndFollowsTheHandheldsRestart() throws Exception
    {
        final File os = new File(computer, "handheld.tnc");
        write(os, "os");
        final List<String> heard = new ArrayList<String>();
        // Counts device list changes; the restart should cause two, one as the handheld drops off
        // and one as it returns.
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(new ConnectedDevicesChangedListener() {
            public void connectedDevicesChanged() { heard.add("changed"); }
        });
        // the handheld's Algebra folder picked in its folder tree
        final FileBrowser browser = frame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser();
        final javax.swing.JTree tree = com.ti.et.phoenix.app.RunningApplication.find((Container) browser, javax.swing.JTree.class, null);
        onEdt(new Runnable() {
            public void run()
            {
                // A mouse press on the Algebra row selects that folder in the handheld's tree, so
                // the install starts with a subfolder chosen.
                java.awt.Rectangle row = tree.getPathBounds(tree.getNextMatch("Algebra", 0, javax.swing.text.Position.Bias.Forward));
                tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON1_DOWN_MASK, row.x + 5, row.y + row.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
            }
        });
        settle();
        // the user reads the result, as the handheld restarts, and presses OK once it is back
        final Prompts user = new Prompts() {
            public void displayInfo(String m)
            {
                super.displayInfo(m);
                final long shown = System.currentTimeMillis();
                // A secondary loop keeps dispatching events while it waits, so the restart's
                // notifications still arrive.
                final java.awt.SecondaryLoop reading = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
                Timer back = new Timer(100, new ActionListener() {
                    // Checked every 100 ms: leaves the loop after both device changes or after
                    // 5000 ms.
                    public void actionPerformed(ActionEvent e) { if (heard.size() >= 2 || System.currentTimeMillis() - shown > 5000) reading.exit(); }
                });
                back.start();
                reading.enter();
                back.stop();
            }
        };
        PXConnectApp.getInstance().setUserInfoAndPrompt(user);
        // Tools > Install OS..., the OS file chosen in its file chooser
        SwingUtilities.invokeLater(new Runnable() { public void run() { DocumentsWorkspace.item(frame.getJMenuBar(), "Install OS...").doClick(); } });
        try {
            // Answers the file chooser with the OS file; the menu click itself runs later on the
            // event thread.
            DocumentsWorkspace.choose(os);
            // Polls up to 5 s for both device changes.
            for (int i = 0; i < 50 && heard.size() < 2; i++)
                Thread.sleep(100);
        } finally {
            // Restores the shared prompts even when the install fails, so later tests report to
            // them.
            PXConnectApp.getInstance().setUserInfoAndPrompt(prompts);
        }
        assertEquals(user.said.toString(), 2, heard.size());
        // After the restart exactly one handheld is connected again.
        assertEquals(1, PXConnectApp.getInstance().enumerateConnectedDevices().length);
        settle();
        // gone for a moment, then back on its own: no message, and the handheld pane lists its files again
        assertEquals(Arrays.asList("ask Installing an OS removes the documents that are not saved. Continue?",
                "info The OS was installed on the handheld."), user.said);
        // Two rows, matching the two entries the handheld root holds.
        assertEquals(2, com.ti.et.phoenix.app.RunningApplication.find((Container) browser.getmTableView(), javax.swing.JTable.class, null).getRowCount());
    }

    @Test(timeout = 30000)
    public void checksTheWebForAHandheldOsUpdate() throws Exception
    {
        // Local folder that the update server serves.
        File folder = Files.createTempDirectory(computer.toPath(), "server").toFile();
        write(new File(folder, "os.tnc"), "os");
        java.util.Properties product = new java.util.Properties();
        product.setProperty("ProductName", "Handheld OS");
        // The product revision equals the handheld's current OS version.
        product.setProperty("ProductRevision", device().getOSSoftwareVersion().toString());
        product.setProperty("File", "os.tnc");
        // The properties file is named after the device name and gives the product name, revision
        // and file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(folder, device().getDeviceInfo().getDeviceName() + ".properties"))) {
            product.store(out, null);
        }
        // The port comes from the webUpdateServer environment variable, which holds a URI after a
        // "custom:" prefix; the test needs it to be set.
        int port = java.net.URI.create(System.getenv("webUpdateServer").substring("custom:".length())).getPort();
        UpgradeServer server = new UpgradeServer(folder, port);
        // Presses OK in any dialog that shows during the check; stopped, together with the server,
        // in finally.
        Timer ok = pressWhenShown(null, "OK");
        try {
            frame.getPXMenuBar().getCheckOSUpdateAction().checkForUpdate(device(), false);
        } finally {
            ok.stop();
            server.stop();
        }
        // Passes only if a dialog with this title had a button pressed; the failure message lists
        // the titles pressed.
        assertTrue(pressed.toString(), pressed.contains("Check for Handheld OS Updates"));
    }

    @Test
    public void showsAboutUntilItsOkIsPressed() throws Exception
    {
        // Presses butnAboutOk in the window named About.Screen once it shows; onEdt returns only
        // after doAboutDialog has returned.
        Timer ok = pressWhenShown("About.Screen", "butnAboutOk");
        onEdt(new Runnable() { public void run() { frame.getPXMenuBar().doAboutDialog(); } });
        ok.stop();
    }

    @Test
    public void makesALessonBundleFromTheFileViewsContextMenu() throws Exception
    {
        final FileBrowser browser = frame.getTabbedView().getDeviceExplorer().getComputerFileBrowser();
        final File folder = Files.createTempDirectory(computer.toPath(), "lessons").toFile();
        onEdt(new Runnable() {
            public void run()
            {
                // (the folder is new on disk: the view is refreshed first, as Files > Refresh does)
                browser.refresh();
                // Selects the new folder so the bundle is made in it.
                browser.selectFolderNode(folder.getPath());
                chooseInContextMenu(browser, "New Lesson Bundle");
            }
        });
        settle();
        // The bundle must be the folder's only entry, a directory named "New Lesson Bundle1.tilb".
        assertEquals(Arrays.asList("New Lesson Bundle1.tilb"), Arrays.asList(folder.list()));
        assertTrue(new File(folder, "New Lesson Bundle1.tilb").isDirectory());
        // the view, refreshed, stays in the folder
        assertEquals(folder.getPath(), browser.getSelectedFolderNode().getFile().getFullPath());
    }

    @Test
    public void sortsTheFileTableByTheClickedColumn() throws Exception
    {
        final FileBrowser browser = frame.getTabbedView().getDeviceExplorer().getComputerFileBrowser();
        final File folder = Files.createTempDirectory(computer.toPath(), "sorted").toFile();
        write(new File(folder, "a.tns"), "a");
        write(new File(folder, "b.tns"), "bb");
        final List<String> orders = new ArrayList<String>();
        onEdt(new Runnable() {
            public void run()
            {
                // (the folder is new on disk: the view is refreshed first, as Files > Refresh does)
                browser.refresh();
                browser.selectFolderNode(folder.getPath());
                javax.swing.JTable table = com.ti.et.phoenix.app.RunningApplication.find((Container) browser.getmTableView(), javax.swing.JTable.class, null);
                // Pass 0 reads the initial order; passes 1 and 2 each click the Name header first,
                // giving ascending, descending, then ascending again.
                for (int click = 0; click < 3; click++) {
                    if (click > 0) // on the Name column's header
                        table.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(table.getTableHeader(),
                                java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, table.getTableHeader().getHeaderRect(0).x + 5, 5, 1, false));
                    // Row names joined by spaces, e.g. "a.tns b.tns".
                    String order = "";
                    for (int row = 0; row < table.getRowCount(); row++)
                        order += ((IPXFile) table.getValueAt(row, 0)).getName() + " ";
                    orders.add(order.trim());
                }
            }
        });
        assertEquals(Arrays.asList("a.tns b.tns", "b.tns a.tns", "a.tns b.tns"), orders);
    }

    @Test
    public void copiesAndPastesFilesThroughTheContextMenu() throws Exception
    {
        final DeviceExplorer explorer = frame.getTabbedView().getDeviceExplorer();
        final File folder = Files.createTempDirectory(computer.toPath(), "pasted").toFile();
        onEdt(new Runnable() {
            public void run()
            {
                explorer.getDeviceFileBrowser().refresh();
                // Selects lesson.tns on the handheld side so Copy takes it.
                assertTrue(explorer.getDeviceFileBrowser().getmTableView().selectFile(device().getFile("/lesson.tns")));
                chooseInContextMenu(explorer.getDeviceFileBrowser(), "Copy");
                explorer.getComputerFileBrowser().refresh();
                explorer.getComputerFileBrowser().selectFolderNode(folder.getPath());
                // Pastes into the new computer folder; settle then waits for the copy to finish.
                chooseInContextMenu(explorer.getComputerFileBrowser(), "Paste");
            }
        });
        settle();
        assertEquals("lesson", read(new File(folder, "lesson.tns")));
    }

    @Test
    public void pastesAFolderIntoASiblingWhoseNameBeginsWithItsName() throws Exception
    {
        final DeviceExplorer explorer = frame.getTabbedView().getDeviceExplorer();
        final File unit = new File(computer, "Unit");
        // "Unit 2" begins with "Unit"; the paste must still go through and nest Unit inside Unit
        // 2.
        final File unit2 = new File(computer, "Unit 2");
        unit.mkdir();
        unit2.mkdir();
        write(new File(unit, "quiz.tns"), "quiz");
        onEdt(new Runnable() {
            public void run()
            {
                explorer.getComputerFileBrowser().refresh();
                explorer.getComputerFileBrowser().selectFolderNode(computer.getPath());
                assertTrue(explorer.getComputerFileBrowser().getmTableView().selectFile(new PXHostFile(unit)));
                chooseInContextMenu(explorer.getComputerFileBrowser(), "Copy");
                explorer.getComputerFileBrowser().selectFolderNode(unit2.getPath());
                chooseInContextMenu(explorer.getComputerFileBrowser(), "Paste");
            }
        });
        settle();
        assertEquals("quiz", read(new File(unit2, "Unit/quiz.tns")));
    }

    @Test
    public void duplicatesAFolderSentIntoItsOwnFolderAfterADrop() throws Exception
    {
        File dropped = Files.createTempDirectory(computer.toPath(), "dropped").toFile();
        // The folder is first sent to a computer folder as a transferable, the drop path.
        SendProcessing.getInstance().doSendProcessing(TransferableFactory.createIPXFileListTransferable(
                Arrays.asList(device().getFile("/Algebra"))), new PXHostFile(dropped), null, true);
        settle();
        // Then Algebra is sent into the handheld root, where it already sits; the copy gets a
        // second name, which makes three entries with lesson.tns.
        send(new IPXFile[] { device().getFile("/Algebra") }, device().getRoot());
        assertEquals(Arrays.asList(handheld.list()).toString(), 3, handheld.list().length);
    }

    /**
     * Deletes in the event dispatch thread, as the menu action does (its progress dialog is modal),
     * after asking.
     */
    public static void deleteAsTheMenuDoes(final IPXFile[] files)
    {
        // Returns at once; callers poll the files for the result.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { DeleteProcessing.getInstance().doDeleteProcessing(files, null); }
        });
    }

    /** Right click in the browser's table: the view becomes the current one and the item is chosen. */
    private static void chooseInContextMenu(FileBrowser browser, String item)
    {
        ((FileTable) browser.getmTableView()).fireCurrentPanelChanged();
        // The line above makes the table the current panel; each popup item with the given text is
        // then clicked directly, without showing the popup.
        for (Component c : ((JComponent) browser.getmTableView()).getComponentPopupMenu().getComponents())
            if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                ((JMenuItem) c).doClick();
    }

    @Test
    public void saysWhenItsHelpIsMissing() throws Exception
    {
        onEdt(new Runnable() {
            public void run()
            {
                javax.swing.JMenuBar bar = frame.getJMenuBar();
                // The help menu is taken to be the bar's last menu; its item is matched by
                // component name.
                javax.swing.JMenu help = bar.getMenu(bar.getMenuCount() - 1);
                for (int i = 0; i < help.getItemCount(); i++)
                    if ("Menu.Help.Help".equals(help.getItem(i).getName()))
                        help.getItem(i).doClick();
            }
        });
        // the project folder (the install folder of the build's classes) holds no help/help_en.htm
        assertEquals(Arrays.asList("error The help could not be opened."), prompts.said);
    }

    /** Titles of the dialogs whose buttons were pressed. */
    static final List<String> pressed = Collections.synchronizedList(new ArrayList<String>());

    /** Presses the named button of the named window (any dialog for null) as soon as it shows. */
    public static Timer pressWhenShown(final String window, final String button)
    {
        // Fires every 200 ms on the event thread until the caller stops it; each tick presses the
        // button in every matching showing window, so one dialog can be pressed more than once.
        Timer t = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                for (Window w : Window.getWindows())
                    if ((window == null ? w instanceof java.awt.Dialog : window.equals(w.getName())) && w.isShowing()
                            && find(w, button) != null)
                    {
                        // Only dialogs have titles to record; named windows that are not dialogs
                        // add nothing to pressed.
                        if (w instanceof java.awt.Dialog)
                            pressed.add(((java.awt.Dialog) w).getTitle());
                        ((JButton) find(w, button)).doClick();
                    }
            }
        });
        t.start();
        return t;
    }

    /** The component of the given name (or button text) inside c. */
    public static Component find(Container c, String name)
    {
        // Depth-first, by component name or button text; returns the first match, or null when
        // there is none.
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName()) || (child instanceof JButton && name.equals(((JButton) child).getText())))
                return child;
            if (child instanceof Container && find((Container) child, name) != null)
                return find((Container) child, name);
        }
        return null;
    }

    private static JLabel label(Container c, String name)
    {
        // The cast fails if the named component is not a JLabel; returns null when there is none.
        return (JLabel) find(c, name);
    }
}
