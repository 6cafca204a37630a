package com.ti.eps.util;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Boxes that hold one component with an empty margin around it.
 */
public class MarginBox
{
    /**
     * @return a box holding the component with the given margin on all four sides
     */
    public static JComponent createMarginBox(JComponent component, int margin)
    {
        // The empty border takes its share of the box, so a margin of 10 leaves the component 80
        // of a 100-wide box, and likewise in height.
        Box box = new Box(BoxLayout.Y_AXIS);
        box.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
        box.add(component);
        return box;
    }

    /**
     * @return a box holding the component with the given margin on its left and right
     */
    public static JComponent createHMarginBox(JComponent component, int margin)
    {
        // Top and bottom stay 0, so only the width shrinks: a margin of 5 leaves 90 of a 100-wide
        // box.
        Box box = new Box(BoxLayout.X_AXIS);
        box.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, margin));
        box.add(component);
        return box;
    }
}
