package com.ti.et.utils.upgrade.software;

public class OSSoftwareVersion extends SoftwareVersion {

    public static final int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2;

    public OSSoftwareVersion(int major, int minor, int build) {
        super(major, minor, build);
        // From major 2 up, the two-digit minor is split into two components, e.g. (3, 12, 45)
        // gives 3.1.2.45.
        if (major >= IRIS_DEVICE_MAJOR_BUILD_NUMBER) {
            version = new int[] { major, minor / 10, minor % 10, build };
        }
    }
}
