/*
 * Swing action that deletes the bundle of the view it came from. It turns the bundle into a
 * file-management file. It deletes through the recycle bin when the file's device reports one, and
 * otherwise removes everything recursively. It then closes the bundle's window and sends a DELETE
 * event to the refresh management. If deleting fails, the error is logged and the window and views
 * are left unchanged.
 */
package com.ti.et.lb.actions;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Deletes the lesson bundle it is started from, closes its window and tells the views.
 */
public class LBActionDelete extends AbstractAction implements ILBActionManager.ILBAction
{
    private static final Logger LOG = Logger.getLogger(LBActionDelete.class.getName());

    public LBActionDelete(IResourceManagement rsm, ILBActionManager lbManager)
    {
        super(rsm.lookupMessage("LessonBundle.Action.Delete"));
    }

    public Action getSwingAction()
    {
        return this;
    }

    public void actionPerformed(ActionEvent e)
    {
        LBContainer container = LBActionManager.getContainer(e);
        if (container == null)
        {
            // Started outside a bundle view, the action does nothing.
            return;
        }
        ILessonBundleFile bundle = container.getBundle();
        IFile file = LBActionManager.getFile(bundle);
        try
        {
            // With a recycle bin, one delete call handles the whole bundle; without one,
            // hardDelete removes each file for good.
            if (file.getDevice().createFromIDevice().isRecycleBinAvailable())
            {
                file.delete();
            }
            else
            {
                hardDelete(file);
            }
        }
        catch (FileManagementException ex)
        {
            LOG.log(Level.SEVERE, "Unable to delete " + bundle.getFullPath(), ex);
            // Returning here keeps the window open and sends no DELETE event.
            return;
        }
        // the bundle's window, also when the action came from the panel in it
        Window window = container instanceof Window ? (Window) container
                : container instanceof java.awt.Component ? javax.swing.SwingUtilities.getWindowAncestor((java.awt.Component) container) : null;
        // Only a window that is itself an LBContainer is disposed, so an ordinary frame that
        // merely holds a bundle panel stays open.
        if (window instanceof LBContainer)
        {
            window.dispose();
        }
        ILessonBundleFactory factory = LessonBundlePXFactory.getInstance();
        if (factory.getLBFileRefreshMgmt() != null)
        {
            // The event is sent after the window is gone and still carries the bundle object of
            // the deleted path.
            factory.getLBFileRefreshMgmt().sendEventFromLB("DELETE", bundle, null);
        }
    }

    /**
     * Where the computer has no recycle bin the bundle and all it holds go for good, children first.
     */
    private static void hardDelete(IFile file) throws FileManagementException
    {
        // The order is depth-first: for a bundle holding folder A that holds file x, x goes first,
        // then A, then the bundle.
        if (file.isFolder())
        {
            for (IFile child : file.listFiles(false, null))
            {
                hardDelete(child);
            }
        }
        file.hardDelete();
    }
}
