package com.ti.eps.nav.host.navnet;

import java.util.HashSet;
import java.util.Set;

/**
 * A link to an older handheld through a classroom hub. Links still open when the program exits
 * are closed by the shutdown hook.
 */
public class NavnetSocket {

    /**
     * Every socket made and not yet closed, guarded by its own lock.
     */
    private static final Set<NavnetSocket> open = new HashSet<NavnetSocket>();
    private static boolean hookRegistered;

    public NavnetSocket() {
        synchronized (open) {
            open.add(this);
        }
    }

    public void close() {
        synchronized (open) {
            open.remove(this);
        }
    }

    /**
     * Registers at most once however often called; the flag is guarded by the class lock.
     */
    public static synchronized void registerShutdownHook() {
        if (!hookRegistered) {
            Runtime.getRuntime().addShutdownHook(new Thread("NavnetSocket shutdown") {
                public void run() {
                    synchronized (open) {
                        // Walks a copy because close() removes from the set; close() takes the
                        // lock already held here, which Java allows.
                        for (NavnetSocket s : new HashSet<NavnetSocket>(open)) {
                            s.close();
                        }
                    }
                }
            });
            hookRegistered = true;
        }
    }
}
