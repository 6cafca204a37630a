/*
 * Stand-in for the classroom network library (not available here): what a student program
 * reports about itself to the teacher.
 */
package com.ti.education.nav.shiny.client;

import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;

public class ShinyNodeInfo implements INodeInfo {

	/** The type code of a computer on the classroom network (handhelds on USB are 0). */
	public static final byte NODE_TYPE = 1;

	private final String name;
	private final String electronicId;
	private final String fileSeparator;
	private final long storage;
	private final long storageAvailable;
	private final long ram;
	private final long ramAvailable;

	public ShinyNodeInfo(String name, String electronicId, String fileSeparator, long storage,
			long storageAvailable, long ram, long ramAvailable) {
		this.name = name;
		this.electronicId = electronicId;
		this.fileSeparator = fileSeparator;
		this.storage = storage;
		this.storageAvailable = storageAvailable;
		this.ram = ram;
		this.ramAvailable = ramAvailable;
	}

	public String getName() { return name; }
	public String getElectronicId() { return electronicId; }
	public String getSerialNumber() { return electronicId; }
	public ISoftwareVersion getVersion() { return null; }
	public byte getNodeTypeCode() { return NODE_TYPE; }
	public String[] getFileExtensions() { return new String[0]; }
	public String[] getOsExtensions() { return new String[0]; }
	public String getFileSeparator() { return fileSeparator; }
	/** A computer has no battery level to report. */
	public int getBattery() { return -1; }
	public long getStorage() { return storage; }
	public long getStorageAvailable() { return storageAvailable; }
	public long getRam() { return ram; }
	public long getRamAvailable() { return ramAvailable; }
	public int getRunLevel() { return 0; }
	public int getClockSpeed() { return 0; }
	public long getHardwareVersion() { return 0; }
}
