/*
 * Swing action that makes a new lesson bundle. actionPerformed takes the folder from the bundle
 * view the event came from, or the application documents folder, and passes it to createBundle.
 * createBundle asks the host file management for a uniquely named bundle folder, looks it up again
 * as a lesson bundle, sends a CREATE event when a refresh management exists, and opens the
 * bundle's window. Creation failures are logged and not shown to the user.
 */
package com.ti.et.lb.actions;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Creates a new, empty lesson bundle next to the bundle it is started from (else in the documents
 * folder) and opens its window.
 */
public class LBActionCreate extends AbstractAction implements ILBActionManager.ILBAction
{
    private static final Logger LOG = Logger.getLogger(LBActionCreate.class.getName());
    private final IResourceManagement mResources;

    public LBActionCreate(IResourceManagement rsm, IPerspectiveManager perspectiveManager, ILBActionManager lbManager)
    {
        // The action's name is the localized message.
        super(rsm.lookupMessage("LessonBundle.Action.Create"));
        mResources = rsm;
    }

    public Action getSwingAction()
    {
        return this;
    }

    public void actionPerformed(ActionEvent e)
    {
        LBContainer container = LBActionManager.getContainer(e);
        // The parent path of the current bundle is used, so the new bundle is created beside it.
        String folder = container != null ? container.getBundle().getParentPath()
                : PlatformManagement.getApplicationDocumentsFolder();
        try
        {
            createBundle(folder);
        }
        catch (FileManagementException ex)
        {
            // Only FileManagementException is caught; it is logged at SEVERE and no window opens.
            LOG.log(Level.SEVERE, "Unable to create a lesson bundle in " + folder, ex);
        }
    }

    /**
     * Makes the bundle folder, tells the views and shows its window.
     */
    public ILessonBundleFile createBundle(String folder) throws FileManagementException
    {
        IFile dir = FileManagementFactory.hostFileFactory(folder);
        // The localized new-bundle name is the base name; the returned file's full path, not the
        // base name, is used from here on.
        IFile created = dir.mkUniqueLessonBundle(mResources.lookupMessage("LessonBundle.NewBundleName"));
        // The cast relies on the host factory returning a lesson bundle file for the path of the
        // folder just made.
        ILessonBundleFile bundle = (ILessonBundleFile) FileManagementFactory.hostFileFactory(created.getFullPath());
        ILessonBundleFactory factory = LessonBundlePXFactory.getInstance();
        // When there is no refresh management, no view is told and only the window opens.
        if (factory.getLBFileRefreshMgmt() != null)
        {
            factory.getLBFileRefreshMgmt().sendEventFromLB("CREATE", bundle, null);
        }
        factory.getLessonBundleUI().showWindow(bundle);
        return bundle;
    }
}
