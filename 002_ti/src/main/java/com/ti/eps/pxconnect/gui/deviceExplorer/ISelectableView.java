package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view of a file browser that can be the selected (current) one.
 */
public interface ISelectableView
{
    public boolean isViewSelected();

    /**
     * FileViewActions calls selectView(false) on the previous view when another one becomes
     * current.
     */
    public void selectView(boolean selected);
}
