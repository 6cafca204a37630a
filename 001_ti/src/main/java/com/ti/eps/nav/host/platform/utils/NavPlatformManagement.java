package com.ti.eps.nav.host.platform.utils;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

/** The classroom model's platform questions, answered by the program's platform management. */
public class NavPlatformManagement {

    /**
     * Each call asks the platform factory; nothing is cached here.
     */
    public static boolean isMac() {
        return PlatformManagementFactory.isMac();
    }
}
