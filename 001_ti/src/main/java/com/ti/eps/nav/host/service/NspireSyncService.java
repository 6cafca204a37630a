package com.ti.eps.nav.host.service;

/**
 * The sync service of handhelds on older classroom hubs. This program starts none, so there is
 * no instance, and the database shuts down at close without waiting for one.
 */
public class NspireSyncService {

    /**
     * Never assigned, so getInstance always returns null.
     */
    private static NspireSyncService instance;

    public static NspireSyncService getInstance() {
        return instance;
    }

    /** True once the service's threads have ended and the database may shut down. */
    public boolean waitingForThreads() {
        // Always true: there are no threads to wait for.
        return true;
    }
}
