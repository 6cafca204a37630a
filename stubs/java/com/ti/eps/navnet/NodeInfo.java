package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet): what a handheld reports about itself.
 * Extension lists are joined by ";".
 */
public class NodeInfo {
    private final String name;
    private final String electronicId;
    private final String serialNumber;
    private final short deviceCode;
    private final Version version;
    private final Version boot1Version;
    private final Version boot2Version;
    private final Rectangle screen;
    private final String fileExtensions;
    private final String osExtensions;
    private final int battery;
    private final int charging;
    private final int rechargeableBatteryCapacity;
    private final int rechargeableBatteryCharging;
    private final long storage;
    private final long storageAvailable;
    private final long ram;
    private final long ramAvailable;
    private final int runLevel;
    private final int clockSpeed;
    private final long hardwareVersion;
    private final int keypadType;

    public NodeInfo(String name, String electronicId, String serialNumber, short deviceCode,
            Version version, Version boot1Version, Version boot2Version, Rectangle screen,
            String fileExtensions, String osExtensions, int battery, int charging,
            int rechargeableBatteryCapacity, int rechargeableBatteryCharging, long storage,
            long storageAvailable, long ram, long ramAvailable, int runLevel, int clockSpeed,
            long hardwareVersion, int keypadType) {
        this.name = name;
        this.electronicId = electronicId;
        this.serialNumber = serialNumber;
        this.deviceCode = deviceCode;
        this.version = version;
        this.boot1Version = boot1Version;
        this.boot2Version = boot2Version;
        this.screen = screen;
        this.fileExtensions = fileExtensions;
        this.osExtensions = osExtensions;
        this.battery = battery;
        this.charging = charging;
        this.rechargeableBatteryCapacity = rechargeableBatteryCapacity;
        this.rechargeableBatteryCharging = rechargeableBatteryCharging;
        this.storage = storage;
        this.storageAvailable = storageAvailable;
        this.ram = ram;
        this.ramAvailable = ramAvailable;
        this.runLevel = runLevel;
        this.clockSpeed = clockSpeed;
        this.hardwareVersion = hardwareVersion;
        this.keypadType = keypadType;
    }

    public String getName() {
        return name;
    }

    public String getElectronicId() {
        return electronicId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public short getDeviceCode() {
        return deviceCode;
    }

    public Version getVersion() {
        return version;
    }

    public Version getBoot1Version() {
        return boot1Version;
    }

    public Version getBoot2Version() {
        return boot2Version;
    }

    public Rectangle getScreen() {
        return screen;
    }

    public String getFileExtensions() {
        return fileExtensions;
    }

    public String getOsExtensions() {
        return osExtensions;
    }

    public int getBattery() {
        return battery;
    }

    public int getCharging() {
        return charging;
    }

    public int getRechargeableBatteryCapacity() {
        return rechargeableBatteryCapacity;
    }

    public int getRechargeableBatteryCharging() {
        return rechargeableBatteryCharging;
    }

    public long getStorage() {
        return storage;
    }

    public long getStorageAvailable() {
        return storageAvailable;
    }

    public long getRam() {
        return ram;
    }

    public long getRamAvailable() {
        return ramAvailable;
    }

    public int getRunLevel() {
        return runLevel;
    }

    public int getClockSpeed() {
        return clockSpeed;
    }

    public long getHardwareVersion() {
        return hardwareVersion;
    }

    public int getKeypadType() {
        return keypadType;
    }
}
