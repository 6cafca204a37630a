/*
 * Adapts a NavNet NodeInfo to INodeInfo by reading through to the wrapped report on each call, so
 * values are never copied at construction. The version, device code and extension lists are
 * reshaped along the way, and the file separator is fixed at "/".
 */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.NodeInfo;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;

/**
 * What a handheld on USB reports about itself, as the comm proxies' INodeInfo.
 */
public class NavNetNodeInfo implements INodeInfo {

    private final NodeInfo nodeInfo;

    public NavNetNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    /** The handheld's own report. */
    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public String getName() {
        return nodeInfo.getName();
    }

    public String getElectronicId() {
        return nodeInfo.getElectronicId();
    }

    public String getSerialNumber() {
        return nodeInfo.getSerialNumber();
    }

    public ISoftwareVersion getVersion() {
        // NavNet versions have no patch number.
        return new ISoftwareVersion() {
            public int getMajor() {
                return nodeInfo.getVersion().getMajor();
            }

            public int getMinor() {
                return nodeInfo.getVersion().getMinor();
            }

            public int getPatch() {
                return 0;
            }

            public int getBuild() {
                return nodeInfo.getVersion().getBuild();
            }
        };
    }

    public byte getNodeTypeCode() {
        // The cast keeps only the low 8 bits of the device code, so, for example, 0x1A3 becomes
        // 0xA3.
        return (byte) nodeInfo.getDeviceCode();
    }

    public String[] getFileExtensions() {
        // The semicolon-separated list becomes an array, so "a;b" gives {"a", "b"}, and an empty
        // string gives one empty element. Trailing empty items are dropped by String.split.
        return nodeInfo.getFileExtensions().split(";");
    }

    public String[] getOsExtensions() {
        return nodeInfo.getOsExtensions().split(";");
    }

    public String getFileSeparator() {
        return "/";
    }

    public int getBattery() {
        return nodeInfo.getBattery();
    }

    public long getStorage() {
        return nodeInfo.getStorage();
    }

    public long getStorageAvailable() {
        return nodeInfo.getStorageAvailable();
    }

    public long getRam() {
        return nodeInfo.getRam();
    }

    public long getRamAvailable() {
        return nodeInfo.getRamAvailable();
    }

    public int getRunLevel() {
        return nodeInfo.getRunLevel();
    }

    public int getClockSpeed() {
        return nodeInfo.getClockSpeed();
    }

    public long getHardwareVersion() {
        return nodeInfo.getHardwareVersion();
    }
}
