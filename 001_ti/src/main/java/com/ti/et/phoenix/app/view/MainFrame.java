package com.ti.et.phoenix.app.view;

import com.ti.et.framework.IPerspective;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.framework.TabbedPanePerspectiveManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The program's main window. It shows the workspaces (perspectives) of the child applications
 * as tabs, takes the menu bar of the workspace shown, and keeps its size, place and state in the
 * user properties from one run to the next.
 */
public class MainFrame extends JFrame implements PerspectiveChangeListener
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(MainFrame.class.getSimpleName());

    /** version of the window and docking layouts, saved with them */
    public static final int LAYOUT_VERSION = 1;

    /**
     * The window cannot be made smaller than this, except in handheld-only mode.
     */
    private static final Dimension MIN_FRAME_SIZE = new Dimension(800, 600);
    /**
     * Used when no bounds were saved or the saved bounds lie off the screen.
     */
    private static final Dimension DEFAULT_FRAME_SIZE = new Dimension(1024, 768);
    /**
     * Saved as "x,y,width,height", and written only while the window is in normal state.
     */
    private static final String PROP_BOUNDS = "mainFrame.bounds";
    /**
     * Saved as the extended-state integer; only the maximized state is restored.
     */
    private static final String PROP_STATE = "mainFrame.state";

    protected Application mApp;
    private IPerspectiveManager perspectiveManager;
    private ApplicationToolBar appToolBar;

    public MainFrame(Application app)
    {
        initialize(app);
    }

    protected void initialize(Application app)
    {
        mApp = app;
        perspectiveManager = new TabbedPanePerspectiveManager();
        perspectiveManager.addPerspectiveChangeListener(this);
        getContentPane().setLayout(new BorderLayout());
        setIconImage(app.getAppImageIcon());
        // Closing the window does nothing by itself; windowClosing hands it to the application's
        // closeApp.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                mApp.closeApp();
            }
        });
        setMinimumFrameSize();
        restoreBounds();
    }

    public IPerspectiveManager getPerspectiveManager()
    {
        return perspectiveManager;
    }

    public void initToolBars()
    {
        appToolBar = new ApplicationToolBar(mApp);
        appToolBar.init();
    }

    public ApplicationToolBar getAppToolBar()
    {
        return appToolBar;
    }

    /**
     * Adds the perspective of every child application, in the order they were loaded, and puts
     * the workspaces into the window.
     */
    public void addPerspectivesToMainFrame()
    {
        for (String name : mApp.getAppDelegateManager().getAppDelegates())
        {
            IApplication app = mApp.getAppDelegateManager().getDelegate(name);
            // The main application is skipped, as are children without a workspace.
            if (app != mApp && app.getPerspective() != null)
            {
                perspectiveManager.addPerspective(app.getPerspective());
            }
        }
        getContentPane().add(perspectiveManager.getPerspectiveComponent(), BorderLayout.CENTER);
    }

    /**
     * @return the panel beside the workspace tabs where applications put their global tools
     */
    public JPanel getGlobalToolBarPanel()
    {
        // The manager's global toolbar must be a JPanel, or this cast throws ClassCastException.
        return (JPanel) perspectiveManager.getGlobalToolBar();
    }

    /**
     * Shows the window with the given workspace, or the first one when that workspace is not
     * there.
     */
    public void initializePerspectiveManager(String perspectiveKey)
    {
        // A key for a workspace that was never added becomes null, and the manager then starts
        // with its first workspace.
        if (perspectiveKey == null || perspectiveManager.getPerspective(perspectiveKey) == null)
        {
            perspectiveKey = null;
        }
        perspectiveManager.initialize(perspectiveKey);
        setVisible(true);
        String state = UserPropertyManagement.getUserProperty(PROP_STATE);
        // Only a saved maximized state is applied; any other saved state opens the window in
        // normal state.
        if (state != null && Integer.parseInt(state) == Frame.MAXIMIZED_BOTH)
        {
            setExtendedState(Frame.MAXIMIZED_BOTH);
        }
        toFront();
    }

    public void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey)
    {
        IPerspective perspective = perspectiveManager.getPerspective(newPerspectiveKey);
        // An unknown key leaves the current menu bar in place.
        if (perspective != null)
        {
            setJMenuBar(perspective.getMenuBar());
            JComponent content = (JComponent) getContentPane();
            // After the menu bar swap, the content is laid out again in the space the new bar
            // leaves.
            content.revalidate();
            content.repaint();
        }
    }

    /**
     * In handheld-only mode the window may shrink to the size of the handheld.
     */
    public void setHandheldOnlyMode(boolean handheldOnly)
    {
        if (handheldOnly)
        {
            // Null removes the minimum size, so the window can shrink below 800 by 600.
            setMinimumSize(null);
        }
        else
        {
            setMinimumFrameSize();
        }
    }

    public void setMinimumFrameSize()
    {
        setMinimumSize(MIN_FRAME_SIZE);
    }

    private void restoreBounds()
    {
        Rectangle bounds = null;
        String saved = UserPropertyManagement.getUserProperty(PROP_BOUNDS);
        if (saved != null)
        {
            try
            {
                // Four comma-separated integers; for example "100,50,1024,768" gives x 100, y 50,
                // width 1024 and height 768.
                String[] parts = saved.split(",");
                bounds = new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
            }
            catch (RuntimeException e)
            {
                // Too few parts or a part that is not a number lands here, and the window falls
                // back to the default size.
                LOG.warning("Ignoring saved window bounds: " + saved);
            }
        }
        // Saved bounds are used only when they overlap this frame's screen, so bounds saved on a
        // screen that is gone give a centred default window.
        if (bounds != null && getGraphicsConfiguration().getBounds().intersects(bounds))
        {
            setBounds(bounds);
        }
        else
        {
            setSize(DEFAULT_FRAME_SIZE);
            setLocationRelativeTo(null);
        }
    }

    /**
     * Saves the window's place, size and state and the layout of the current workspace.
     */
    public void shutdown()
    {
        int state = getExtendedState();
        UserPropertyManagement.setUserProperty(PROP_STATE, Integer.toString(state));
        // Bounds are saved only in normal state, so a maximized window keeps its last normal
        // bounds for the next run.
        if (state == Frame.NORMAL)
        {
            Rectangle r = getBounds();
            UserPropertyManagement.setUserProperty(PROP_BOUNDS, r.x + "," + r.y + "," + r.width + "," + r.height);
        }
        perspectiveManager.shutdown();
    }

    public void close()
    {
        setVisible(false);
        dispose();
    }
}
