package com.ti.eps.nav.host.model.protocol.dbus;

import com.ti.eps.nav.host.navnet.NavhostUtils;
import com.ti.eps.nav.host.navnet.NavnetAddress;

/** Asks the handheld at an address who it is; null when nothing answers. */
public class RequestDeviceInformation {

    public static Object execute(NavnetAddress address) {
        // The answer is the address itself, so callers can only test it for null.
        return NavhostUtils.getAssignedAddresses().contains(address) ? address : null;
    }
}
