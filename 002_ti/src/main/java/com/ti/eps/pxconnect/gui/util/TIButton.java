package com.ti.eps.pxconnect.gui.util;

import javax.swing.JButton;

/**
 * The buttons of the program's dialogs.
 */
public class TIButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public TIButton(String text)
    {
        super(text);
    }
}
