/*
 * Exercises lesson bundles kept in a temporary computer folder against a simulated handheld. The
 * class setup fills that folder with two sample files and connects the PXConnectApp singleton to
 * the handheld once. Each test builds a fresh bundle through newBundle and then checks one of four
 * things: the file list and window, packaging and extraction, recovery from a truncated package,
 * or sending and deletion. The static handheld and computer folders are shared by all tests, and
 * the handheld is emptied after the last one.
 */
package com.ti.et.lb;

import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.PXConnectProgramTest;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Lesson bundles on the computer, made and used as the file views make and use them. */
public class LessonBundleTest
{
    private static File handheld;
    private static File computer;

    @BeforeClass
    public static void connect() throws Exception
    {
        handheld = PXConnectProgramTest.simulatedHandheld();
        computer = Files.createTempDirectory("computer").toFile();
        for (String name : new String[] { "a.tns", "b.tns" })
            Files.write(new File(computer, name).toPath(), name.getBytes("UTF-8"));
        // The proxy, prompts and file conversion are all set on the singleton before connect is
        // called with the device DeviceSelector picks.
        PXConnectApp.getInstance().setCommProxy(NavNetCommProxy.getInstance());
        PXConnectApp.getInstance().setUserInfoAndPrompt(new PXConnectProgramTest.Prompts());
        PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance(null));
        PXConnectApp.getInstance().connect(new DeviceSelector(null).chooseADevice());
    }

    @AfterClass
    public static void emptyHandheld()
    {
        PXConnectProgramTest.empty(handheld);
    }

    private static IPXFile newBundle() throws Exception
    {
        // A unique name based on "Lesson" keeps each test's bundle apart, even though every test
        // shares the same computer folder.
        IPXFile bundle = new PXHostFile(computer).mkUniqueLessonBundle("Lesson");
        for (String name : new String[] { "a.tns", "b.tns" })
            LessonBundleAPI.addFileToBundle(bundle, new File(computer, name), true);
        return bundle;
    }

    @Test
    public void makesABundleAndShowsItsFiles() throws Exception
    {
        IPXFile bundle = newBundle();
        assertTrue(bundle.isBundle());
        assertTrue(LessonBundleAPI.isLessonBundle(bundle));
        // Both sample files are in the bundle, so its list has two entries.
        assertEquals(2, LessonBundleAPI.getBundleFileList(bundle).length);
        LessonBundleWindow window = LessonBundleWindow.createLessonBundleWindow(bundle);
        assertEquals(Arrays.asList(new File(bundle.getFullPath(), "a.tns"), new File(bundle.getFullPath(), "b.tns")),
                Arrays.asList(window.getPanel().getFiles()));
        // The flyout is shown for the bundle and then hidden with hideFlyoutRegardless, and
        // visibility is checked after each step.
        LessonBundleAPI.showFlyout(null, bundle);
        assertTrue(LessonBundleAPI.isFlyoutVisible());
        LessonBundleAPI.hideFlyoutRegardless("test");
        assertFalse(LessonBundleAPI.isFlyoutVisible());
        // Adding a.tns a second time leaves the count at two, so a name already in the bundle
        // gains no second entry.
        window.addFile(new File(computer, "a.tns"));
        window.refresh();
        assertEquals(2, window.getPanel().getFiles().length);
        window.dispose();
    }

    @Test
    public void packagesABundleIntoOneFileAndExtractsItAgain() throws Exception
    {
        LessonBundlePXHostFile bundle = new LessonBundlePXHostFile(newBundle().getFullPath());
        assertTrue(bundle.packageLessonBundle());
        // The package is looked up in the package folder that LessonBundleUtil derives from the
        // bundle path, under the bundle's own file name.
        File packaged = new File(LessonBundleUtil.getInstance().getPackageFolderPath(bundle.getFullPath()), new File(bundle.getFullPath()).getName());
        File copy = new File(computer, "Copy" + LessonBundleAPI.LESSON_BUNDLE_EXT);
        // Moving the package into the computer folder with the bundle extension lets
        // extractLessonBundlesFromFolder find it; afterwards the same path is a directory.
        Files.move(packaged.toPath(), copy.toPath());
        LessonBundleAPI.extractLessonBundlesFromFolder(computer.getPath());
        assertTrue(copy.isDirectory());
        assertEquals("b.tns", new String(Files.readAllBytes(new File(copy, "b.tns").toPath()), "UTF-8"));
        // Exactly two entries means extraction leaves nothing besides the two files.
        assertEquals(2, copy.list().length);
    }

    @Test
    public void aBundleWhoseExtractionBrokeOffExtractsWhenWholeAgain() throws Exception
    {
        LessonBundlePXHostFile bundle = new LessonBundlePXHostFile(newBundle().getFullPath());
        assertTrue(bundle.packageLessonBundle());
        File packaged = new File(LessonBundleUtil.getInstance().getPackageFolderPath(bundle.getFullPath()), new File(bundle.getFullPath()).getName());
        byte[] whole = Files.readAllBytes(packaged.toPath());
        // cut off inside the first file, as a download that broke off
        File folder = Files.createTempDirectory("downloads").toFile();
        File copy = new File(folder, "Cut" + LessonBundleAPI.LESSON_BUNDLE_EXT);
        Files.write(copy.toPath(), Arrays.copyOf(whole, 40));
        try
        {
            // Extracting the 40-byte file must throw IOException instead of producing a bundle.
            LessonBundleAPI.extractLessonBundlesFromFolder(folder.getPath());
            fail("a cut bundle extracted");
        }
        catch (java.io.IOException expected)
        {
        }
        // The whole package is written back over the same name, and the retry must then extract to
        // a directory of both files.
        Files.write(copy.toPath(), whole);
        LessonBundleAPI.extractLessonBundlesFromFolder(folder.getPath());
        assertTrue(copy.isDirectory());
        assertEquals(2, copy.list().length);
    }

    @Test
    public void sendsABundleToTheHandheldAsAFolderAndDeletesIt() throws Exception
    {
        IPXFile bundle = newBundle();
        // The bundle is sent to the root of the connected device; settle is called before the
        // handheld folder is inspected.
        SendProcessing.getInstance().doSendProcessing(new IPXFile[] { bundle }, PXConnectApp.getInstance().connectedDevice().getRoot(), null);
        PXConnectProgramTest.settle();
        // makeBundleAFolder maps the bundle name to the folder name it gets on the handheld.
        File folder = new File(handheld, LessonBundleAPI.makeBundleAFolder(bundle.getName()));
        String[] sent = folder.list();
        Arrays.sort(sent);
        assertEquals(Arrays.asList("a.tns", "b.tns"), Arrays.asList(sent));
        PXConnectProgramTest.deleteAsTheMenuDoes(new IPXFile[] { bundle });
        // Deletion is polled for, up to 50 times 100 ms (about 5 s), before the final assertion.
        for (int i = 0; i < 50 && new File(bundle.getFullPath()).exists(); i++)
            Thread.sleep(100);
        assertFalse(new File(bundle.getFullPath()).exists());
    }
}
