package com.ti.eps.pxconnect.gui;

import java.awt.Color;

/**
 * Colours of the program's screens.
 */
public class GUIConstants
{
    /** The border and selection colour of a view that is not the current one. */
    public static final Color LIGHTER_GRAY = new Color(0xD8, 0xD8, 0xD8);

    /** Battery indicator colours: full, low and empty. */
    public static final Color INDICATOR_GREEN = new Color(0x33, 0xAA, 0x33);
    /**
     * Components range 0 to 255; a change here shows on every screen that uses the colour.
     */
    public static final Color INDICATOR_YELLOW = new Color(0xE6, 0xC2, 0x1E);
    public static final Color INDICATOR_RED = new Color(0xD0, 0x22, 0x22);
}
