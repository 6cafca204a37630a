package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileProcessingUtils;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;

/**
 * An object which represents the meta data for a connected device. Part of the
 * public app program interface.
 */
public class DeviceInfo {
    /**
     * Only major and minor are compared against this, since the build part is replaced by 0 before
     * comparing, so every 2.0.x OS counts as Iris.
     */
    private static final OSSoftwareVersion IRIS_OS_VERSION = new OSSoftwareVersion(2, 0, 0);

    /** Iris recharable battery capacity level constants: Start */
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO = 0;
    /**
     * On Iris the device reports a level from 0 to 4 rather than a percentage; each level maps to
     * the matching _VALUE constant here, e.g. level 2 becomes 50.
     */
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO_VALUE = 0;
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE = 1;
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE_VALUE = 25;
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO = 2;
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO_VALUE = 50;
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE = 3;
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE_VALUE = 75;
    /**
     * Level 4 has no key constant because the switch default handles it, so any level above 3 on
     * Iris reads as 100.
     */
    private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_FOUR_VALUE = 100;
    /**
     * After Iris the device reports a percentage, and anything above this cap is clamped to it.
     */
    private static final int POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE = 100;
    /** Iris recharable battery capacity level constants: End */

    public final static byte UNIT_NSPIRE_CAS = 0x0E;
    /**
     * These codes are compared against the short mDeviceCode in getDeviceType; the byte values
     * widen to short without a sign change because all are below 0x80.
     */
    public final static byte UNIT_NSPIRE = 0x1E;
    public final static byte UNIT_NSPIRE_CAS_COLOR = 0x0F;
    public final static byte UNIT_NSPIRE_COLOR = 0x1F;
    public final static byte UNIT_NSPIRE_CAS_CM = 0x10;
    public final static byte UNIT_NSPIRE_CM = 0x20;
    public final static byte UNIT_NSPIRE_LAB_CRADLE = 0x0D;

    // String representation of each handheld type
    public final static String TYPE_STRING_UNIT_NSPIRE_CAS = "Cas";
    public final static String TYPE_STRING_UNIT_NSPIRE = "NonCas";
    public final static String TYPE_STRING_UNIT_NSPIRE_CAS_COLOR = "CasColor";
    public final static String TYPE_STRING_UNIT_NSPIRE_COLOR = "NonCasColor";
    public final static String TYPE_STRING_UNIT_NSPIRE_CAS_CM = "CasCM";
    public final static String TYPE_STRING_UNIT_NSPIRE_CM = "NonCasCM";
    public final static String TYPE_STRING_UNIT_NSPIRE_LAB_CRADLE = "NspireLabCradle";

    // Keypad types
    public final static int KEYPAD_TYPE_NATIVE = 0x01;
    /**
     * Only the values are defined here; setKeypadType stores any int without checking it against
     * them.
     */
    public final static int KEYPAD_TYPE_TOUCHPAD = 0x04;
    public final static int KEYPAD_TYPE_UNKNOWN = 0xFF;

    /**
     * Extension lists are single strings joined by this separator; the first entry is taken as the
     * default.
     */
    public final static String EXTENSIONS_SEPARATOR = ";";

    private int mBatteryLevel = 0;
    private long mAvailableMemoryKB = 0;
    private long mTotalMemoryKB = 0;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    private int mImageBitsPerPixel = 0;
    private long mDisplaySize = 0;
    private String mElectronicID = null;
    /**
     * Package-visible, mutable and static, so a change affects every DeviceInfo in the process.
     */
    static int OKBatteryLevel = 10;
    private String mDeviceName = "";
    private String mValidFileExtensions = "";
    private String mValidOSExtensions = "";
    private short mDeviceCode = 0;
    private Rectangle mScreen = null;
    private Version mOSVersion = null;
    private long mHardwareVersion;
    private Version mBoot1Ver = null;
    private Version mBoot2Ver = null;
    private int mCharging;
    private long mRam;
    private long mRamAvailble;
    private int mRunLevel;
    private String mSerialNumber;
    private int mClockSpeed;
    private int keypadType;
    private int rechargeableBatteryCapacity;
    private int rechargeableBatteryCharging;

    /** Sets the name of the connected (target) device. */
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    /** Returns the name of the connected (target) device. */
    public String getDeviceName() {
        return mDeviceName;
    }

    /** Sets the valid file type extensions. */
    public void setValidFileExtensions(String ext) {
        mValidFileExtensions = ext;
    }

