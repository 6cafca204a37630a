package com.ti.et.phoenix.statusBar.controller;

/**
 * The handheld view's scale factor changed (1.0 is 100%).
 */
public class StatusBarScaleItemUpdated
{
    /**
     * A factor, not a percentage: 1.5 stands for 150%.
     */
    private final double scaleValue;

    public StatusBarScaleItemUpdated(double scaleValue)
    {
        this.scaleValue = scaleValue;
    }

    public double getScaleValue()
    {
        return scaleValue;
    }
}
