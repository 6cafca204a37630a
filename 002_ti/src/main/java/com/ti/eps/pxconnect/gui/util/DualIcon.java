/*
 * Combines two optional icons into one Icon, laid out in a row. The width is both widths plus a
 * fixed gap, the height is the taller of the two, and painting centers each icon vertically in
 * that height. A null icon counts as zero wide and zero tall and is not painted.
 */
package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons side by side, the second one after the first.
 */
public class DualIcon implements Icon
{
    private static final int GAP = 2;
    private final Icon mFirst;
    private final Icon mSecond;

    public DualIcon(Icon first, Icon second)
    {
        mFirst = first;
        mSecond = second;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int h = getIconHeight();
        if (mFirst != null)
            mFirst.paintIcon(c, g, x, y + (h - mFirst.getIconHeight()) / 2);
        if (mSecond != null)
            mSecond.paintIcon(c, g, x + width(mFirst) + GAP, y + (h - mSecond.getIconHeight()) / 2);
    }

    public int getIconWidth()
    {
        // The gap is counted even when an icon is null, so two null icons still give a width of 2.
        return width(mFirst) + GAP + width(mSecond);
    }

    public int getIconHeight()
    {
        return Math.max(mFirst == null ? 0 : mFirst.getIconHeight(), mSecond == null ? 0 : mSecond.getIconHeight());
    }

    private static int width(Icon icon)
    {
        return icon == null ? 0 : icon.getIconWidth();
    }
}
