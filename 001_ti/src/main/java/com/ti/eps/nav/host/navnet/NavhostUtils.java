package com.ti.eps.nav.host.navnet;

import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the classroom hubs of older handhelds: no hub is attached here, so no address is
 * assigned and keys sent to an address go nowhere.
 */
public class NavhostUtils {

    /** The addresses the hubs gave out; a set the caller may change. */
    public static Set<NavnetAddress> getAssignedAddresses() {
        // Always empty, so no address counts as assigned or subscribed.
        return new HashSet<NavnetAddress>();
    }

    public static void sendKey(NavnetAddress address, int key, NavnetSocket socket, int timeout) throws SocketException {
        sendKeys(address, new int[] {key}, socket, timeout);
    }

    public static void sendKeys(NavnetAddress address, int[] keys, NavnetSocket socket, int timeout) throws SocketException {
        // Always throws, so every send, single key included, reaches callers as a failed link.
        throw new SocketException("no hub answers at " + address);
    }
}
