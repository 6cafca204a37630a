/*
 * Paints an icon at the start of a titled border's title. The constructor pads the title with
 * spaces to leave room for the icon, and paintBorder draws the border and title first, then the
 * icon over the padding.
 */
package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border whose title starts with an icon.
 */
public class IconAndTitleBorder extends TitledBorder
{
    private static final long serialVersionUID = 1L;
    private final Icon mIcon;

    public IconAndTitleBorder(Border border, String title, Icon icon)
    {
        // The padding is added only when there is an icon, so a null icon leaves the title as
        // given.
        super(border, icon == null ? title : "      " + title);
        mIcon = icon;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        super.paintBorder(c, g, x, y, width, height);
        if (mIcon != null) {
            Insets insets = getBorderInsets(c);
            // The icon is centered in the top inset and clamped to the top edge: with an inset of
            // 20 and an icon 16 high it is drawn at y + 2.
            mIcon.paintIcon(c, g, x + EDGE_SPACING + TEXT_INSET_H + 2, y + Math.max(0, (insets.top - mIcon.getIconHeight()) / 2));
        }
    }
}
