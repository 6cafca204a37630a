package com.ti.et.myfilesws.view;

import com.jidesoft.docking.DockableFrame;
import com.ti.eps.pxconnect.app.FilterByListener;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileViewActions;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.framework.AbstractPerspective;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByNspireOnlyAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByShowAllAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The Content workspace of the teacher and classroom editions (MYFILES_PERSPECTIVE): the places on
 * the left; on the right the handheld connection program's file view of the place chosen (the
 * computer or the connected handhelds) or, for the web content, the download of the activities and
 * files chosen in the places. The files selected in the place shown are those the workspace's
 * actions work on (MyFilesFocusManager).
 */
public class MyFilesPerspective extends AbstractPerspective implements FilterByListener
{
    /**
     * Only the web card has a fixed name; the other two cards are named by the localized place
     * titles.
     */
    private static final String WEB_CARD = "web";

    private final MyFilesApplication mApp;
    /**
     * These titles serve as tree node names and as card keys, and the selected place is matched to
     * them by equals. They must differ, because the computer is tested first.
     */
    private String mComputer;
    private String mHandhelds;
    private FileBrowser mComputerBrowser;
    private FileBrowser mHandheldBrowser;
    private final CardLayout mCards = new CardLayout();
    private final JPanel mPlaceView = new JPanel(mCards);
    private JPanel mContent;
    private JMenuBar mMenuBar;

    public MyFilesPerspective(MyFilesApplication app)
    {
        mApp = app;
        setKey(Application.MYFILES_PERSPECTIVE);
        setDisplayName(app.getResourceManager().lookupMessage("action.myfilesPerspective.text"));
        setDescription(app.getResourceManager().lookupMessage("action.myfilesPerspective.desc"));
    }

