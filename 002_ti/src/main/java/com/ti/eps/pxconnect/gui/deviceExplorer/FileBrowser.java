/*
 * Shows a device's files as a folder tree on the left of a horizontal split pane, with one of two
 * file views on the right: a table "detail" view or a list view. init builds the tree and both
 * views. It registers both views as selection listeners of the tree, so the hidden view follows
 * the folder choice too. It also registers this panel as current-panel listener of the tree and
 * both views and relays their notices to its own CurrentPanelListeners. The divider position is
 * stored in user properties and restored at construction. Switching views carries the selected
 * rows and the divider position over.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.TitledPanel;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class FileBrowser extends TitledPanel implements CurrentPanelListener, IRefreshable {
    private static final long serialVersionUID = 1L;
    private static String USER_PROPERTY_SPLITTER_LOCATION = "FileBrowserSplitterLoc";
    private IPXDevice mDevice;
    private JSplitPane mSplitPane;
    private IFileView mCurrentView;
    private IFileView mListView;
    private IFileView mTableView;
    private TreePanel mTreePanel;
    private boolean mShowRoot;
    private DeviceExplorer mDeviceExplorer;

    private boolean isSaveToHHDialog = false;
    private JComponent mCurrentViewPanel;

    /**
     * Delegates with no icon; the next constructor then uses no explorer and the "DetailView"
     * name.
     */
    public FileBrowser(IPXDevice device, String title, boolean showRoot) {
        this(device, title, null, showRoot);
    }

    public FileBrowser(IPXDevice device, String title, Icon icon, boolean showRoot) {
        init(null, device, title, icon, showRoot, "DetailView");
    }

    public FileBrowser(DeviceExplorer deviceExplorer, IPXDevice device, String title, Icon icon, boolean showRoot, String viewName,
            boolean isSaveToHHDlg) {
        // Must be set before init, which passes it to the FileTable constructor; the field's false
        // initializer has already run by this point.
        this.isSaveToHHDialog = isSaveToHHDlg;
        init(deviceExplorer, device, title, icon, showRoot, viewName);
    }

    public FileBrowser(DeviceExplorer deviceExplorer, IPXDevice device, String title, Icon icon, boolean showRoot, String viewName) {
        init(deviceExplorer, device, title, icon, showRoot, viewName);
    }

    public void init(DeviceExplorer deviceExplorer, IPXDevice device, String title, Icon icon, boolean showRoot, String viewName) {
        mDeviceExplorer = deviceExplorer;
        mShowRoot = showRoot;
        mDevice = device;
        mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        mTreePanel = new TreePanel(this, mDevice, mShowRoot);
        mTreePanel.setName(mDevice.getTypeName());
        setName(mDevice.getTypeName());
        mSplitPane.setLeftComponent(mTreePanel);

        mTableView = new FileTable(this, mTreePanel, isSaveToHHDialog);
        mListView = new FileList(this, mTreePanel);
        // Only the exact name "DetailView" picks the table; any other non-null name picks the
        // list, and a null name throws.
        mCurrentView = viewName.equals("DetailView") ? mTableView : mListView;

        mTreePanel.addSelectionChangedListener(mTableView);
        mTreePanel.addSelectionChangedListener(mListView);
        // Both views must be JComponents, because they are cast here and again in switchToNewView.
        mCurrentViewPanel = (JComponent) mCurrentView;
        mSplitPane.setRightComponent(mCurrentViewPanel);
        setContentPane(mSplitPane);
        setTitle(title);
        setIcon(icon);
        // Runs after the split pane and the device are set, because the property key and the
        // divider need both.
        loadUserSettings();

        ((FileList) mListView).addCurrentPanelListener(this);
        mListView.selectView(false);

        ((FileTable) mTableView).addCurrentPanelListener(this);
        mTableView.selectView(false);

        mTreePanel.addCurrentPanelListener(this);
        mTreePanel.selectView(false);
    }

    public TreePanel getmTreePanel() {
        return mTreePanel;
    }

    public ISelectableView getTreePanel() {
        return mTreePanel;
    }

    /**
     * A PXDevice is replaced on every call by the app's currently connected device; any other
     * IPXDevice is returned as it was passed in.
     */
    public IPXDevice getDevice() {
        // A PXDevice reference is refreshed from the controlling PXConnectApp.
        if (mDevice instanceof PXDevice) {
            mDevice = PXConnectApp.getInstance().connectedDevice();
        }
        return mDevice;
    }

    public void selectFolderNode(String path) {
        mTreePanel.selectFolderNode(path);
    }

    public FileNode getSelectedFolderNode() {
        return mTreePanel.getSelectedFolderNode();
    }

    public void loadUserSettings() {
        // The key is the property name with the device separator appended, so devices with
        // different separators keep separate positions; 250 is used when none is stored.
        int pos = UserPropertyManagement.getInteger(USER_PROPERTY_SPLITTER_LOCATION + mDevice.getSeparator(), 250);
        mSplitPane.setDividerLocation(pos);
    }

    /**
     * Saves both views' settings, not only the visible one, and then the divider position.
     */
    public void persistUserSettings() {
        mListView.persistUserSettings();
        mTableView.persistUserSettings();
        UserPropertyManagement.setInteger(USER_PROPERTY_SPLITTER_LOCATION + mDevice.getSeparator(),
                mSplitPane.getDividerLocation());
    }

    public void switchToListView() {
        if (mCurrentView != mListView) {
            switchToNewView(mListView);
        }
    }

    public void switchToDetailView() {
        if (mCurrentView != mTableView) {
            switchToNewView(mTableView);
        }
    }

    public void refresh() {
        mTreePanel.refresh();
    }

    public IFileView getCurrentView() {
        return mCurrentView;
    }

    public JComponent getCurrentViewPanel() {
        return mCurrentViewPanel;
    }

    public IFileView getmListView() {
        return mListView;
    }

    public IFileView getmTableView() {
        return mTableView;
    }

    /**
     * Selection and divider position are read before the old view is removed. The divider is then
     * reapplied after the swap so the tree keeps its width. The selected row indices are copied
     * unchanged into the new view.
     */
    private synchronized void switchToNewView(IFileView newView) {
        int[] sel = mCurrentView.getSelectedRows();
        int pos = mSplitPane.getDividerLocation();
        mSplitPane.remove((JComponent) mCurrentView);
        // Read from the outgoing view; if it was the current panel, listeners are told below that
        // the new view now is.
        boolean isSelectedView = mCurrentView.isViewSelected();
        mCurrentView = newView;
        mCurrentView.setSelectedRows(sel);
        mSplitPane.setRightComponent((JComponent) mCurrentView);
        mSplitPane.setDividerLocation(pos);

        if (isSelectedView) {
            panelChanged(mCurrentView);
        }
    }

    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.CurrentPanelListener#panelChanged(com.ti.eps.pxconnect.gui.deviceExplorer.ISelectableView)
     */
    public void panelChanged(ISelectableView component) {
        fireCurrentPanelChanged(component);
    }

    /**
     * Does nothing for browsers built without an explorer, which the first two constructors do.
     */
    public void updateActionState() {
        if (null != mDeviceExplorer) {
            mDeviceExplorer.updateActionState();
        }
    }

    public void showTreePanel(boolean enable) {
        if (enable) {
            // Reopens to 250 only when the tree is nearly collapsed (under 10 pixels), so a wider
            // tree the user chose is kept.
            if (mSplitPane.getDividerLocation() < 10) {
                mSplitPane.setDividerLocation(250);
            }
        } else {
            if (mSplitPane.getDividerLocation() > 0) {
                // Hiding collapses the divider to 0 rather than removing the tree component.
                mSplitPane.setDividerLocation(0);
            }
        }
    }

    public void addCurrentViewListener(CurrentPanelListener listener) {
        listenerList.add(CurrentPanelListener.class, listener);
    }

    public void removeCurrentViewListener(CurrentPanelListener listener) {
        listenerList.remove(CurrentPanelListener.class, listener);
    }

    public DeviceExplorer getDeviceExplorer() {
        return mDeviceExplorer;
    }

    private void fireCurrentPanelChanged(ISelectableView component) {
        // Guaranteed to return a non-null array
        CurrentPanelListener[] listeners = listenerList.getListeners(CurrentPanelListener.class);

        // Notify the listeners first to last
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].panelChanged(component);
        }
    }

}
