/*
 * Stand-in for com.jidesoft.docking.DockableHolderPanel of the commercial JIDE docking library,
 * which no registry serves: a panel whose DockingManager lays out the workspace and the frames.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DockableHolderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DockingManager dockingManager;

    public DockableHolderPanel() {
        super(new BorderLayout());
        dockingManager = new DockingManager(this);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }
}
