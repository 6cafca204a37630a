/*
 * Stand-in for com.jidesoft.docking.DockableFrame of the commercial JIDE docking library, which no
 * registry serves: a titled panel that a DockingManager docks at a side of its workspace, hides
 * to a side button (autohide) or shows again, and that tells its listeners about each change.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final Icon frameIcon;
    private final DockContext context = new DockContext();
    private final JPanel titleBar = new JPanel(new BorderLayout());
    private JComponent titleLabelComponent;
    private String sideTitle;
    private String tabTitle;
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
        super.addImpl(titleBar, BorderLayout.NORTH, -1);
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger() && dockingManager != null) {
            dockingManager.showContextMenu(this, e.getX(), e.getY());
        }
    }

    /** Components added without a constraint fill the frame below its title bar. */
    protected void addImpl(java.awt.Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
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
