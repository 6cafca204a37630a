package com.ti.et.lb;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * What the file views use of lesson bundles: recognising them, their files, packaging, and the
 * flyout that lists a bundle's files.
 */
public class LessonBundleAPI
{
    /**
     * One logger for every failure this class swallows, so the callers only see empty results or
     * nothing.
     */
    private static final Logger LOG = Logger.getLogger(LessonBundleAPI.class.getName());

    public static final String LESSON_BUNDLE_EXT = ".tilb";

    public static boolean isLessonBundle(String path)
    {
        // The check ignores case, so "Unit.TILB" counts too. A null path is never a bundle.
        return path != null && path.toLowerCase().endsWith(LESSON_BUNDLE_EXT);
    }

    /**
     * Only bundles on the computer are bundles; a handheld keeps a bundle's files in a folder.
     */
    public static boolean isLessonBundle(IPXFile file)
    {
        // A handheld file is never a bundle, whatever its name.
        return file instanceof PXHostFile && isLessonBundle(file.getFullPath());
    }

    /**
     * The path of the plain folder a bundle becomes on a handheld (its name without the
     * extension).
     */
    public static String makeBundleAFolder(String path)
    {
        // Example: "a/b.tilb" or "a/b.TILB" becomes "a/b". Any other path, null included, is
        // returned unchanged.
        return isLessonBundle(path) ? path.substring(0, path.length() - LESSON_BUNDLE_EXT.length()) : path;
    }

    public static File[] getBundleFileList(IPXFile bundle)
    {
        // A failed listing is logged and gives an empty array, so callers never get null.
        try {
            return LessonBundleUtil.getInstance().getBundleFileList(bundle.getFullPath());
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot list " + bundle.getFullPath(), e);
            return new File[0];
        }
    }

    /**
     * Packages the bundle into one file and offers to show the folder it was written to.
     */
    public static void packageBundle(IPXFile bundle)
    {
        LessonBundlePXHostFile lb = new LessonBundlePXHostFile(bundle.getFullPath());
        // The message is shown only when packaging reports success.
        if (lb.packageLessonBundle())
            factory().getLessonBundleUI().showPackageMessage(lb);
    }

    /**
     * Copies (copy true) or moves a computer file into the bundle, and tells the bundle views.
     */
    public static void addFileToBundle(IPXFile bundle, File file, boolean copy)
    {
        try {
            LessonBundleUtil.getInstance().addFileToBundle(bundle.getFullPath(), file, copy);
            ILBFileRefreshMgmt refresh = factory().getLBFileRefreshMgmt();
            // With no refresh manager the file is still added, but no bundle view is told.
            if (refresh != null)
                refresh.sendEventFromLB("ADD_FILE", new LessonBundlePXHostFile(bundle.getFullPath()), null);
        } catch (IOException e) {
            // A failed add is only logged, and the views are not told.
            LOG.log(Level.SEVERE, "Cannot add " + file + " to " + bundle.getFullPath(), e);
        }
    }

    public static void extractLessonBundlesFromFolder(String folderPath) throws IOException
    {
        LessonBundleUtil.getInstance().extractLessonBundlesFromFolder(folderPath);
    }

    public static void showFlyout(Component locationComponent, IPXFile bundle)
    {
        // Each call builds a fresh bundle object from the path and passes it to the flyout.
        factory().getLessonBundleFlyout().getFlyout(locationComponent, new LessonBundlePXHostFile(bundle.getFullPath())).setVisible(true);
    }

    /** Hides the flyout unless it has the focus. */
    public static void hideFlyout()
    {
        factory().getLessonBundleFlyout().hideFlyout();
    }

    /** Hides the flyout even when it has the focus; the reason goes to the log. */
    public static void hideFlyoutRegardless(String reason)
    {
        if (reason != null)
            LOG.fine("Flyout hidden: " + reason);
        factory().getLessonBundleFlyout().hideFlyoutRegardlessFocus();
    }

    public static boolean isFlyoutVisible()
    {
        return factory().getLessonBundleFlyout().isFlyoutVisible();
    }

    public static boolean isFlyoutHasFocus()
    {
        return factory().getLessonBundleFlyout().isFlyoutHasFocus();
    }

    /**
     * Every flyout and UI call goes through the shared factory instance.
     */
    private static ILessonBundleFactory factory()
    {
        return LessonBundlePXFactory.getInstance();
    }
}
