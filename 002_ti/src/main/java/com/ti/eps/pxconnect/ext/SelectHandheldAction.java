/*
 * A menu action that opens a device selector and hands the chosen handheld to its own
 * SelectHandheldController. It listens to that controller and updates a status label with the
 * selected handheld's nickname; when the nickname is empty it shows the type and electronic ID,
 * and when nothing is selected it shows a "none" text. It also listens for connected-device
 * changes and is enabled only while at least one handheld is connected.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Selects the handheld that the embedded views and saves work on; enabled while any handheld is
 * connected. Its status label names the selected handheld.
 */
public class SelectHandheldAction extends AbstractAction implements ConnectedDevicesChangedListener,
        SelectHandheldController.SelectHandheldControllerListener
{
    private static final long serialVersionUID = 1L;

    private final JFrame mFrame;
    private final SelectHandheldController mController = new SelectHandheldController();
    private final JLabel mStatusLabel = new JLabel();

    public SelectHandheldAction(JFrame frame)
    {
        super(ResourceManagement.getString("SelectHandheld.Name"));
        mFrame = frame;
        // Listening to its own controller means every connectADevice call, from here or elsewhere,
        // updates the status label.
        mController.addSelectHandheldControllerListener(this);
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
        // Sets the initial enabled state from the devices that are already connected.
        connectedDevicesChanged();
    }

    public SelectHandheldController getSelectHanheldController()
    {
        return mController;
    }

    public JLabel getSelectHandheldStatusLabel()
    {
        return mStatusLabel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // A null result leaves the controller and the label unchanged.
        PXDevice device = new DeviceSelector(mFrame).chooseADevice();
        if (device != null)
            mController.connectADevice(device);
    }

    public void connectedDevicesChanged()
    {
        final boolean any = PXConnectApp.getInstance().enumerateConnectedDevices().length > 0;
        // setEnabled is called directly on the event thread and deferred otherwise, so Swing state
        // changes only on that thread.
        if (SwingUtilities.isEventDispatchThread())
            setEnabled(any);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    setEnabled(any);
                }
            });
    }

    public void catchSelectHandheldControllerEvent(boolean isAnyDeviceSelected)
    {
        // The label reads the app's connected device, not an argument. This works because
        // connectADevice calls connect before it notifies listeners. For example, a handheld with
        // no nickname shows as its type, a space and its electronic ID.
        PXDevice d = PXConnectApp.getInstance().connectedDevice();
        mStatusLabel.setText(!isAnyDeviceSelected ? ResourceManagement.getString("SelectHandheld.None")
                : d.getDeviceNickname().length() > 0 ? d.getDeviceNickname() : d.getHandheldType() + " " + d.getElectronicID());
    }
}
