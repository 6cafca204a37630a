package com.ti.eps.nav.integration;

import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Holds the string resources the classroom model shows: its own (classroom strings) and the
 * navigator application's, which host.MessageUtils reads.
 */
public class ResUtilsConfigurator {

    /**
     * Both are null until set, and the getters return null before then.
     */
    private static IResourceManagement classroomRes;
    private static IResourceManagement navAppRes;

    /**
     * Sets only the classroom resources; the navigator's come through setNavAppRes.
     */
    public static void config(IResourceManagement res) {
        classroomRes = res;
    }

    public static void setNavAppRes(IResourceManagement res) {
        navAppRes = res;
    }

    public static IResourceManagement getClassroomRes() {
        return classroomRes;
    }

    public static IResourceManagement getNavAppRes() {
        return navAppRes;
    }
}
