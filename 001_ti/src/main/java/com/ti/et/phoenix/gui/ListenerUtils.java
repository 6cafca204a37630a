package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.event.MouseListener;

/**
 * Helpers for sharing listeners between components.
 */
public class ListenerUtils
{
    /**
     * Adds every mouse listener of the source to the target.
     */
    public static void copyMouseListeners(Component source, Component target)
    {
        for (MouseListener l : source.getMouseListeners())
        {
            // The same listener objects are shared, not copied. Removing one from one component
            // leaves it on the other.
            target.addMouseListener(l);
        }
    }
}
