package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Version;

/**
 * This describes the basic interface for a "device" that can be browsed by the
 * pc connect app.
 */
public interface IPXDevice {
    /**
     * Get the separator string that this device uses to separate names in its
     * path. For example "/" on Linux and something like "\\" on windows.
     */
    public String getSeparator();

    /**
     * Make a path. If you have a parent path and a name, then parent + name
     * might not always be valid since they might need to be separetad by a
     * separator. This method creates a proper path name.
     */
    public String makeFullPath(String parentPath, String name);

    /**
     * Returns an IPXFile that can provide a directory display of files and
     * folders on this device.
     */
    public IPXFile getRoot();

    /** Gets the type name of the device. */
    public String getTypeName();

    /**
     * Given a filename or full path name, return the IPXFile version of that.
     */
    public IPXFile getFile(String fullName);

    /** Gets a file for the given dir and name, which can be file or folder. */
    public IPXFile getFile(String dir, String name);

    /** Sets the device as non-responsive. */
    public void setNonResponsive();

    /**
     * Returns whether this device is non responsive or not. If this returns
     * true, this device is dead.
     */
    public boolean isNonResponsive();

    /** Returns a temporary folder on this device. */
    public IPXFile getTempFolder() throws DeviceException;

    /** Returns the Basic OS version installed on the device */
    public Version getOSVersion();

    /**
     * Returns if this device supports nested folders. That is, can you have a
     * sub folder in a folder?
     */
    public boolean isNestedFoldersSupported();

    /** Makes the handheld show an identify screen */
    public void identify(boolean newState);
    
    /**
     * The nickname is separate from the type name returned by getTypeName.
     */
    public void setDeviceNickname(String name);
    
    public String getDeviceNickname();

    /** @return true if the device has a recycle bin */
    public boolean isRecycleBinAvailable();
    
    /**
     * The CAS and non-CAS checks below narrow this one down.
     */
    public boolean isCXCDevice();
    
    public boolean isCXCCASDevice();
    
    public boolean isCXCNonCASDevice();
}
