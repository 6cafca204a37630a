package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view whose content can be read again from its device.
 */
public interface IRefreshable
{
    /**
     * The Content Explorer refreshes both browsers, then updates the actions.
     */
    public void refresh();
}
