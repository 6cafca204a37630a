package com.ti.et.phoenix.statusBar.controller;

/**
 * The zoom of a publish view changed (1.0 is 100%).
 */
public class StatusBarZoomItemUpdated
{
    /**
     * A factor: ZoomStatusBarItem sends the percentage divided by 100, so 75 arrives as 0.75.
     */
    private final double zoomValue;

    public StatusBarZoomItemUpdated(double zoomValue)
    {
        this.zoomValue = zoomValue;
    }

    public double getZoomValue()
    {
        return zoomValue;
    }
}