    public void init()
    {
        mComputer = mApp.getResourceManager().lookupMessage("gadget.myComputer.title");
        mHandhelds = mApp.getResourceManager().lookupMessage("gadget.myHandheld.title");
        // views built as the documents toolbox's files panel builds its own (PXConnectExternalAPI.init),
        // whose selection changes are told here
        mComputerBrowser = new FileBrowser(null, PXHost.getInstance(), mComputer, null, true, "DetailView") {
            private static final long serialVersionUID = 1L;

            public void updateActionState()
            {
                // Runs on every selection change in the view, also while the views are built;
                // selectionChanged ignores it until the handheld view exists.
                selectionChanged();
            }
        };
        // built as the documents toolbox's views are, before messages reach the user
        // (PXConnectExternalAPI.init): with no handheld at start, its first listing says nothing
        IUserInfoAndPrompt prompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
        // The prompt is cleared so that the handheld view's first listing shows no message; it is
        // put back just after.
        PXConnectApp.getInstance().setUserInfoAndPrompt(null);
        mHandheldBrowser = new FileBrowser2(PXConnectApp.getInstance().connectedDevice(), mHandhelds,
                PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController()) {
            private static final long serialVersionUID = 1L;

            public void updateActionState()
            {
                selectionChanged();
            }
        };
        PXConnectApp.getInstance().setUserInfoAndPrompt(prompt);
        // One shared action set gives both views their context menus.
        FileViewActions viewActions = new FileViewActions();
        viewActions.addContextMenu(mComputerBrowser);
        viewActions.addContextMenu(mHandheldBrowser);
        // The cards are keyed by the same titles as the tree nodes, so the selected place can be
        // used directly as the card name.
        mPlaceView.add(mComputerBrowser, mComputer);
        mPlaceView.add(mHandheldBrowser, mHandhelds);
        JPanel web = new JPanel(new FlowLayout(FlowLayout.LEFT));
        web.add(new JButton(mApp.getActionManager().getAction(MyFilesApplication.DOWNLOAD_SELECTED)));
        mPlaceView.add(web, WEB_CARD);

        final MyFilesLeftViewer places = mApp.getLeftViewer();
        // The computer goes in first, so row 0 selected below is the computer.
        places.addPlace(mComputer);
        places.addPlace(mHandhelds);
        places.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                Object place = places.getSelectedPlace();
                // Anything else, whether a web location, activity, web file or nothing at all,
                // shows the web card.
                FileBrowser shown = mComputer.equals(place) ? mComputerBrowser : mHandhelds.equals(place) ? mHandheldBrowser : null;
                mCards.show(mPlaceView, shown != null ? (String) place : WEB_CARD);
                if (shown != null)
                {
                    // the view shown takes the focus: the shared copy and paste act on the view that has it
                    shown.getCurrentView().selectView(true);
                }
                // The selection is worked out again after the switch, so the actions follow the
                // place now shown.
                selectionChanged();
            }
        });
        // Selecting row 0 fires the listener, so at start the computer view is shown and focused
        // and the actions are set.
        places.setSelectionRow(0);
        // Links are read after the fixed places, so web locations come below them.
        places.getMyLinksManager().readLinks(places);

        mContent = new JPanel(new BorderLayout());
        mContent.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(places), mPlaceView), BorderLayout.CENTER);
        mMenuBar = createMenuBar();
        // Filter changes made in either workspace refresh these views.
        PXConnectApp.getInstance().addFilterByListener(this);
        // the errors of the workspace's copies, sends and downloads reach the user
        FileManagementUIWrapper.getInstance().addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener()
        {
            public void errorOccurred(IStatus status)
            {
                // The error of the status is turned into a message through the connection
                // program's resources.
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString(status.getError()));
            }
        });
        setLoaded(true);
    }

    private JMenuBar createMenuBar()
    {
        IResourceManagement rm = mApp.getResourceManager();
        IActionManager actions = mApp.getActionManager();
        JMenuBar menuBar = new JMenuBar();

        JTIMenu fileMenu = new JTIMenu(rm, "menu.file");
        // Send To Class is in the menu only in the classroom edition.
        if (ProductConfig.isClassroomEdition())
        {
            fileMenu.add(new JTIMenuItem(actions.getAction("action.navigatorws.file.sendToClass")));
        }
        fileMenu.add(new JTIMenuItem(actions.getAction(NavigatorApplication.SEND_TO_HAND_HELD)));
        fileMenu.add(new JTIMenuItem(actions.getAction(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL)));
        menuBar.add(fileMenu);

        JTIMenu viewMenu = new JTIMenu(rm, "menu.view");
        JTIMenu filterByMenu = new JTIMenu(rm, "action.contentPane.filterBy");
        final JRadioButtonMenuItem supportedOnly = new JRadioButtonMenuItem(actions.getAction("action.myfiles.contentPane.filterBy.submenu.showTINspireOnly"));
        final JRadioButtonMenuItem showAll = new JRadioButtonMenuItem(actions.getAction("action.myfiles.contentPane.filterBy.submenu.showAll"));
        filterByMenu.add(supportedOnly);
        filterByMenu.add(showAll);
        // The radio items are in no button group. Their checks are set from the shared flag each
        // time the menu opens, so a change made in the other workspace shows here.
        filterByMenu.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                supportedOnly.setSelected(((FilterByNspireOnlyAction) supportedOnly.getAction()).isSelected());
                showAll.setSelected(((FilterByShowAllAction) showAll.getAction()).isSelected());
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });
        viewMenu.add(filterByMenu);
        menuBar.add(viewMenu);

        // the workspaces, as the Documents workspace's Window menu lists them
        JTIMenu windowMenu = new JTIMenu(rm, "menu.window");
        String[] workspaces = ProductConfig.isClassroomEdition()
                ? new String[] { "action.myfilesPerspective", "action.classPerspective", "action.nspirePerspective",
                        "action.reviewPerspective", "action.portfolioPerspective" }
                : new String[] { "action.myfilesPerspective", "action.nspirePerspective" };
        for (String workspace : workspaces)
        {
            // The workspace actions come from the parent application's action manager, not this
            // one's.
            windowMenu.add(new JTIMenuItem(mApp.getParentApp().getActionManager().getAction(workspace)));
        }
        menuBar.add(windowMenu);
        return menuBar;
    }

    /**
     * The files selected in the place shown become the workspace's selection; Send To Class
     * follows it while a class runs, Send to Connected Handhelds and Save to Transfer Tool outside one.
     */
    private void selectionChanged()
    {
        // Reached from the views' updateActionState while they are still being built.
        if (mHandheldBrowser == null)
        {
            return; // the views are still being made
        }
        Object place = mApp.getLeftViewer().getSelectedPlace();
        // Web files are used for any other place, so a bare web location gives an empty selection.
        IFile[] files = mComputer.equals(place) ? selectedFiles(mComputerBrowser)
                : mHandhelds.equals(place) ? selectedFiles(mHandheldBrowser) : mApp.getLeftViewer().getSelectedWebFiles();
        ((MyFilesFocusManager) mApp.getFocusManager()).setSelectedFiles(files);
        SendSelectedFilesAction sendToClass = (SendSelectedFilesAction) mApp.getActionManager().getAction("action.navigatorws.file.sendToClass");
        // Send To Class is set here from its own check, which also requires an open session.
        sendToClass.setEnabled(sendToClass.checkForValidSelectionAndSession());
        // their menu items take the state the actions work out from the selection
        for (String action : new String[] { NavigatorApplication.SEND_TO_HAND_HELD, NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL })
        {
            mApp.getActionManager().getAction(action).setEnabled(mApp.getActionManager().getAction(action).isEnabled());
        }
    }

    private static IFile[] selectedFiles(FileBrowser browser)
    {
        // The array keeps the view's length and order, and each file is converted through the file
        // management.
        IPXFile[] selected = browser.getCurrentView().getSelectedFiles();
        IFile[] files = new IFile[selected.length];
        for (int i = 0; i < selected.length; i++)
        {
            files[i] = FileManagementFactory.getFileManagement().createFromIPXFile(selected[i]);
        }
        return files;
    }

    /**
     * The file views list the files again (files changed, the filter changed, the workspace shown).
     */
    public void refreshViews()
    {
        // May be called before init, for instance by activate or a file change; it does nothing
        // until the views exist.
        if (mHandheldBrowser == null)
        {
            return;
        }
        mComputerBrowser.refresh();
        // as the files panel does: no handheld selected has no files to list
        if (!PXConnectApp.getInstance().connectedDevice().isDummyNonResponsiveDevice())
        {
            mHandheldBrowser.refresh();
        }
    }

    public void filterUpdated(ActionEvent e)
    {
        // The refresh is queued on the event thread and runs after the sender of the event has
        // finished.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                refreshViews();
            }
        });
    }

    public boolean canSwitchPerspective()
    {
        return true;
    }

    /** The workspace keeps no layout of its own. */
    public void load()
    {
    }

    public void save()
    {
    }

    public void reset()
    {
    }

    public boolean activate()
    {
        // Files may have changed while another workspace was shown, so the views list again on
        // every activation.
        refreshViews();
        return true;
    }

    public boolean deactivate()
    {
        return true;
    }

    public void setLastFocusedWindowInPerspective(DocController controller)
    {
    }

    public JComponent getContent()
    {
        return mContent;
    }

    public JMenuBar getMenuBar()
    {
        return mMenuBar;
    }

    public JComponent getToolBar()
    {
        return null;
    }

    public JComponent getPanel(String key)
    {
        return null;
    }

    public JComponent getWorkingArea()
    {
        return mPlaceView;
    }

    public DockableFrame getLeftPanel()
    {
        return null;
    }

    public void navigatePerspective(int direction)
    {
    }
}
