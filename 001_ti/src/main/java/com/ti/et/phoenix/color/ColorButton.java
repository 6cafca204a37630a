package com.ti.et.phoenix.color;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A button of a color palette: it shows one color as a swatch and tells which one.
 */
public class ColorButton extends JToggleButton
{
    private static final long serialVersionUID = 1L;
    private final Color color;

    public ColorButton(Color color, Icon swatch)
    {
        super(swatch);
        this.color = color;
        setBorderPainted(false);
    }

    public Color getColor()
    {
        return color;
    }
}
