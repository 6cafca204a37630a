package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.webUpdate.OSUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Asks the web upgrade server for a newer OS for the selected handheld (and offers to download
 * and install it). Enabled while a handheld is selected.
 */
public class CheckOSUpdateAction extends ACAction
{
    private static final long serialVersionUID = 1L;
    protected static final String ACTIONID = "CheckOSUpdate";

    public CheckOSUpdateAction(JFrame parentFrame)
    {
        super(ACTIONID, parentFrame);
        // Sets the first enabled state from the handheld selected at construction.
        updateEnabledState();
    }

    @Override
    public void action(ActionEvent e)
    {
        PXDevice device = PXConnectApp.getInstance().connectedDevice();
        if (!device.isNonResponsive()) {
            // The handheld is marked as checked before the check runs.
            PXConnectApp.getInstance().deviceUpdateChecked(device);
            checkForUpdate(device, false);
        }
    }

    /**
     * Asks for an update of the handheld's OS; quiet, only a found update is shown.
     */
    public void checkForUpdate(PXDevice device, boolean quiet)
    {
        OSUpgradeHandler handler = OSUpgradeHandler.createUpgradeHandlerInstanceForDevice(device);
        // Quiet uses autoUpgrade and shows only a found update; the menu action always asks with
        // quiet false.
        if (quiet)
            UpgradeAPI.autoUpgrade(handler);
        else
            UpgradeAPI.upgrade(handler);
    }

    @Override
    protected void updateEnabledState()
    {
        PXDevice device = PXConnectApp.getInstance().connectedDevice();
        // Disabled with no handheld or a non-responsive one.
        setEnabled(device != null && !device.isNonResponsive());
    }
}
