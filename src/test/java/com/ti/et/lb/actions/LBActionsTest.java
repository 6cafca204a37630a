/*
 * Wires an LBActionManager holding create, delete and send actions into LessonBundlePXFactory,
 * then drives the actions the way the interface does. The tests create numbered bundles in a
 * temporary folder, delete one from its window, and send one to a simulated handheld. Setup runs
 * once for the class, and all open windows are disposed after each test.
 */
package com.ti.et.lb.actions;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.gui.PXConnectProgramTest;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main program's lesson bundle actions, joined as LessonBundleIntegration.configureLB joins them. */
public class LBActionsTest
{
    private static IResourceManagement rsm;
    private static LBActionManager manager;
    private static File computer;

    @BeforeClass
    public static void configure() throws Exception
    {
        // The simulated handheld is started here; the send test fetches the same folder again when
        // it needs it.
        PXConnectProgramTest.simulatedHandheld();
        computer = Files.createTempDirectory("computer").toFile();
        rsm = ResourceManagementFactory.getResourceManagement("strings", "/appicons/");
        // With this registration, host files ending in .tilb become LessonBundleHostFile, which
        // the first test asserts.
        FileManagementFactory.registerHostFileType(".tilb", LessonBundleHostFile.class);
        manager = new LBActionManager(null, null);
        HashMap<String, ILBActionManager.ILBAction> actions = new HashMap<String, ILBActionManager.ILBAction>();
        // These keys are the names getLBAction looks the actions up by in the tests.
        actions.put("LB_CREATE_BUNDLE", new LBActionCreate(rsm, null, manager));
        actions.put("LB_DELETE_ACTION", new LBActionDelete(rsm, manager));
        actions.put("LB_SEND_TO_CONNECTED", new LBActionSendToConnected(rsm, manager));
        manager.setActions(actions);
        // The manager reaches the factory only after its actions are set.
        LessonBundlePXFactory.getInstance().configure(null, manager, null, LBFileRefreshMgmt.getInstance(), null);
    }

    @After
    public void closeWindows()
    {
        // Disposing every window keeps a window opened by one test from staying open into the
        // next.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    private ILessonBundleFile create() throws Exception
    {
        // createBundle picks the bundle's name inside the given folder and returns the new bundle.
        return ((LBActionCreate) manager.getLBAction("LB_CREATE_BUNDLE")).createBundle(computer.getPath());
    }

    @Test
    public void createsABundleAndDeletesItFromItsWindow() throws Exception
    {
        ILessonBundleFile bundle = create();
        assertTrue(bundle instanceof LessonBundleHostFile);
        // Names count up from 1 in the same folder, so the next create is expected to give "New
        // Lesson Bundle2.tilb".
        assertEquals("New Lesson Bundle1.tilb", bundle.getName());
        assertTrue(new File(bundle.getFullPath()).isDirectory());
        assertEquals("New Lesson Bundle2.tilb", create().getName());
        // convertToLessonBundleName appends the .tilb extension, turning "Lesson" into
        // "Lesson.tilb".
        assertEquals("Lesson.tilb", LessonBundleHostFile.convertToLessonBundleName("Lesson"));

        LessonBundleWindow window = LessonBundlePXFactory.getInstance().createLessonBundleWindow(bundle);
        // The event's source is the bundle's window; the delete must remove the bundle folder and
        // dispose that window.
        manager.getLBAction("LB_DELETE_ACTION").getSwingAction().actionPerformed(new ActionEvent(window, 0, "delete"));
        assertFalse(new File(bundle.getFullPath()).exists());
        assertFalse(window.isDisplayable());
    }

    @Test
    public void sendsABundleToTheConnectedHandheld() throws Exception
    {
        ILessonBundleFile bundle = create();
        // A file is written straight into the bundle folder so the send has something to deliver.
        Files.write(new File(bundle.getFullPath(), "a.tns").toPath(), "a".getBytes("UTF-8"));
        File handheld = PXConnectProgramTest.simulatedHandheld();
        IDevice[] devices = FileManagementFactory.getFileManagement().enumerateConnectedDevices();
        // Connected devices are polled up to 50 times 100 ms (about 5 s) until the simulated
        // handheld shows up.
        for (int i = 0; i < 50 && devices.length == 0; i++) {
            Thread.sleep(100);
            devices = FileManagementFactory.getFileManagement().enumerateConnectedDevices();
        }
        assertTrue(devices.length > 0);
        LessonBundleWindow window = LessonBundlePXFactory.getInstance().createLessonBundleWindow(bundle);
        manager.getLBAction("LB_SEND_TO_CONNECTED").getSwingAction().actionPerformed(new ActionEvent(window, 0, "send"));
        // The file is expected under the bundle's folder name on the handheld, and is polled for
        // up to 100 times 100 ms (about 10 s).
        File sent = new File(handheld, LessonBundleAPI.makeBundleAFolder(bundle.getName()) + File.separator + "a.tns");
        for (int i = 0; i < 100 && !sent.exists(); i++)
            Thread.sleep(100);
        assertTrue(sent.exists());
        PXConnectProgramTest.empty(handheld);
    }
}