    /** Returns the valid file type extensions in a ; separated string. */
    public String getValidFileExtensions() {
        return mValidFileExtensions;
    }

    /** Sets the valid OS extensions. */
    public void setValidOSExtensions(String ext) {
        mValidOSExtensions = ext;
    }

    /** Returns the valid OS extensions in a ; separated string. */
    public String getValidOSExtensions() {
        return mValidOSExtensions;
    }

    /** Returns the device's defaut OS file extension. */
    public String getDefaultOSExtension() {
        // On an empty list, split returns one empty string, so this returns "" rather than
        // throwing; a list that begins with ";" also yields "".
        String[] osExts = mValidOSExtensions.split(EXTENSIONS_SEPARATOR);
        return osExts[0];
    }

    /** Returns the device's default file type extension. */
    public String getDefaultFileTypeExtension() {
        String[] fileExts = mValidFileExtensions.split(EXTENSIONS_SEPARATOR);
        return fileExts[0];
    }

    /** Sets the code for the device. */
    public void setDeviceCode(short code) {
        mDeviceCode = code;
    }

    /** Returns the code for the device. */
    public short getDeviceCode() {
        return mDeviceCode;
    }

    /** Sets the bounds of the device's screen. */
    public void setScreen(Rectangle screenBounds) {
        mScreen = screenBounds;
    }

    /** Gets the bounds of the device's screen. */
    public Rectangle getScreen() {
        return mScreen;
    }

    /** Sets the Version of the OS installed on the device. */
    public void setOsVersion(Version osVersion) {
        mOSVersion = osVersion;
    }

    /** Returns the Version of the OS installed on the device. */
    public Version getOsVersion() {
        return mOSVersion;
    }

    private String getStringVersion(Version version, boolean useOsFormat) {
        // A null version prints as "1.0.0", so callers can't tell a missing version from a real
        // 1.0.0.
        String stringVersion = "1.0.0";
        if (version != null) {
            stringVersion = version.getMajor() + "." + version.getMinor() + "." + version.getBuild();
            // The OSSoftwareVersion format is used only when requested and only for major 2 or
            // higher; older versions keep the plain major.minor.build form.
            if (useOsFormat && version.getMajor() >= 2) {
                stringVersion = new OSSoftwareVersion(version.getMajor(), version.getMinor(), version.getBuild())
                        .toString();
            }
        }
        return stringVersion;
    }

    /** Get the Version of the OS installed on the device as a string. */
    public String getStringVersion(boolean useOsFormat) {
        return getStringVersion(mOSVersion, useOsFormat);
    }

    /** Get the Version of the Boot1 image on the device as a string. */
    public String getBoot1StringVersion() {
        return getStringVersion(mBoot1Ver, false);
    }

    /** Get the Version of the Boot2 image on the device as a string. */
    public String getBoot2StringVersion() {
        return getStringVersion(mBoot2Ver, false);
    }

    /**
     * Sets the battery level for the device. Values higher than 100 are
     * clamped to 100.
     * @param batteryLevel
     *            int value 0-100, 100 is full battery.
     */
    public void setBatteryLevel(int batteryLevel) {
        // Only the upper bound is clamped, so negative values are kept as given; callers should
        // not assume a 0-100 range.
        if (batteryLevel > 100) {
            batteryLevel = 100;
        } else {
            // Allow values less than 0.
        }

        mBatteryLevel = batteryLevel;
    }

    /**
     * Returns the battery level for the device. Values 0-100, 100 is full
     * battery.
     */
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    /** Set the available memory on the device in KB. */
    public void setAvailableMemoryKB(long availableMemory) {
        mAvailableMemoryKB = availableMemory;
    }

    /** Gets the available memory on the device in KB. */
    public long getAvailableMemoryKB() {
        return mAvailableMemoryKB;
    }
    
    /** Get the total document memory of the handheld in KB. */
    public long getTotalDocMemory() throws DeviceException{
        long totalDocSizeInB = 0;

        // This needs a connected device; if there is none, connectedDevice() may return null and
        // this call would throw.
        IPXFile root = PXConnectApp.getInstance().connectedDevice().getRoot();
        IPXFile fileSet[] = { root };
        // The device reports document sizes in bytes, so the total is divided by 1024 to match the
        // KB unit of mAvailableMemoryKB.
        totalDocSizeInB = FileProcessingUtils.CalcTotalSizeOfDocuments(fileSet);
        // Integer division drops partial KB; for example 5000 bytes of documents plus 100 KB free
        // gives 4 + 100 = 104.
        return (totalDocSizeInB / 1024) + this.mAvailableMemoryKB; // return in KB
    }

