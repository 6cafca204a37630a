package com.ti.eps.nav.host.model.database;

/**
 * State of the classroom database: ONLINE once opened, OFFLINE when it could not be opened,
 * DISCONNECTED when the connection was lost while the program ran.
 */
public enum DatabaseState {
    /**
     * NavNSpireDatabase starts OFFLINE, and only a successful open makes it ONLINE.
     */
    ONLINE, OFFLINE, DISCONNECTED
}
