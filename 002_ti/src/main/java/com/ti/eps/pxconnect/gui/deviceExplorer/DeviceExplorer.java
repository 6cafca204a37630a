package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * The Content Explorer tab: the computer's files above the selected handheld's files, and the
 * actions on the files of the view last worked in.
 */
public class DeviceExplorer extends JPanel implements IMenuItemProvider, CurrentPanelListener
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(DeviceExplorer.class.getName());
    private static final String USER_PROPERTY_SPLITTER = "DeviceExplorerSplitterLoc";
    private static DeviceExplorer sInstance = null;

    private final MainFrame mMainFrame;
    private final FileBrowser mComputerFileBrowser;
    private final FileBrowser mDeviceFileBrowser;
    private final JSplitPane mSplitPane;
    private ISelectableView mCurrentView = null;
    private final JMenu mMenu;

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
            IPXFile target = mDeviceFileBrowser.getSelectedFolderNode() == null ? null
                    : mDeviceFileBrowser.getSelectedFolderNode().getFile();
            ((ISendToHandheld) v).sendToHandheld(target, mDeviceFileBrowser);
        }
    };
    private final Action mSelectAllAction = new ViewAction("SelectAll", KeyEvent.VK_A) {
        private static final long serialVersionUID = 1L;

        boolean can(ISelectableView v)
        {
            return v instanceof IFileView;
        }

        void run(ISelectableView v)
        {
            ((IFileView) v).selectAll();
        }
    };
    private final Action mRefreshAction = new AbstractAction(name("Refresh")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            refresh();
        }
    };

    private final Action mListViewAction = new AbstractAction(name("ListView")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            mComputerFileBrowser.switchToListView();
            mDeviceFileBrowser.switchToListView();
        }
    };
    private final Action mDetailViewAction = new AbstractAction(name("DetailView")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            mComputerFileBrowser.switchToDetailView();
            mDeviceFileBrowser.switchToDetailView();
        }
    };

    public DeviceExplorer(MainFrame mainFrame)
    {
        super(new BorderLayout());
        sInstance = this;
        mMainFrame = mainFrame;
        mComputerFileBrowser = new FileBrowser(this, PXHost.getInstance(), ResourceManagement.getString("ComputerFileBrowser.Title"),
                UIUtilities.createImageIcon("computer16.png"), true, "DetailView");
        mDeviceFileBrowser = new FileBrowser(this, PXConnectApp.getInstance().connectedDevice(),
                ResourceManagement.getString("HandheldFileBrowser.Title"), UIUtilities.createImageIcon("phxDevice16.png"), true,
                "DetailView");
        mComputerFileBrowser.addCurrentViewListener(this);
        mDeviceFileBrowser.addCurrentViewListener(this);
        mSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mComputerFileBrowser, mDeviceFileBrowser);
        mSplitPane.setResizeWeight(0.5);
        add(mSplitPane, BorderLayout.CENTER);
        mMenu = new JMenu(ResourceManagement.getString("Menu.Explorer.Name"));
        for (Action a : new Action[] { mOpenAction, mSendToHandheldAction, null, mCopyAction, mPasteAction, mDeleteAction,
                mRenameAction, mSelectAllAction, null, mNewFolderAction, mNewLessonBundleAction, mPackageLessonAction, null,
                mListViewAction, mDetailViewAction, mRefreshAction }) {
            if (a == null)
                mMenu.addSeparator();
            else
                mMenu.add(a);
        }
        updateActionState();
    }

    public static DeviceExplorer getInstance()
    {
        return sInstance;
    }

    public JFrame getMainFrame()
    {
        return mMainFrame;
    }

    public FileBrowser getComputerFileBrowser()
    {
        return mComputerFileBrowser;
    }

    public FileBrowser getDeviceFileBrowser()
    {
        return mDeviceFileBrowser;
    }

    public Action getOpenAction()
    {
        return mOpenAction;
    }

    public Action getRenameAction()
    {
        return mRenameAction;
    }

    public Action getRefreshAction()
    {
        return mRefreshAction;
    }

    public Action getSelectAllAction()
    {
        return mSelectAllAction;
    }

    public void refresh()
    {
        mComputerFileBrowser.refresh();
        mDeviceFileBrowser.refresh();
        updateActionState();
    }

    public void persistUserSettings()
    {
        mComputerFileBrowser.persistUserSettings();
        mDeviceFileBrowser.persistUserSettings();
    }

    public void panelChanged(ISelectableView component)
    {
        if (mCurrentView != null && mCurrentView != component)
            mCurrentView.selectView(false);
        mCurrentView = component;
        updateActionState();
    }

    /**
     * Enables the actions that the current view allows now.
     */
    public void updateActionState()
    {
        for (Action a : new Action[] { mOpenAction, mCopyAction, mPasteAction, mDeleteAction, mRenameAction, mNewFolderAction,
                mNewLessonBundleAction, mPackageLessonAction, mSendToHandheldAction, mSelectAllAction })
            ((ViewAction) a).update();
    }

    public void addMenuItems(JMenuBar menuBar)
    {
        if (menuBar != null && indexOf(menuBar) < 0)
            menuBar.add(mMenu, Math.min(1, menuBar.getMenuCount()));
        if (menuBar != null)
            menuBar.revalidate();
    }

    public void removeMenuItems(JMenuBar menuBar)
    {
        if (menuBar != null && indexOf(menuBar) >= 0) {
            menuBar.remove(mMenu);
            menuBar.revalidate();
            menuBar.repaint();
        }
    }

    private int indexOf(JMenuBar menuBar)
    {
        for (int i = 0; i < menuBar.getMenuCount(); i++)
            if (menuBar.getMenu(i) == mMenu)
                return i;
        return -1;
    }

    private static String name(String id)
    {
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
            if (key != 0)
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        abstract boolean can(ISelectableView v);

        abstract void run(ISelectableView v) throws DeviceHierarchyException;

        void update()
        {
            setEnabled(mCurrentView != null && can(mCurrentView));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (mCurrentView == null || !can(mCurrentView))
                return;
            try {
                run(mCurrentView);
            } catch (DeviceHierarchyException ex) {
                LOG.log(Level.INFO, "Refused by the handheld's folder rules", ex);
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString(ex.getMessage()));
            }
            updateActionState();
        }
    }
}
