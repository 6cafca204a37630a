/*
 * Stand-in for com.jidesoft.app.framework.gui.EmptyIcon of the commercial JIDE application
 * framework, which no registry serves: an icon of the given size that paints nothing.
 */
package com.jidesoft.app.framework.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class EmptyIcon implements Icon {

    private final Dimension size;

    public EmptyIcon(Dimension size) {
        this.size = new Dimension(size);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
        return size.width;
    }

    public int getIconHeight() {
        return size.height;
    }
}
