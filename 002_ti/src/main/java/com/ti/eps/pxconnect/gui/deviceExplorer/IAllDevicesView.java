package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;

import java.awt.Point;

/**
 * A view that lists all connected handhelds.
 */
public interface IAllDevicesView
{
    /**
     * Returns the handheld shown at point p of this view.
     */
    public IPXDevice getDeviceAtPoint(Point p);
}
