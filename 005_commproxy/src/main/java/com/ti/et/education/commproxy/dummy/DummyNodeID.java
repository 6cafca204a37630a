package com.ti.et.education.commproxy.dummy;

import com.ti.et.education.commproxy.INodeID;

/**
 * ID of a simulated handheld (DummyPhoenixDevice); each new device gets the next number.
 */
public class DummyNodeID implements INodeID {

    private static int lastNumber = 0;

    private final int number;

    DummyNodeID() {
        // The counter is static and shared by every device, so the class lock keeps two devices
        // made at once from getting the same number; the first device is Dummy-1.
        synchronized (DummyNodeID.class) {
            number = ++lastNumber;
        }
    }

    public String getIDDisplayString() {
        return "Dummy-" + number;
    }

    @Override
    public String toString() {
        return getIDDisplayString();
    }
}
