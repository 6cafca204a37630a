/*
 * Part of the stand-in for the commercial JIDE code editor (no registry serves it): the margins
 * beside a CodeEditor's text, side by side, kept as tall as the text and repainted as it changes.
 */
package com.jidesoft.editor.margin;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MarginArea extends JPanel {

    private static final long serialVersionUID = 1L;

    public MarginArea() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /** Puts the margin at the index given (0 is leftmost). */
    public void addMarginComponent(int index, Component margin) {
        add(margin, Math.max(0, Math.min(index, getComponentCount())));
        revalidate();
        repaint();
    }

    public void removeMarginComponent(Component margin) {
        remove(margin);
        revalidate();
        repaint();
    }
}
