/*
 * Stand-in for com.jidesoft.pane.CollapsiblePanes of the commercial JIDE library, which no registry
 * serves: CollapsiblePanes one after the other (jide-oss JideBoxLayout), with an optional
 * expansion that takes up the room left at the end.
 */
package com.jidesoft.pane;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    private static final long serialVersionUID = 1L;

    private int axis = JideBoxLayout.Y_AXIS;
    private int gap;

    public CollapsiblePanes() {
        setLayout(new JideBoxLayout(this, axis, gap));
    }

    public void setAxis(int axis) {
        this.axis = axis;
        setLayout(new JideBoxLayout(this, axis, gap));
    }

    public void setGap(int gap) {
        this.gap = gap;
        setLayout(new JideBoxLayout(this, axis, gap));
    }

    /** Adds a filler that takes the room left over, so the panes above keep their sizes. */
    public Component addExpansion() {
        Component glue = axis == JideBoxLayout.X_AXIS ? Box.createHorizontalGlue() : Box.createVerticalGlue();
        add(glue, JideBoxLayout.VARY);
        return glue;
    }
}
