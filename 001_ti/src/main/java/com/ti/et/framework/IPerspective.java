package com.ti.et.framework;

import com.jidesoft.docking.DockableFrame;
import com.ti.et.phoenix.document.controller.DocController;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * A workspace of the main window: its content, menu bar and tool bar, shown by the perspective
 * manager one at a time, with a layout that is loaded, saved and reset.
 */
public interface IPerspective
{
    /**
     * The manager finds, loads and switches perspectives by this key.
     */
    String getKey();

    void setKey(String key);

    String getDisplayName();

    void setDisplayName(String displayName);

    String getDescription();

    void setDescription(String description);

    boolean isLoaded();

    void setLoaded(boolean loaded);

    void init();

    /**
     * Lets a perspective refuse to be left.
     */
    boolean canSwitchPerspective();

    void load();

    void save();

    void reset();

    /**
     * activate and deactivate report failure through their result rather than by throwing.
     */
    boolean activate();

    boolean deactivate();

    void setLastFocusedWindowInPerspective(DocController controller);

    JComponent getContent();

    JMenuBar getMenuBar();

    JComponent getToolBar();

    JComponent getPanel(String key);

    JComponent getWorkingArea();

    DockableFrame getLeftPanel();

    /**
     * Moves to the next panel of the workspace (1) or to the previous one (any other value).
     */
    void navigatePerspective(int direction);
}
