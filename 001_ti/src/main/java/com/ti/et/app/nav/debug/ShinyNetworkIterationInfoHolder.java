package com.ti.et.app.nav.debug;

import com.ti.et.education.commproxy.INodeID;

/**
 * One row of the network monitor (ShinyNetworkInfoDialog): a file sent to, collected from and
 * deleted on one handheld, with the time each step took in milliseconds.
 */
class ShinyNetworkIterationInfoHolder {

	/**
	 * Every time is 0 until its setter runs, so an unset step reads like one that took no time.
	 */
	private String fileName;
	private String username;
	/**
	 * The handheld this row describes.
	 */
	private INodeID nodeID;
	private long sendTime;
	private long collectTime;
	private long deleteTime;
	/**
	 * Kept apart from collectTime.
	 */
	private long collectFailedTime;
	private long screenTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public INodeID getNodeID() {
		return nodeID;
	}

	public void setNodeID(INodeID nodeID) {
		this.nodeID = nodeID;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}

	public long getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(long deleteTime) {
		this.deleteTime = deleteTime;
	}

	public long getCollectFailedTime() {
		return collectFailedTime;
	}

	public void setCollectFailedTime(long collectFailedTime) {
		this.collectFailedTime = collectFailedTime;
	}

	/** The time of a screen capture; the monitor records none. */
	public long getScreenTime() {
		return screenTime;
	}
}
