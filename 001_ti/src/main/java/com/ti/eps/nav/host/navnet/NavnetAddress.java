package com.ti.eps.nav.host.navnet;

/** Where an older handheld sits on the classroom network: its hub and the port on the hub. */
public class NavnetAddress {

    private final int hub;
    private final int port;

    public NavnetAddress(int hub, int port) {
        this.hub = hub;
        this.port = port;
    }

    public boolean equals(Object o) {
        return o instanceof NavnetAddress && ((NavnetAddress) o).hub == hub && ((NavnetAddress) o).port == port;
    }

    public int hashCode() {
        // Consistent with equals: hub 2, port 5 hashes to 67 and prints as "2.5".
        return hub * 31 + port;
    }

    public String toString() {
        return hub + "." + port;
    }
}
