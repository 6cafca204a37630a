package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

/**
 * Told when a view of a file browser becomes the current one.
 */
public interface CurrentPanelListener extends EventListener
{
    /**
     * The argument is the view that has just become current.
     */
    public void panelChanged(ISelectableView component);
}
