/*
 * Read-only report of one node through argument-free getters: identity, version, type code,
 * extensions, separator, and battery, storage, memory, run level, clock and hardware figures.
 */
package com.ti.et.education.commproxy;

/**
 * What a node reports about itself.
 */
public interface INodeInfo {

	String getName();

	String getElectronicId();

	String getSerialNumber();

	ISoftwareVersion getVersion();

	byte getNodeTypeCode();

	String[] getFileExtensions();

	String[] getOsExtensions();

	String getFileSeparator();

	int getBattery();

	long getStorage();

	long getStorageAvailable();

	long getRam();

	long getRamAvailable();

	int getRunLevel();

	int getClockSpeed();

	long getHardwareVersion();
}
