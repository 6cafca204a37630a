/*
 * Builds the explorer tab: a vertical split with a browser of the computer's files above a browser
 * of the connected handheld's files. Both browsers share one FileViewActions, which supplies their
 * context menus and most of the tab's menu. The constructor stores itself in a static field and
 * registers for selected-device changes, which refresh the handheld browser on the Swing event
 * thread. panelChanged tells the actions which view is current, and updateActionState asks them to
 * work out their enabled state again. The tab's menu goes into and out of the menu bar through the
 * IMenuItemProvider methods.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The Content Explorer tab: the computer's files above the selected handheld's files, and the
 * actions on the files of the view last worked in.
 */
public class DeviceExplorer extends JPanel implements IMenuItemProvider, CurrentPanelListener, AppSelectedDeviceChangedListener
{
    private static final long serialVersionUID = 1L;
    private static final String USER_PROPERTY_SPLITTER = "DeviceExplorerSplitterLoc";
    private static DeviceExplorer sInstance = null;

    private final MainFrame mMainFrame;
    private final FileBrowser mComputerFileBrowser;
    private final FileBrowser mDeviceFileBrowser;
    private final JSplitPane mSplitPane;
    private final FileViewActions mActions = new FileViewActions();
    private final JMenu mMenu;

    /**
     * Refresh reloads both browsers and then re-evaluates the action state, all through refresh().
     */
    private final Action mRefreshAction = new AbstractAction(name("Refresh")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            refresh();
        }
    };

    /**
     * List and detail view are applied to both browsers together, so the two panes always show the
     * same kind of view.
     */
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
        // getInstance returns null until an explorer is constructed, and afterwards the most
        // recently built one.
        sInstance = this;
        mMainFrame = mainFrame;
        mComputerFileBrowser = new FileBrowser(this, PXHost.getInstance(), ResourceManagement.getString("ComputerFileBrowser.Title"),
                UIUtilities.createImageIcon("computer16.png"), true, "DetailView");
        // The handheld browser is given whichever device is connected at the time of construction.
        mDeviceFileBrowser = new FileBrowser(this, PXConnectApp.getInstance().connectedDevice(),
                ResourceManagement.getString("HandheldFileBrowser.Title"), UIUtilities.createImageIcon("phxDevice16.png"), true,
                "DetailView");
        mActions.setDeviceFileBrowser(mDeviceFileBrowser);
        // Both browsers get the shared context menu, so a right-click in either offers the same
        // actions.
        mActions.addContextMenu(mComputerFileBrowser);
        mActions.addContextMenu(mDeviceFileBrowser);
        mSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mComputerFileBrowser, mDeviceFileBrowser);
        // A weight of 0.5 shares any extra height equally between the two browsers.
        mSplitPane.setResizeWeight(0.5);
        add(mSplitPane, BorderLayout.CENTER);
        mMenu = new JMenu(ResourceManagement.getString("Menu.Explorer.Name"));
        // The actions are copied into a new ArrayList because Arrays.asList returns a fixed-size
        // list, on which the addAll below would fail.
        java.util.List<Action> items = new java.util.ArrayList<Action>(java.util.Arrays.asList(mActions.getMenuActions()));
        // The null entry becomes a separator in the loop below, placed between the file actions
        // and the view and refresh items.
        items.addAll(java.util.Arrays.asList(null, mListViewAction, mDetailViewAction, mRefreshAction));
        for (Action a : items) {
            if (a == null)
                mMenu.addSeparator();
            else
                mMenu.add(a);
        }
        // Sets the enabled state of the actions before the menu is first shown.
        updateActionState();
        PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
    }

    /**
     * Another handheld is selected (also one that came back after a restart): its files are shown.
     */
    public void appSelectedDeviceChanged()
    {
        // Listener calls may arrive on any thread, so the work is posted to the Swing event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // a handheld that is there (the stand-in for none has no node)
                PXDevice device = PXConnectApp.getInstance().connectedDevice();
                // If the device has no node ID or does not respond, the browser and the actions
                // are left as they are.
                if (device.getINodeID() != null && !device.isNonResponsive()) {
                    mDeviceFileBrowser.refresh();
                    updateActionState();
                }
            }
        });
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
        return mActions.getOpenAction();
    }

    public Action getRenameAction()
    {
        return mActions.getRenameAction();
    }

    public Action getRefreshAction()
    {
        return mRefreshAction;
    }

    public Action getSelectAllAction()
    {
        return mActions.getSelectAllAction();
    }

    public void refresh()
    {
        mComputerFileBrowser.refresh();
        mDeviceFileBrowser.refresh();
        // Action state is re-evaluated after both browsers have reloaded.
        updateActionState();
    }

    public void persistUserSettings()
    {
        mComputerFileBrowser.persistUserSettings();
        mDeviceFileBrowser.persistUserSettings();
    }

    public void panelChanged(ISelectableView component)
    {
        mActions.panelChanged(component);
    }

    /**
     * Enables the actions that the current view allows now.
     */
    public void updateActionState()
    {
        mActions.update();
    }

    public void addMenuItems(JMenuBar menuBar)
    {
        // The menu is added only when it is not already in the bar. It goes at index 1, right
        // after the first menu, or at 0 when the bar is empty; with File and Help present, it
        // lands between them.
        if (menuBar != null && indexOf(menuBar) < 0)
            menuBar.add(mMenu, Math.min(1, menuBar.getMenuCount()));
        if (menuBar != null)
            menuBar.revalidate();
    }

    public void removeMenuItems(JMenuBar menuBar)
    {
        // Only a bar that contains the menu is changed. revalidate and repaint make the removal
        // visible.
        if (menuBar != null && indexOf(menuBar) >= 0) {
            menuBar.remove(mMenu);
            menuBar.revalidate();
            menuBar.repaint();
        }
    }

    private int indexOf(JMenuBar menuBar)
    {
        // Compares by identity to find this exact menu instance; -1 means it is not in the bar.
        for (int i = 0; i < menuBar.getMenuCount(); i++)
            if (menuBar.getMenu(i) == mMenu)
                return i;
        return -1;
    }

    private static String name(String id)
    {
        // Builds the resource key Action.<id>.Name; for example, "Refresh" becomes
        // Action.Refresh.Name.
        return ResourceManagement.getString("Action." + id + ".Name");
    }

}
