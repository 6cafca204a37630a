/*
 * Listens to the collapsed property of each added pane, and when one pane expands, folds every
 * other collapsible pane in the group.
 */
package com.ti.et.phoenix.gadget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Panes of which at most one is expanded: expanding one collapses the others.
 */
public class CollapsiblePaneGroup implements PropertyChangeListener
{
    private final List<CollapsiblePaneGadget> panes = new ArrayList<CollapsiblePaneGadget>();

    public void add(CollapsiblePaneGadget pane)
    {
        panes.add(pane);
        // Only the collapsed property is observed; remove must be called to stop managing a pane.
        pane.addPropertyChangeListener("collapsed", this);
    }

    public void remove(CollapsiblePaneGadget pane)
    {
        panes.remove(pane);
        pane.removePropertyChangeListener("collapsed", this);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only an expansion (new value false) triggers folding. The collapses fire with true and
        // are ignored, so nothing cascades.
        if (Boolean.FALSE.equals(evt.getNewValue()))
        {
            // Iterates over a copy, so panes can be added or removed while others are collapsing.
            for (CollapsiblePaneGadget pane : panes.toArray(new CollapsiblePaneGadget[0]))
            {
                if (pane != evt.getSource() && pane.isCollapsible())
                {
                    pane.collapse(true);
                }
            }
        }
    }
}
