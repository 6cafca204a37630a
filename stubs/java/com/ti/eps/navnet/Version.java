package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet): a software version a handheld reports.
 */
public class Version {
    private final int major;
    private final int minor;
    private final int build;

    public Version(int major, int minor, int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getBuild() {
        return build;
    }
}
