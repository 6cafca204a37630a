/*
 * Stand-in for com.jidesoft.dashboard.GadgetContainer of the commercial JIDE library, which no
 * registry serves: one column of a Dashboard, holding gadget components one under the other.
 */
package com.jidesoft.dashboard;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class GadgetContainer extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Dashboard dashboard;

    public GadgetContainer(Dashboard dashboard) {
        this.dashboard = dashboard;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
    }

    public Dashboard getDashboard() {
        return dashboard;
    }
}
