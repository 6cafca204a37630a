package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * ArrowIcon instances represent the "up" and "down" arrows that indicate which
 * column in a table is sorted, if any.
 */
class ArrowIcon implements Icon {

    /** Whether the arrow should be pointing down. */
    private boolean mDescending;

    /** Size of the arrow, in pixels. */
    private int mSize;

    /**
     * Create a new arrow icon, pointing either up or down with a specific size.
     * 
     * @param descending
     *            Whether the arrow should point down
     * @param size
     *            The size of the arrow, in pixels.
     */
    public ArrowIcon(boolean descending, int size) {
        mDescending = descending;
        mSize = size;
    }

    /**
     * Draw the icon on a Graphics at the given position.
     * 
     * @param component
     *            The Component on which the arrow will be displayed; its
     *            background determines the arrow color
     * @param g
     *            the Graphics on which the arrow will be drawn
     * @param x
     *            the x position
     * @param y
     *            the y position
     */
    public void paintIcon(Component component, Graphics g, int x, int y) {
        int[] xp = new int[3];
        int[] yp = new int[3];
        // Integer division: for size 10, half is 5 and fourth is 2, so the base spans x to x+10
        // and the apex is at x+5.
        int half = mSize / 2;
        int fourth = mSize / 4;

        xp[0] = x;
        xp[1] = x + half;
        // 2*half drops the odd pixel, so an odd size such as 9 gives a base 8 wide.
        xp[2] = x + 2 * half;
        
        if (mDescending) {
            yp[0] = y + fourth;
            yp[1] = y + fourth + half;
            yp[2] = y + fourth;
        } else {
            // The up arrow's base sits one pixel lower than the down arrow's apex.
            yp[0] = y + fourth + 1 + half;
            yp[1] = y + fourth;
            yp[2] = y + fourth + 1 + half;
        }

        Color origColor;
        Color newC;

        // The arrow is a darker shade of the component's background.
        if (null == component) {
            // A null component falls back to gray, so the arrow can still be drawn off-screen.
            origColor = Color.GRAY;
        } else {
            origColor = component.getBackground();
        }

        newC = origColor.darker();

        g.setColor(newC);
        g.fillPolygon(xp, yp, 3);
    }

    /** Returns the icon's width. */
    public int getIconWidth() {
        return mSize;
    }

    /** Returns the icon's height. */
    public int getIconHeight() {
        return mSize;
    }
}
