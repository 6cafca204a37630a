package com.ti.eps.pxconnect.gui;

import javax.swing.JMenuBar;

/**
 * A tab of the main window that puts its own items into the menu bar while it is selected.
 */
public interface IMenuItemProvider
{
    public void addMenuItems(JMenuBar menuBar);

    /**
     * Should undo addMenuItems, leaving File, View, Tools and Help.
     */
    public void removeMenuItems(JMenuBar menuBar);
}
