package com.ti.eps.nav.host.gui.utilities;

import javax.swing.JButton;

/** The classroom model's push button. */
public class JTIButton extends JButton {

    private static final long serialVersionUID = 1L;

    /**
     * Adds no behaviour to JButton.
     */
    public JTIButton(String text) {
        super(text);
    }
}
