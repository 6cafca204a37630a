/*
 * Offers one Swing action per file operation (open, copy, paste, delete, rename, new folder, new
 * lesson bundle, package lesson, send to handheld, select all) on whichever view was reported
 * last. Each action checks whether that view implements the matching capability interface and
 * allows the operation now, and only then calls it. A FileBrowser reports its current view through
 * panelChanged once addContextMenu has registered this object. That call deselects the previous
 * view and re-enables the actions. Call setDeviceFileBrowser before getMenuActions or
 * addContextMenu, because the Send to Handheld entry is left out of any menu built while no device
 * browser is set.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The actions on the files of the view last worked in, for the Content Explorer's menu and the
 * context menu of the file views (in the program's own window and in a host program).
 */
public class FileViewActions implements CurrentPanelListener
{
    private static final Logger LOG = Logger.getLogger(FileViewActions.class.getName());

    /** Where Send to Handheld sends to (its selected folder); none in a host program. */
    private FileBrowser mDeviceFileBrowser = null;
    /**
     * The view from the last panelChanged call. While it is null, update disables every action and
     * actionPerformed returns at once.
     */
    private ISelectableView mCurrentView = null;

    /**
     * The accelerator is the platform's menu shortcut modifier plus O (see the ViewAction
     * constructor).
     */
    private final Action mOpenAction = new ViewAction("Open", KeyEvent.VK_O) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof IOpenable && ((IOpenable) v).canOpen();
        }

        void run(ISelectableView v)
        {
            ((IOpenable) v).open();
        }
    };
    private final Action mCopyAction = new ViewAction("Copy", KeyEvent.VK_C) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof ICopyPasteable && ((ICopyPasteable) v).canCopy();
        }

        void run(ISelectableView v)
        {
            ((ICopyPasteable) v).copy();
        }
    };
    private final Action mPasteAction = new ViewAction("Paste", KeyEvent.VK_V) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof ICopyPasteable && ((ICopyPasteable) v).canPaste();
        }

        void run(ISelectableView v)
        {
            ((ICopyPasteable) v).paste();
        }
    };
    /**
     * Key 0 means no accelerator is set.
     */
    private final Action mDeleteAction = new ViewAction("Delete", 0) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof IDeletable && ((IDeletable) v).canDelete();
        }

        void run(ISelectableView v)
        {
            ((IDeletable) v).delete();
        }
    };
    private final Action mRenameAction = new ViewAction("Rename", 0) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            // Any file view enables Rename, even one that is not IRenameable. When a view
            // implements both interfaces, run calls IRenameable.rename, whatever that view's
            // canRename returned.
            return (v instanceof IRenameable && ((IRenameable) v).canRename()) || v instanceof IFileView;
        }

        void run(ISelectableView v)
        {
            if (v instanceof IRenameable)
                ((IRenameable) v).rename();
            else
                ((IFileView) v).rename();
        }
    };
    private final Action mNewFolderAction = new ViewAction("NewFolder", 0) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof ICreateFolderable && ((ICreateFolderable) v).canCreateFolder();
        }

        // A DeviceHierarchyException thrown here reaches actionPerformed, which shows it to the
        // user as an error.
        void run(ISelectableView v) throws DeviceHierarchyException
        {
            ((ICreateFolderable) v).createFolder();
        }
    };
    private final Action mNewLessonBundleAction = new ViewAction("NewLessonBundle", 0) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof ICreateFolderable && ((ICreateFolderable) v).canCreateLessonBundle();
        }

        void run(ISelectableView v) throws DeviceHierarchyException
        {
            ((ICreateFolderable) v).createLessonBundle();
        }
    };
    private final Action mPackageLessonAction = new ViewAction("PackageLessonBundle", 0) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof ICreateFolderable && ((ICreateFolderable) v).canPackageLesson();
        }

        void run(ISelectableView v)
        {
            ((ICreateFolderable) v).packageLesson();
        }
    };
    private final Action mSendToHandheldAction = new ViewAction("SendToHandheld", 0) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof ISendToHandheld && ((ISendToHandheld) v).canSendToHandheld();
        }

        void run(ISelectableView v)
        {
            // The target is the file of the device browser's selected folder. It is null when no
            // device browser is set or no folder is selected. The browser itself is passed as the
            // view to refresh afterwards.
            IPXFile target = mDeviceFileBrowser == null || mDeviceFileBrowser.getSelectedFolderNode() == null ? null
                    : mDeviceFileBrowser.getSelectedFolderNode().getFile();
            ((ISendToHandheld) v).sendToHandheld(target, mDeviceFileBrowser);
        }
    };
    private final Action mSelectAllAction = new ViewAction("SelectAll", KeyEvent.VK_A) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            // Select All needs only a file view; it has no further condition.
            return v instanceof IFileView;
        }

        void run(ISelectableView v)
        {
            ((IFileView) v).selectAll();
        }
    };

    /**
     * Menus built before this call have no Send to Handheld entry, because getMenuActions reads
     * the field at build time.
     */
    void setDeviceFileBrowser(FileBrowser deviceFileBrowser)
    {
        mDeviceFileBrowser = deviceFileBrowser;
    }

    public Action getOpenAction()
    {
        return mOpenAction;
    }

    public Action getRenameAction()
    {
        return mRenameAction;
    }

    public Action getSelectAllAction()
    {
        return mSelectAllAction;
    }

    /** The actions in menu order, null between groups. */
    Action[] getMenuActions()
    {
        // Example: with no device browser the array starts Open, null, null, Copy. addContextMenu
        // adds a separator for the first null and skips the second because the last item is
        // already a separator, so only one separator shows.
        return new Action[] { mOpenAction, mDeviceFileBrowser == null ? null : mSendToHandheldAction, null, mCopyAction,
                mPasteAction, mDeleteAction, mRenameAction, mSelectAllAction, null, mNewFolderAction, mNewLessonBundleAction,
                mPackageLessonAction };
    }

    /**
     * Gives the browser's tree, table and list the context menu of these actions (the views show
     * it on a right click).
     */
    public void addContextMenu(FileBrowser browser)
    {
        final JPopupMenu menu = new JPopupMenu();
        // A null adds a separator only after at least one item and never after another separator.
        // This avoids a leading separator or two in a row.
        for (Action a : getMenuActions())
            if (a != null)
                menu.add(a);
            else if (menu.getComponentCount() > 0 && !(menu.getComponent(menu.getComponentCount() - 1) instanceof JPopupMenu.Separator))
                menu.addSeparator();
        // the actions follow the view's selection as the menu opens: in a host program no Content
        // Explorer updates them as the selection changes
        menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                update();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
        // All three views are cast to JComponent, so each getter must return a Swing component.
        // The same single menu instance is shared by all three.
        for (Object view : new Object[] { browser.getmTreePanel(), browser.getmTableView(), browser.getmListView() }) {
            ((JComponent) view).setComponentPopupMenu(menu);
            inheritPopupMenu((JComponent) view);
        }
        // After this registration, the browser's view changes reach panelChanged, which keeps
        // mCurrentView and the enabled states current.
        browser.addCurrentViewListener(this);
    }

    /** Where the popup trigger comes on press (as here), the view's inner table or list shows the menu. */
    private static void inheritPopupMenu(JComponent c)
    {
        // Recurses through every descendant present at call time, so a right click on any nested
        // component falls back to the view's menu.
        for (java.awt.Component child : c.getComponents())
            if (child instanceof JComponent) {
                ((JComponent) child).setInheritsPopupMenu(true);
                inheritPopupMenu((JComponent) child);
            }
    }

    public void panelChanged(ISelectableView component)
    {
        // The old view is deselected only when a different view takes over. Reporting the same
        // view again leaves it selected.
        if (mCurrentView != null && mCurrentView != component)
            mCurrentView.selectView(false);
        mCurrentView = component;
        update();
    }

    /**
     * Enables the actions that the current view allows now.
     */
    public void update()
    {
        // All ten actions are updated, including Send to Handheld when it is not in any menu.
        for (Action a : new Action[] { mOpenAction, mCopyAction, mPasteAction, mDeleteAction, mRenameAction, mNewFolderAction,
                mNewLessonBundleAction, mPackageLessonAction, mSendToHandheldAction, mSelectAllAction })
            ((ViewAction) a).update();
    }

    private static String name(String id)
    {
        // Example: id "Open" looks up the resource key "Action.Open.Name".
        return ResourceManagement.getString("Action." + id + ".Name");
    }

    /**
     * An action on the current view, enabled when that view allows it.
     */
    private abstract class ViewAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        ViewAction(String id, int key)
        {
            super(name(id));
            // On platforms where the menu shortcut is Command rather than Control, the accelerator
            // follows that modifier.
            if (key != 0)
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        abstract boolean can(ISelectableView v);

        abstract void run(ISelectableView v) throws DeviceHierarchyException;

        void update()
        {
            // Disabled whenever no view has been reported yet.
            setEnabled(mCurrentView != null && can(mCurrentView));
        }

        public void actionPerformed(ActionEvent e)
        {
            // can is checked again because the view's state may have changed since the last
            // update, for example when the action is invoked through its accelerator.
            if (mCurrentView == null || !can(mCurrentView))
                return;
            try {
                run(mCurrentView);
            } catch (DeviceHierarchyException ex) {
                // A refusal by the folder rules is logged at INFO level, not as a failure.
                LOG.log(Level.INFO, "Refused by the handheld's folder rules", ex);
                // The exception's message is used as a resource key to look up the text shown to
                // the user.
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString(ex.getMessage()));
            }
            // Refreshes every action after the operation, so changes such as Paste becoming
            // allowed after Copy show at once.
            update();
        }
    }
}
