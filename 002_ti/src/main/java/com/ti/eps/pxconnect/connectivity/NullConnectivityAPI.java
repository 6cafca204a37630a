/*
 * Implements the connectivity API for when no device link exists, so callers can use the same
 * interface without a connection. A single lazily created instance is returned by getInstance.
 * Device operations throw DeviceException with a message key, queries return fixed answers, and
 * listener, shutdown and identify calls do nothing.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.util.List;

public class NullConnectivityAPI implements IConnectivityAPI {

	/**
	 * Returns one shared instance, created on the first call through the holder class.
	 */
	public static IConnectivityAPI getInstance() {
		return SingletonHolderHelper.INSTANCE;
	}

	private static class SingletonHolderHelper {
		private static final IConnectivityAPI INSTANCE = new NullConnectivityAPI();
	}

	private NullConnectivityAPI() {
	}

	// ///////////////////////////////miscelleneous/////////////////////////////////
	@Override
	public void shutdown() {
	}

	/**
	 * Operations that would reach a device throw with "Error.DeviceNotResponse", except dictionary
	 * install and screen capture, which use "Error.DeviceNotConnected".
	 */
	@Override
	public void installOS(INodeID node, String osFileName, ProgressStatus status)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	public void installDictionary(DeviceAddress cxID, String PXKFile,
			PXStatus status) throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	// ///////////////////////////////screen capture/////////////////////////////////
	public byte[] getDeviceDisplayDataArray(INodeID node, int length,
			ProgressStatus status, Rectangle crop) throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	@Override
	public String getUserDataPath(INodeID node) {
		return "/";
	}

	@Override
	public synchronized FileAttributes[] enumDirectory(INodeID node,
			String path) throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized FileAttributes getFileAttributes(INodeID node,
			String path) throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void clearSentFileHistory(INodeID nodeID) {
	}

	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	@Override
	public synchronized List<String> getSentFileHistory(INodeID nodeID) {
		return null;
	}

	@Override
	public synchronized void sendFile(INodeID srcFileID, String srcFile,
			String dstFile, ProgressStatus status) throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void getFile(INodeID srcFileID, String srcFile,
			String dstFile, ProgressStatus status) throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void copyFile(INodeID srcFileID, String srcFile,
			String dstFile, ProgressStatus status) throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void mkDir(INodeID node, String path)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void delete(INodeID node, String path)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public void rename(INodeID node, String path, String name)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void rmDir(INodeID node, String path)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public void getDeviceInfo(INodeID cxID, DeviceInfo devInfo)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	/**
	 * Always false, since no device can answer.
	 */
	@Override
	public boolean isDeviceStillResponsive(INodeID cxID) {
		return false;
	}

	/**
	 * The listener is not stored, so it never receives connection events.
	 */
	@Override
	public synchronized void addNodeNotificationListener(
			DeviceConnectionListener listener) {
	}

	@Override
	public synchronized void removeNodeNotificationListener(
			DeviceConnectionListener listener) {
	}

	@Override
	public void identifyDevice(INodeID node, boolean toggle) {
	}
}
