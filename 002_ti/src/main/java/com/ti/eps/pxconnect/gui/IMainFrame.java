package com.ti.eps.pxconnect.gui;

/**
 * The main frame of the handheld connection program (or the host's frame that stands for it).
 */
public interface IMainFrame
{
    /**
     * Reports the state last set through setBusyState.
     */
    public boolean getBusyState();

    public void setBusyState(boolean busy);

    /** Enables the OS update menu items again (after an update check). */
    public void enableUpgradeMenuItems(boolean upgradeOSAvailable);
}
