/*
 * Connects the application to calculators through the NavNet comm proxy and turns proxy results
 * and failures into the app's own types and DeviceException keys. A single lazily built instance
 * sets up the proxy if needed and registers itself for node connect and disconnect callbacks.
 * Those callbacks feed deviceConnectionEvent, which keeps the connected-device list current and
 * then notifies the registered listeners. Device operations are synchronized on the instance, so
 * only one runs at a time, and file transfers record their source paths in a history shared by all
 * nodes.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.FileAttributesProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NavnetConnectivityAPI implements IConnectivityAPI,
		INodeConnectionListener {

	public static final Logger m_logger = Logger
			.getLogger(NavnetConnectivityAPI.class.getName());
	protected final int MAX_NAME_LENGTH = 512;

	protected List<String> mSentFileHistory = new ArrayList<String>();

	private List<DeviceConnectionListener> deviceConnectionListenerList = new ArrayList<DeviceConnectionListener>();

	// THIS is the list of ALL connected/available devices (gets updated when
	// device is connected/disconnected)
	private List<INodeID> connectedDevices = Collections
			.synchronizedList(new ArrayList<INodeID>());

	private NavNetCommProxy navNetCommProxy;

	/**
	 * Logs the native library path at CONFIG level on every call, then returns the one shared
	 * instance.
	 */
	public static IConnectivityAPI getInstance() {
		m_logger.log(Level.CONFIG,
				"java.library.path = "
						+ System.getProperty("java.library.path"));
		return NavnetConnectivityAPI.SingletonHolderHelper.INSTANCE;
	}

	/**
	 * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
	 * class initialization makes that creation happen once even under concurrent first calls.
	 */
	private static class SingletonHolderHelper {
		private static final IConnectivityAPI INSTANCE = new NavnetConnectivityAPI();
	}

	/**
	 * The proxy is initialized here only if the external API has not already initialized it; the
	 * listener registration lets proxy callbacks reach nodeConnected and nodeDisconnected.
	 */
	private NavnetConnectivityAPI() {

		// now we can create the commProxy!!!
		if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
			NavNetCommProxy.init(new File(getLogFiles()), "PXConnect", 5);
		}

		this.navNetCommProxy = NavNetCommProxy.getInstance();
		this.navNetCommProxy.addNodeConnectionListener(this);
	}

	/**
	 * Both branches resolve against the working directory, for example
	 * "/Users/x/app/pxconnectlogs" on Mac or "C:\app\.\pxconnectlogs" elsewhere; the folder and
	 * any missing parents are created before the path is returned.
	 */
	private String getLogFiles() {
		String logDirectory = null;
		if (PlatformManagement.isMac()) {
			logDirectory = new File("").getAbsolutePath() + "/pxconnectlogs";
		} else {
			logDirectory = new File(".").getAbsolutePath() + "\\pxconnectlogs";
		}

		if (!new File(logDirectory).exists())
			new File(logDirectory).mkdirs();

		return logDirectory;
	}

	/**
	 * Runs every listener synchronously on the caller's thread while the instance lock is held.
	 */
	protected synchronized void fireDeviceConnectionEvent(INodeID node,
			boolean isConnected) {
		System.out.println(" FIRE DEVICE CONNECTION CONNECTIVITY API");

		for (DeviceConnectionListener listener : deviceConnectionListenerList) {
			listener.deviceConnectionEvent(node, isConnected);
		}
	}

	@Override
	public synchronized void shutdown() {
		this.navNetCommProxy.shutdown();
	}

	/**
	 * Newly added listeners are immediately sent a connected event for every device already in the
	 * list, so they need not wait for the next connection.
	 */
	@Override
	public synchronized void addNodeNotificationListener(
			DeviceConnectionListener listener) {
		System.out
				.println(" ADD NOTIFICATION LISTENER CONNECTIVITY API");

		deviceConnectionListenerList.add(listener);

		for (final INodeID node : connectedDevices) {
			listener.deviceConnectionEvent(node, true);
		}
	}

	public synchronized void removeNodeNotificationListener(
			DeviceConnectionListener listener) {

		System.out
				.println(" REMOVE NOTIFICATION LISTENER CONNECTIVITY API");

		deviceConnectionListenerList.remove(listener);
	}

	/**
	 * The node is ignored and "/" is always returned; rename uses this value as the path
	 * separator.
	 */
	public synchronized String getUserDataPath(INodeID node)
			throws DeviceException {
		return "/";
	}

	// ///////////////////////////////screen capture/////////////////////////////////
	public synchronized byte[] getDeviceDisplayDataArray(INodeID node,
			int length, ProgressStatus status, Rectangle crop)
			throws DeviceException {

		byte[] data = new byte[length];

		try {
			data = navNetCommProxy.getDeviceDisplayDataArray(node, length, status,
					crop);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}

		return data;
	}

	// ////////////////////////////////miscelleneous/////////////////////////////////
	public synchronized void getDeviceInfo(INodeID node, DeviceInfo devInfo)
			throws DeviceException {
		NodeInfo nodeInfo = null;

		if (null != node) {
			try {
				nodeInfo = navNetCommProxy.getNodeInfoAPI(node);
				devInfo.setBatteryLevel(nodeInfo.getBattery());
				// Storage figures are divided by 1024 to give KB, so 2,097,152 becomes 2048.
				devInfo.setAvailableMemoryKB(nodeInfo.getStorageAvailable()
						/ (1024));
				devInfo.setTotalMemoryKB(nodeInfo.getStorage() / (1024));
				devInfo.setElectronicID(nodeInfo.getElectronicId());
				devInfo.setImageHeight(nodeInfo.getScreen().getHeight());
				devInfo.setImageWidth(nodeInfo.getScreen().getWidth());
				devInfo.setImageBitsPerPixel(nodeInfo.getScreen()
						.getBitsPerPixel());
				devInfo.setDeviceName(nodeInfo.getName());
				devInfo.setValidFileExtensions(nodeInfo.getFileExtensions());
				devInfo.setValidOSExtensions(nodeInfo.getOsExtensions());
				devInfo.setDeviceCode(nodeInfo.getDeviceCode());
				devInfo.setScreen(nodeInfo.getScreen());
				devInfo.setOsVersion(nodeInfo.getVersion());
				devInfo.setBoot1Ver(nodeInfo.getBoot1Version());
				devInfo.setBoot2Ver(nodeInfo.getBoot2Version());

				devInfo.setCharging(nodeInfo.getCharging());
				devInfo.setRam(nodeInfo.getRam());
				devInfo.setRamAvailable(nodeInfo.getRamAvailable());
				devInfo.setRunLevel(nodeInfo.getRunLevel());
				devInfo.setSerialNumber(nodeInfo.getSerialNumber());
				devInfo.setClockSpeed(nodeInfo.getClockSpeed());
				devInfo.setHardwareVersion(nodeInfo.getHardwareVersion());
				devInfo.setRechargeableBatteryCapacity(nodeInfo.getRechargeableBatteryCapacity());
				devInfo.setRechargeableBatteryCharging(nodeInfo.getRechargeableBatteryCharging());
                devInfo.setKeypadType(nodeInfo.getKeypadType());

				m_logger.log(Level.INFO,
						"    getDeviceInfo returned with devInfo = " + devInfo);
			} catch (NodeNotResponsiveException e) {
				throw new DeviceException("Error.DeviceNotResponse");
			} catch (NodeCommException e) {
				throw new DeviceException(e.getMsg());
			}
		}
	}

	public synchronized boolean isDeviceStillResponsive(INodeID node) {
		return true;
	}

	// /////////////////////////////////file management//////////////////////////////////
	public synchronized FileAttributes[] enumDirectory(INodeID node,
			String path) throws DeviceException {
		Vector<FileAttributes> raw_list = new Vector<FileAttributes>();
		Vector<FileAttributesProxy> rr = null;

		try {
			rr = navNetCommProxy.enumDirectory(node, path);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}

		for (int i = 0; i < rr.size(); i++) {
			FileAttributes tempItem = new FileAttributes();
			tempItem.setDate(rr.get(i).getDate());
			tempItem.setIsFolder(rr.get(i).isDirectory());
			try {
				// names arrive as NUL-terminated byte buffers
				String tempName = new String(rr.get(i).getNameAsBytes(), "UTF-8");
				// Only the text before the first NUL is kept, so a buffer holding "abc" followed
				// by NUL padding yields "abc".
				tempName = tempName.substring(0, tempName.indexOf(0x00));
				tempItem.setName(tempName);
			} catch (UnsupportedEncodingException e) {
				m_logger.log(Level.SEVERE,
                        "UnsupportedEncodingException at dirEnumNext " + e.getMessage());
				tempItem.setName("");
			}
			tempItem.setSize(rr.get(i).getSize());

			raw_list.add(tempItem);
			m_logger.log(Level.FINE,
					"    enumerated item name: " + tempItem.getName());
		}
		return raw_list.toArray(new FileAttributes[raw_list.size()]);
	}

	/**
	 * Copies only date, folder flag and size; the name is left unset.
	 */
	public synchronized FileAttributes getFileAttributes(INodeID node,
			String path) throws DeviceException {
		com.ti.eps.navnet.FileAttributes nodeFileAttrs = null;
		FileAttributes theFileAttrs = null;

		try {
			nodeFileAttrs = navNetCommProxy.getFileAttributes(node, path);

			theFileAttrs = new FileAttributes();
			theFileAttrs.setDate(nodeFileAttrs.getDate());
			theFileAttrs.setIsFolder(nodeFileAttrs.isDirectory());
			theFileAttrs.setSize(nodeFileAttrs.getSize());
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}

		return theFileAttrs;
	}

	public synchronized void installOS(INodeID node, String fileName,
			ProgressStatus status) throws DeviceException {
		try {
			this.navNetCommProxy.installOS(node, fileName, status);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void sendFile(INodeID node, String srcFile,
			String dstFile, ProgressStatus status) throws DeviceException {

		try {
			// The source path is recorded only after the proxy call returns without throwing.
			this.navNetCommProxy.sendFile(node, srcFile, dstFile, status);
			mSentFileHistory.add(srcFile);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void getFile(INodeID node, String srcFile,
			String dstFile, ProgressStatus status) throws DeviceException {

		try {
			this.navNetCommProxy.getFile(node, srcFile, dstFile, status);
			// Retrieved files are recorded in the same history as sent ones, using the device-side
			// source path.
			mSentFileHistory.add(srcFile);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void copyFile(INodeID node, String srcFile,
			String dstFile, ProgressStatus status) throws DeviceException {
		try {
			this.navNetCommProxy.copyFile(node, srcFile, dstFile, status);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void mkDir(INodeID node, String path)
			throws DeviceException {
		try {
			this.navNetCommProxy.mkDir(node, path);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void delete(INodeID node, String path)
			throws DeviceException {
		try {
			this.navNetCommProxy.deleteFileFromNode(node, path);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void rename(INodeID node, String path, String name)
			throws DeviceException {

		// The new path keeps everything up to and including the last "/" and appends the new name:
		// "/docs/a.tns" renamed to "b.tns" gives "/docs/b.tns"; a path with no "/" gives just the
		// new name.
		int pathIndex = path.lastIndexOf(this.getUserDataPath(node));

		String newFullPath = path.substring(0, pathIndex + 1);
		newFullPath += name;

		// Names containing either slash are rejected before any device call is made.
		if (name.contains("/") || name.contains("\\"))
			throw new RenameFileException("Error.RenameBadChars");

		try {
			this.navNetCommProxy.rename(node, path, name, newFullPath);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	public synchronized void rmDir(INodeID node, String path)
			throws DeviceException {
		try {
			this.navNetCommProxy.rmDir(node, path);
		} catch (NodeNotResponsiveException e) {
			throw new DeviceException("Error.DeviceNotResponse");
		} catch (NodeCommException e) {
			throw new DeviceException(e.getMsg());
		}
	}

	@Override
	public void clearSentFileHistory(INodeID nodeID) {
		mSentFileHistory.clear();
	}

	@Override
	public List<String> getSentFileHistory(INodeID nodeID) {

		return mSentFileHistory;
	}

	// this is implied to be called when node is connected.
	public void nodeConnected(INodeID node) {
		System.out.println(" NODE CONNECTED CONNECTIVITY API");

		this.deviceConnectionEvent(node, true);
	}

	// this is implied to be called when node is disconnected.
	public void nodeDisconnected(INodeID node) {
		System.out.println(" NODE DISCONNECTED CONNECTIVITY API");

		this.deviceConnectionEvent(node, false);

	}

	/**
	 * A connect for a node already in the list is not added again, and a disconnect for an unknown
	 * node changes nothing, but listeners are notified in both cases.
	 */
	public synchronized void deviceConnectionEvent(INodeID node,
			boolean isConnected) {

		System.out
				.println(" DEVICE CONNECTION EVENT CONNECTIVITY API");

		if (true) {
			// update the local list...
			if (isConnected) {
				if (!connectedDevices.contains(node)) {
					connectedDevices.add(node);
				}
			} else {
				connectedDevices.remove(node);
			}
			// notify the listeners....
			fireDeviceConnectionEvent(node, isConnected);
		}
	}

	public void startListeningDeviceConnectionEvents() {
	}

	/**
	 * Always passes true as the toggle; failures are logged and never thrown to the caller.
	 */
	public void identifyDevice(INodeID node) {
		if (null == node)
			throw new IllegalArgumentException("INodeID can not be null !!!");

		try {
			this.navNetCommProxy.identifyNode(node, true);
		} catch (NodeNotResponsiveException e) {
			m_logger.log(Level.SEVERE, "Error identifying node", e);
		} catch (NodeCommException e) {
			m_logger.log(Level.SEVERE, "Error identifying node", e);
		}
	}

	/**
	 * Failures are printed or logged and never reach the caller; only a null node throws.
	 */
	public void identifyDevice(INodeID node, boolean toggle) {

		if (null == node)
			throw new IllegalArgumentException("INodeID can not be null !!!");

		try {
			try {
				this.navNetCommProxy.identifyNode(node, toggle);
			} catch (NodeCommException e) {
				e.printStackTrace();
			}
		} catch (NodeNotResponsiveException e) {
			m_logger.log(Level.SEVERE,
					"NodeNotResponsiveException while calling identifyDevice for device : "
							+ node);
		}
	}
}
