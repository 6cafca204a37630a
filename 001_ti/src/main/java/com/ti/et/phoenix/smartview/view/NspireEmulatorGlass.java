/*
 * A transparent panel that listens to its own mouse events and only logs each one at finest level,
 * so it absorbs clicks and hovers over its area.
 */
package com.ti.et.phoenix.smartview.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class NspireEmulatorGlass extends JPanel implements MouseListener {

    private static final Logger LOG = Logger.getLogger("NspireEmulatorGlass");

    public NspireEmulatorGlass() {
        super();
        // Having a mouse listener makes Swing deliver mouse events to this panel itself, so
        // components beneath it receive none.
        addMouseListener(this);
        // transparent pane that swallows mouse events
        setOpaque(false);
    }

    private static final long serialVersionUID = 359280808977393735L;

    public void mouseClicked(MouseEvent e) {

        LOG.finest("MouseClicked dismissed");
    }

    public void mouseEntered(MouseEvent e) {

        LOG.finest("MouseEntered dismissed");

    }

    public void mouseExited(MouseEvent e) {

        LOG.finest("MouseExited dismissed");

    }

    public void mousePressed(MouseEvent e) {

        LOG.finest("MousePressed dismissed");

    }

    public void mouseReleased(MouseEvent e) {

        LOG.finest("MouseReleased dismissed");

    }

}