    /** Set the total memory on the device in KB. */
    public void setTotalMemoryKB(long totalMemory) {
        mTotalMemoryKB = totalMemory;
    }

    /** Gets the total memory on the device in KB. */
    public long getTotalMemoryKB() {
        return mTotalMemoryKB;
    }

    /** Sets the image height in pixels for the screen image. */
    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    /** Gets the image height in pixels for the screen image. */
    public int getImageHeight() {
        return mImageHeight;
    }

    /** Sets the image width in pixels for the screen image. */
    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    /** Gets the image width in pixels for the screen image. */
    public int getImageWidth() {
        return mImageWidth;
    }

    /** Sets the bits per pixel value for the screen image. */
    public void setImageBitsPerPixel(int bitsPerPixel) {
        mImageBitsPerPixel = bitsPerPixel;
    }

    /** Gets the bits per pixel value for the screen image. */
    public int getImageBitsPerPixel() {
        return mImageBitsPerPixel;
    }

    /** Sets the display size. */
    public void setDisplaySize(long displaySize) {
        mDisplaySize = displaySize;
    }

    /** Gets the display size. */
    public long getDisplaySize() {
        return mDisplaySize;
    }

    /** Gets the string type of the device */
    public String getDeviceType() {
        // Codes not listed here, including 0 before setDeviceCode is called, give "Unknown".
        if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CAS) {
            return TYPE_STRING_UNIT_NSPIRE_CAS;
        } else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE) {
            return TYPE_STRING_UNIT_NSPIRE;
        } else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CAS_COLOR) {
            return TYPE_STRING_UNIT_NSPIRE_CAS_COLOR;
        } else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_COLOR) {
            return TYPE_STRING_UNIT_NSPIRE_COLOR;
        } else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CAS_CM) {
            return TYPE_STRING_UNIT_NSPIRE_CAS_CM;
        } else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CM) {
            return TYPE_STRING_UNIT_NSPIRE_CM;
        } else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_LAB_CRADLE) {
            return TYPE_STRING_UNIT_NSPIRE_LAB_CRADLE;
        } else {
            return "Unknown";
        }
    }

    /** Returns a string description of this object */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n deviceName     : ").append(mDeviceName);
        buffer.append("\n OS version     : ").append(getStringVersion(true));
        // This prints the electronic ID under the label serialNumber; mSerialNumber is a separate
        // field and is not printed here.
        buffer.append("\n serialNumber   : ").append(mElectronicID);
        buffer.append("\n batteryLevel   : ").append(mBatteryLevel);
        buffer.append("\n Li-OnLevel     : ").append(rechargeableBatteryCapacity);
        buffer.append("\n Li-OnCharging  : ").append(rechargeableBatteryCharging);
        buffer.append("\n availableMemory: ").append(mAvailableMemoryKB);
        buffer.append("\n totalMemory    : ").append(mTotalMemoryKB);
        buffer.append("\n imageWidth     : ").append(mImageWidth);
        buffer.append("\n imageHeight    : ").append(mImageHeight);
        buffer.append("\n imageBPP       : ").append(mImageBitsPerPixel);
        buffer.append("\n displaySize    : ").append(mDisplaySize);
        buffer.append("\n fileX          : ").append(mValidFileExtensions);
        buffer.append("\n osX            : ").append(mValidOSExtensions);
        return buffer.toString();
    }

    /** Returns a string description of this object */
    public String toString(Object caller) {
        // Only DeviceInfoDialog callers get this single-line form, which leaves out the charging
        // field; every other caller gets the multi-line toString().
        if (caller instanceof DeviceInfoDialog) {
            return " deviceName: " + mDeviceName + " OS version: " + getStringVersion(true) + " serialNumber: "
                    + mElectronicID + " batteryLevel: " + mBatteryLevel + " Li-On batteryLevel: "
                    + rechargeableBatteryCapacity + " availableMemory: " + mAvailableMemoryKB + " totalMemory: "
                    + mTotalMemoryKB + " imageWidth: " + mImageWidth + " imageHeight: " + mImageHeight + " imageBPP: "
                    + mImageBitsPerPixel + " displaySize: " + mDisplaySize + " fileX: " + mValidFileExtensions
                    + " osX: " + mValidOSExtensions;
        } else {
            return toString();
        }
    }

    public String getElectronicID() {
        return mElectronicID;
    }

    public void setElectronicID(String electronicID) {
        mElectronicID = electronicID;
    }

    public void setBoot1Ver(Version boot1Ver) {
        mBoot1Ver = boot1Ver;
    }

    public Version getBoot1Ver() {
        return mBoot1Ver;
    }

    public void setBoot2Ver(Version boot2Ver) {
        mBoot2Ver = boot2Ver;
    }

    public Version getBoot2Ver() {
        return mBoot2Ver;
    }

    /** Set the charging state. */
    public void setCharging(int mCharging) {
        this.mCharging = mCharging;
    }

    /** Get the charging state. */
    public int getCharging() {
        return mCharging;
    }

    /** Set the amount of RAM on the device. */
    public void setRam(long mRam) {
        this.mRam = mRam;
    }

    /** Get the amount of RAM on the device. */
    public long getRam() {
        return mRam;
    }

    /** Set the amount of RAM available. */
    public void setRamAvailable(long mRamAvailble) {
        this.mRamAvailble = mRamAvailble;
    }

    /** Get the amount of RAM available. */
    public long getRamAvaible() {
        return mRamAvailble;
    }

    /** Set the run level. */
    public void setRunLevel(int mRunLevel) {
        this.mRunLevel = mRunLevel;
    }

    /** Get the run level. */
    public int getRunLevel() {
        return mRunLevel;
    }

    /** set the device serial number */
    public void setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }

    /** Gets the device serial number. */
    public String getSerialNumber() {
        return mSerialNumber;
    }

    /** set the device clock speed */
    public void setClockSpeed(int mClockSpeed) {
        this.mClockSpeed = mClockSpeed;
    }

    /** Get the device clock speed. */
    public int getClockSpeed() {
        return mClockSpeed;
    }

    /** set the hardware version. */
    public void setHardwareVersion(long mHardwareVersion) {
        this.mHardwareVersion = mHardwareVersion;
    }

    /** Get the hardware version. */
    public long getHardwareVersion() {
        return mHardwareVersion;
    }

    public int getRechargeableBatteryCapacity() {
        return rechargeableBatteryCapacity;
    }

    public void setRechargeableBatteryCapacity(int rechargeableBatteryCapacity) {
        // The mapping depends on mOSVersion, so setOsVersion must be called first. Otherwise the
        // raw value is stored unchanged, and it is not recomputed later if the OS version changes.
        this.rechargeableBatteryCapacity = adjustRechargeableBatteryCapacity(rechargeableBatteryCapacity);
    }
    
    /**
     * Maps the Iris OS capacity levels (0-4) to percentages and caps the
     * capacity reported by later OS versions at 100.
     */
    private int adjustRechargeableBatteryCapacity(int rechargeableBatteryCapacity) {
        int result = rechargeableBatteryCapacity;

        // Negative values and an unknown OS version are passed through unmapped.
        if (rechargeableBatteryCapacity < 0 || null == mOSVersion) {
            // Nothing to do. Just return.
        } else {
            OSSoftwareVersion ver = new OSSoftwareVersion(mOSVersion.getMajor(), mOSVersion.getMinor(), 0);
            if (ver.compareTo(IRIS_OS_VERSION) == 0) /* Iris OS? */{
                switch (rechargeableBatteryCapacity) {

                case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO:
                    result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO_VALUE;
                    break;
                case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE:
                    result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE_VALUE;
                    break;
                case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO:
                    result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO_VALUE;
                    break;
                case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE:
                    result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE_VALUE;
                    break;
                default:
                    result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_FOUR_VALUE;
                    break;
                }
            } else if ((ver.compareTo(IRIS_OS_VERSION) == 1) && (rechargeableBatteryCapacity > 100)) {
                result = POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE;
            }
        }

        return result;
    }

    public int getRechargeableBatteryCharging() {
        return rechargeableBatteryCharging;
    }

    public void setRechargeableBatteryCharging(int rechargeableBatteryCharging) {
        this.rechargeableBatteryCharging = rechargeableBatteryCharging;
    }

    public int getKeypadType() {
        return keypadType;
    }

    public void setKeypadType(int keypadType) {
        this.keypadType = keypadType;
    }
}
