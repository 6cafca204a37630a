package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

/**
 * Checks in the background, once, that a newly chosen handheld still answers; the check marks it
 * non-responsive (and so tells the listeners) when it does not.
 */
public class CheckDeviceThread extends Thread
{
    private final PXDevice mDevice;

    private CheckDeviceThread(PXDevice device)
    {
        super("CheckDeviceThread");
        mDevice = device;
        // A daemon thread, so a check still waiting on the handheld does not keep the program from
        // exiting.
        setDaemon(true);
    }

    /**
     * A null device starts no thread.
     */
    public static void checkDevice(PXDevice device)
    {
        if (device != null)
            new CheckDeviceThread(device).start();
    }

    @Override
    public void run()
    {
        // The selection can change before this thread runs, so only a device that is still the
        // connected one is checked.
        if (mDevice.equals(PXConnectApp.getInstance().connectedDevice()))
            PXConnectApp.getInstance().checkDeviceStillResponsive();
    }
}
