/*
 * Stand-in for com.jidesoft.docking.DockableHolderPanel of the commercial JIDE docking library,
 * which no registry serves: a panel whose DockingManager lays out the workspace and the frames.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DockableHolderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DockingManager dockingManager;

    public DockableHolderPanel() {
        super(new BorderLayout());
        dockingManager = new DockingManager(this);
    }

    /** The docking manager lays this panel out; a layout set on it later (say, as a frame's content pane) is not used. */
    public void setLayout(LayoutManager mgr) {
        if (getLayout() == null) {
            super.setLayout(mgr);
        }
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }
}
