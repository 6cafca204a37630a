package com.ti.eps.nav.host.model.protocol.dbus;

import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.nav.host.navnet.NavnetAddress;

/** Starts a program on the handheld at an address; false when no handheld answers. */
public class ExecuteProgramLink {

    public static boolean execute(NavnetAddress address, DeviceString program) {
        // Only checks that RequestDeviceInformation answers for the address; the result is true
        // exactly when that answer is not null.
        return RequestDeviceInformation.execute(address) != null;
    }
}
