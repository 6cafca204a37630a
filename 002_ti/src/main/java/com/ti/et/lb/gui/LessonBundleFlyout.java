/*
 * Keeps one shared flyout dialog, reached through getInstance, that shows the file names of a
 * bundle and is reused between calls. getFlyout refills the list and sets the dialog's size and
 * place each time it is called. The dialog is built again only when the owning window changes. The
 * hide methods and the focus and visibility checks all act on that one dialog, and they treat a
 * dialog that was never built as hidden.
 */
package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The small window that lists a bundle's files next to the bundle in a file view.
 */
public class LessonBundleFlyout
{
    private static final Logger LOG = Logger.getLogger(LessonBundleFlyout.class.getName());
    private static LessonBundleFlyout sInstance = null;

    private ILessonBundleFactory mFactory = null;
    private JDialog mDialog = null;
    /**
     * Holds only file names as strings. The list shows this model, so clearing and refilling it
     * also updates a flyout that is already open.
     */
    private final DefaultListModel mFiles = new DefaultListModel();
    private final JList mList = new JList(mFiles);

    public static synchronized LessonBundleFlyout getInstance()
    {
        if (sInstance == null)
            sInstance = new LessonBundleFlyout();
        return sInstance;
    }

    public void configure(ILessonBundleFactory factory)
    {
        mFactory = factory;
    }

    /**
     * The flyout filled with the bundle's files, placed below the component.
     */
    public JDialog getFlyout(Component locationComponent, ILessonBundleFile lb)
    {
        // A null component, or one not yet in a window, gives a null owner.
        Window owner = locationComponent == null ? null : SwingUtilities.getWindowAncestor(locationComponent);
        // The dialog is tied to its owner, so asking for the flyout under another window disposes
        // of the old dialog and builds a new one around the same list.
        if (mDialog == null || mDialog.getOwner() != owner) {
            if (mDialog != null)
                mDialog.dispose();
            mDialog = new JDialog(owner);
            mDialog.setName("LessonBundleFlyout");
            mDialog.setUndecorated(true);
            // Not focusable, so showing the flyout does not take focus away from the view it pops
            // up over.
            mDialog.setFocusableWindowState(false);
            JScrollPane scroll = new JScrollPane(mList);
            scroll.setBorder(BorderFactory.createEtchedBorder());
            mDialog.getContentPane().add(scroll);
        }
        mFiles.clear();
        try {
            // Uses the LessonBundleUtil singleton. If the listing fails, the error is logged and
            // the list stays empty.
            for (File f : LessonBundleUtil.getInstance().getBundleFileList(lb.getFullPath()))
                mFiles.addElement(f.getName());
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot list " + lb.getFullPath(), e);
        }
        // Height is 24 plus 18 per name, with an empty list counted as one row, capped at 300. For
        // example, 5 files give 24 + 90 = 114, and 20 files give 384, which is cut to 300.
        mDialog.setSize(220, Math.min(300, 24 + 18 * Math.max(1, mFiles.size())));
        if (locationComponent != null && locationComponent.isShowing()) {
            Point p = locationComponent.getLocationOnScreen();
            // Placed 20 pixels right of the component and at most 40 pixels below its top; a
            // 25-pixel-high row puts it 25 below. A component that is not showing keeps the
            // dialog's earlier location.
            mDialog.setLocation(p.x + 20, p.y + Math.min(locationComponent.getHeight(), 40));
        }
        return mDialog;
    }

    public void hideFlyout()
    {
        // Leaves a focused flyout open, so only hideFlyoutRegardlessFocus closes it then.
        if (!isFlyoutHasFocus())
            hideFlyoutRegardlessFocus();
    }

    public void hideFlyoutRegardlessFocus()
    {
        if (mDialog != null)
            mDialog.setVisible(false);
    }

    public void bringToFrontFlyout()
    {
        if (isFlyoutVisible())
            mDialog.toFront();
    }

    public boolean isFlyoutHasFocus()
    {
        return mDialog != null && mDialog.isFocused();
    }

    public boolean isFlyoutVisible()
    {
        return mDialog != null && mDialog.isVisible();
    }
}
