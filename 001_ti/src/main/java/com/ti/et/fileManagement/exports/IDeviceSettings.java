package com.ti.et.fileManagement.exports;

/**
 * The settings of a device.
 */
public interface IDeviceSettings
{
}
