package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Keeps the handheld the embedded views work on: connects the one chosen and, when handhelds come
 * and go, keeps a connected one selected.
 */
public class SelectHandheldController implements ConnectedDevicesChangedListener
{
    public interface SelectHandheldControllerListener extends EventListener
    {
        public void catchSelectHandheldControllerEvent(boolean isAnyDeviceSelected);
    }

    private final EventListenerList mListeners = new EventListenerList();

    public void addSelectHandheldControllerListener(SelectHandheldControllerListener l)
    {
        mListeners.add(SelectHandheldControllerListener.class, l);
    }

    public void removeSelectHandheldControllerListener(SelectHandheldControllerListener l)
    {
        mListeners.remove(SelectHandheldControllerListener.class, l);
    }

    /**
     * Makes the given handheld (or the dummy non-responsive one, for none) the connected one.
     */
    public void connectADevice(PXDevice device)
    {
        PXConnectApp.getInstance().connect(device);
        // Connecting the dummy non-responsive device tells the listeners that no handheld is
        // selected.
        boolean any = !device.equals(PXDevice.getDummyNonResponsiveDevice());
        for (SelectHandheldControllerListener l : mListeners.getListeners(SelectHandheldControllerListener.class))
            l.catchSelectHandheldControllerEvent(any);
    }

    /**
     * A handheld came or went: the only one left is selected, a vanished selection is dropped.
     */
    public void connectedDevicesChanged()
    {
        PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();
        PXDevice current = PXConnectApp.getInstance().connectedDevice();
        // A selection that is still connected is kept, even when other handhelds came or went.
        for (PXDevice d : devices)
            if (d.equals(current))
                return;
        // Exactly one handheld left is selected; with none, or with several and the selection
        // gone, nothing is selected. For example, if A is selected and unplugged, B alone gives B,
        // while B and C give none.
        connectADevice(devices.length == 1 ? devices[0] : PXDevice.getDummyNonResponsiveDevice());
    }
}
