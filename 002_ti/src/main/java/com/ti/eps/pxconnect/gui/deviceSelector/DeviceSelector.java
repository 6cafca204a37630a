package com.ti.eps.pxconnect.gui.deviceSelector;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

import javax.swing.JFrame;

/**
 * Chooses the handheld to work with: none when none is connected, the only one when one is, and
 * the user's choice in the device selection dialog when several are.
 */
public class DeviceSelector
{
    private final JFrame mFrame;

    public DeviceSelector(JFrame frame)
    {
        mFrame = frame;
    }

    /**
     * @return the chosen handheld, or null when there is none or the user cancels
     */
    public PXDevice chooseADevice()
    {
        // Asked afresh on each call, so a handheld plugged in since the last call is included.
        PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();
        if (devices.length == 0)
            return null;
        if (devices.length == 1) {
            // A single handheld is taken without asking, and its non-responsive mark is cleared.
            devices[0].clearNonResponsive();
            return devices[0];
        }
        DeviceSelectionDialog dialog = new DeviceSelectionDialog(mFrame);
        dialog.enumDevices();
        dialog.setVisible(true);
        return dialog.getChosenDevice();
    }
}
