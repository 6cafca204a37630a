/*
 * Stand-in for com.jidesoft.docking.DockableFrame of the commercial JIDE docking library, which no
 * registry serves: a titled panel (over a root pane, so it has a glass pane) that a DockingManager
 * docks at a side of its workspace, hides to a side button (autohide) or shows again, and that
 * tells its listeners about each change.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class DockableFrame extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final Icon frameIcon;
    private final DockContext context = new DockContext();
    private final JPanel titleBar = new JPanel(new BorderLayout());
    private final JRootPane rootPane = new JRootPane();
    private boolean built;
    private JComponent titleLabelComponent;
    private String sideTitle;
    private String tabTitle;
    /**
     * Stored only: nothing here reads maximizable, tabDockAllowed or rearrangable, so unlike JIDE
     * there is no maximizing, no docking as a tab and no dragging a frame elsewhere.
     */
    private boolean maximizable = true;
    private boolean tabDockAllowed = true;
    private boolean rearrangable = true;
    DockingManager dockingManager;
    int mode = DockContext.STATE_HIDDEN;

    private final Action autohideAction = new AbstractAction("Autohide") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            if (dockingManager != null) {
                dockingManager.toggleAutohideState(key);
            }
        }
    };

    public DockableFrame(String key, Icon icon) {
        super(new BorderLayout());
        this.key = key;
        this.frameIcon = icon;
        setName(key);
        sideTitle = key;
        tabTitle = key;
        setTitleLabelComponent(new JLabel(key, icon, JLabel.LEADING));
        titleBar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            public void mouseClicked(MouseEvent e) {
                if (dockingManager != null) {
                    dockingManager.activateFrame(DockableFrame.this.key);
                }
            }
        });
        rootPane.getContentPane().add(titleBar, BorderLayout.NORTH);
        super.addImpl(rootPane, BorderLayout.CENTER, -1);
        built = true;
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger() && dockingManager != null) {
            dockingManager.showContextMenu(this, e.getX(), e.getY());
        }
    }

    /** Components go in the frame's content pane; without a constraint they fill it below the title bar. */
    protected void addImpl(Component comp, Object constraints, int index) {
        if (built) {
            rootPane.getContentPane().add(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    public void remove(Component comp) {
        if (built && comp.getParent() == rootPane.getContentPane()) {
            rootPane.getContentPane().remove(comp);
        } else {
            super.remove(comp);
        }
    }

    /** The pane over the frame's content that, when shown, takes the mouse from it. */
    public Component getGlassPane() {
        return rootPane.getGlassPane();
    }

    public void setGlassPane(Component glassPane) {
        rootPane.setGlassPane(glassPane);
    }

    public String getKey() {
        return key;
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public DockContext getContext() {
        return context;
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public void setTitleLabelComponent(JComponent label) {
        if (titleLabelComponent != null) {
            titleBar.remove(titleLabelComponent);
        }
        titleLabelComponent = label;
        titleBar.add(label, BorderLayout.CENTER);
        titleBar.revalidate();
    }

    public JComponent getTitleLabelComponent() {
        return titleLabelComponent;
    }

    public String getSideTitle() {
        return sideTitle;
    }

    public void setSideTitle(String sideTitle) {
        this.sideTitle = sideTitle;
        if (dockingManager != null) {
            dockingManager.relayout();
        }
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        // Read only once, as the title of the floating window made for the frame; no tab shows it,
        // unlike JIDE, and a later change does not reach a window already open.
        this.tabTitle = tabTitle;
    }

    public boolean isMaximizable() {
        return maximizable;
    }

    public void setMaximizable(boolean maximizable) {
        this.maximizable = maximizable;
    }

    public boolean isTabDockAllowed() {
        return tabDockAllowed;
    }

    public void setTabDockAllowed(boolean tabDockAllowed) {
        this.tabDockAllowed = tabDockAllowed;
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public Action getAutohideAction() {
        return autohideAction;
    }

    public boolean isAutohide() {
        return mode == DockContext.STATE_AUTOHIDE;
    }

    public boolean isAutohideShowing() {
        return mode == DockContext.STATE_AUTOHIDE_SHOWING;
    }

    public boolean isDocked() {
        return mode == DockContext.STATE_FRAMEDOCKED;
    }

    public boolean isFloated() {
        return mode == DockContext.STATE_FLOATING;
    }

    public void addDockableFrameListener(DockableFrameListener l) {
        listenerList.add(DockableFrameListener.class, l);
    }

    public void removeDockableFrameListener(DockableFrameListener l) {
        listenerList.remove(DockableFrameListener.class, l);
    }

    public DockableFrameListener[] getDockableFrameListeners() {
        return listenerList.getListeners(DockableFrameListener.class);
    }

    /**
     * Only five kinds are sent, and any id but the first four goes to
     * dockableFrameAutohideShowing; JIDE's listeners also hear of frames shown, hidden or floated,
     * which nothing here sends.
     */
    void fireDockableFrameEvent(int id) {
        DockableFrameEvent event = new DockableFrameEvent(this, id);
        for (DockableFrameListener l : getDockableFrameListeners()) {
            switch (id) {
                case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED:
                    l.dockableFrameActivated(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED:
                    l.dockableFrameDeactivated(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_DOCKED:
                    l.dockableFrameDocked(event);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN:
                    l.dockableFrameAutohidden(event);
                    break;
                default:
                    l.dockableFrameAutohideShowing(event);
                    break;
            }
        }
    }
}
