package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;
import com.ti.et.utils.upgrade.software.SoftwareVersion;

import java.util.logging.Logger;

/**
 * Implements IPXDevice interface by communicating to the real devices using the CommProxy.
 *
 */
public class PXDevice implements IPXDevice {

	private static final String separator = "/";
	private IPXFile mRoot = null;
	private boolean mResponsive = true;
	private INodeID myINode = null;
	private String mDeviceID = "";
	private boolean unitTestDevice = false;
	private boolean nestedFolderSupport = false;
	private DeviceInfo mDeviceInfo = null;

	/** The Constant LOG. */
	public final static Logger LOG = Logger.getLogger(IPXDevice.class.getName());

	/** unit test constructor to check folder ops */
	public PXDevice(boolean isUnitTestDevice, boolean isFolderSupported) {
		// The unit-test path sets fixed device info so folder and extension checks work without a
		// real node.
		this();
		this.unitTestDevice = isUnitTestDevice;
		this.nestedFolderSupport = isFolderSupported;

		if (unitTestDevice) {
			this.mDeviceInfo = new DeviceInfo();
			this.mDeviceInfo.setValidFileExtensions(".tns");
			this.mDeviceInfo.setValidOSExtensions(".tnc");
			this.mDeviceInfo.setDeviceName("TI-Nspire");

		}

	}

	private static int NO_FOLDER_SUPPORT_VER_MAJ = 1;
	private static int NO_FOLDER_SUPPORT_VER_MIN = 7;
	private static NavNetCommProxy connectivityAPIOverride = null;

	public static void setCommProxyOverride(NavNetCommProxy _override) {
		connectivityAPIOverride = _override;
	}

	private static NavNetCommProxy getCommProxy() {

		// A static override replaces the application's proxy for every PXDevice until it is reset
		// to null.
		if (connectivityAPIOverride == null)
			return PXConnectApp.getInstance().getCommProxy();
		else
			return connectivityAPIOverride;
	}

	/**
	 *
	 * Call this method if the device is non responsive.
	 *
	 * @return the new dummy non responsive device.
	 */
	public static PXDevice getDummyNonResponsiveDevice() {
		PXDevice dummyPXDevice = new PXDevice();
		dummyPXDevice.setNonResponsive();
		return dummyPXDevice;
	}

	/**
	 * Construct a PXDevice for the given node.
	 *
	 * @param aNode
	 */
	public PXDevice(INodeID aNode) {
		myINode = aNode;
	}

	/**
	 * Only for the non-responsive device
	 */
	public PXDevice() {

	}

	public boolean isDummyNonResponsiveDevice() {
		// A dummy device has no node, no cached electronic ID and is marked non-responsive;
		// calling getElectronicID() first sets mDeviceID and changes this result.
		return (myINode == null) && (mDeviceID == null || mDeviceID.length() == 0) && mResponsive == false;
	}

	public boolean equals(Object o) {

		if (o instanceof PXDevice) {
			String electronicId = this.getElectronicID();
			if (electronicId != null) {
				return electronicId.equals(((PXDevice) o).getElectronicID());
			}
			// Two devices without an electronic ID compare equal. equals() may query the device,
			// because getElectronicID() fills in mDeviceInfo on first use.
			return ((PXDevice) o).getElectronicID() == null ? true : false;
		}

		return false;
	}

	public int hashCode() {
		String electronicId = this.getElectronicID();
		return electronicId == null ? 0 : electronicId.hashCode();
	}

	/**
	 * Returns basic information about this device.
	 */
	public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

	public void setDeviceInfo(DeviceInfo info) {
		mDeviceInfo = info;
	}

	public void updateDeviceInfo() {
		if (mDeviceInfo == null)
			mDeviceInfo = new DeviceInfo();

		// A non-responsive device still gets an empty DeviceInfo, so getElectronicID() can read
		// from it.
		if (isNonResponsive()) {
			return;
		}

		NavNetCommProxy api = PXDevice.getCommProxy();

		// myINode maybe null in the case of a non-responsive device
		if (null != getINodeID()) {
			try {

				// Both node-info calls run; the fields are read only from the getNodeInfoAPI()
				// result.
				api.getNodeInfo(getINodeID());

				NodeInfo info = api.getNodeInfoAPI(getINodeID());

				// With an empty or null electronic ID, the cached info is left unchanged so no
				// partial record is stored.
				if (info.getElectronicId() == null || info.getElectronicId().equals(""))
					return;

				mDeviceInfo.setBatteryLevel(info.getBattery());
				// Storage values are divided by 1024 with integer truncation; for example 1536
				// reports as 1 KB.
				mDeviceInfo.setAvailableMemoryKB(info.getStorageAvailable() / 1024);
				mDeviceInfo.setTotalMemoryKB(info.getStorage() / 1024);
				mDeviceInfo.setElectronicID(info.getElectronicId());
				mDeviceInfo.setImageHeight(info.getScreen().getHeight());
				mDeviceInfo.setImageWidth(info.getScreen().getWidth());
				mDeviceInfo.setImageBitsPerPixel(info.getScreen().getBitsPerPixel());
				mDeviceInfo.setDeviceName(info.getName());
				mDeviceInfo.setValidFileExtensions(info.getFileExtensions());
				mDeviceInfo.setValidOSExtensions(info.getOsExtensions());
				mDeviceInfo.setDeviceCode(info.getDeviceCode());
				mDeviceInfo.setScreen(info.getScreen());
				mDeviceInfo.setOsVersion(info.getVersion());
				mDeviceInfo.setBoot1Ver(info.getBoot1Version());
				mDeviceInfo.setBoot2Ver(info.getBoot2Version());
				mDeviceInfo.setCharging(info.getCharging());
				mDeviceInfo.setRam(info.getRam());
				mDeviceInfo.setRamAvailable(info.getRamAvailable());
				mDeviceInfo.setRunLevel(info.getRunLevel());
				mDeviceInfo.setSerialNumber(info.getSerialNumber());
				mDeviceInfo.setClockSpeed(info.getClockSpeed());
				mDeviceInfo.setHardwareVersion(info.getHardwareVersion());
				mDeviceInfo.setRechargeableBatteryCapacity(info.getRechargeableBatteryCapacity());
				mDeviceInfo.setRechargeableBatteryCharging(info.getRechargeableBatteryCharging());
				mDeviceInfo.setKeypadType(info.getKeypadType());

			} catch (NodeNotResponsiveException e) {
				// handle the node not responding error...
				mDeviceInfo.setElectronicID(null);
				LOG.warning("NodeNotResponsive while updating device info");

			} catch (NodeCommException e) {
				// handle a communication error...
				mDeviceInfo.setElectronicID(null);
				LOG.warning("NodeCommException while updating device info");

			}
		}
	}

	public String getElectronicID() {
		if (null == mDeviceInfo)
			updateDeviceInfo();

		// mDeviceInfo is never null here, because updateDeviceInfo() creates it before any early
		// return.
		mDeviceID = mDeviceInfo.getElectronicID();

		return mDeviceID;
	}

	public String getHandheldType() {
		if (mDeviceInfo != null)
			return mDeviceInfo.getDeviceName();
		else
			return "";
	}

	public INodeID getINodeID() {
		return myINode;
	}

	/** Get the seperator character. */
	public String getSeparator() {
		return separator;
	}

	public String makeFullPath(String aParentPath, String aFileName) {
		// Host separators in the file name are turned into the device separator; for example
		// "a\\b.tns" under "/docs" becomes "/docs/a/b.tns" when the host uses a backslash.
		String relativePath = aFileName.replace(PXHost.getInstance().getSeparator().charAt(0), separator.charAt(0));
		if (aParentPath.endsWith(separator)) {
			return aParentPath + relativePath;
		} else {
			return aParentPath + separator + relativePath;
		}
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXNode#getRoot()
	 */
	@Override
	public IPXFile getRoot() {

		// The root is fetched once and cached. A device that was non-responsive on first use keeps
		// an empty-path root even after clearNonResponsive().
		if (null == mRoot) {

			if (isNonResponsive()) {

				mRoot = new PXFile(this, "");

			} else {

				NavNetCommProxy api = PXDevice.getCommProxy();
				mRoot = new PXFile(this, api.getUserDataPath(getINodeID()));

			}

		}
		return mRoot;
	}

	public String getTypeName() {
		return "DEVICE";
	}

	/** Get a file on this device with the given full path. */
	public IPXFile getFile(String fullPath) {
		return new PXFile(this, fullPath);
	}

	/** Get a file on this device with the given parent path and relative path. */
	public IPXFile getFile(String parentPath, String relativePath) {
		return new PXFile(this, makeFullPath(parentPath, relativePath));
	}

	public synchronized void setNonResponsive() {
		if (!mResponsive)
			return;
		mResponsive = false;
	}

	public synchronized void clearNonResponsive() {
		mResponsive = true;
	}

	public boolean isNonResponsive() {
		return !mResponsive;
	}

	/**
	 * Returns the tmp folder next to the root folder, creating it if it does not exist.
	 * @throws DeviceException
	 */
	@Override
	public IPXFile getTempFolder() throws DeviceException {

		// The tmp folder is a sibling of the root, not a child of it.
		IPXFile tmp = getFile(this.getRoot().getParentPath(), "tmp");
		if (!tmp.doesExist()) {
			tmp.mkDir();
		}

		return tmp;
	}

	/**
	 * Returns the firmware software version for this device if available, otherwise 0.0.0
	 */
	public SoftwareVersion getOSSoftwareVersion() {
		SoftwareVersion version = new SoftwareVersion(0, 0, 0);
		Version osVersion = this.getOSVersion();
		if (null != osVersion) {
			version = new OSSoftwareVersion(osVersion.getMajor(), osVersion.getMinor(), osVersion.getBuild());
		}

		return version;
	}

	@Override
	public Version getOSVersion() {
		if (mDeviceInfo != null)
			return mDeviceInfo.getOsVersion();
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXDevice#isNestedFoldersSupported()
	 */
	@Override
	public boolean isNestedFoldersSupported() {

		// For test devices, the constructor flag alone decides folder support.
		if (unitTestDevice) {
			if (nestedFolderSupport)
				return true;
			else
				return false;

		}

		Version os = getOSVersion();
		if (os != null) {
			// A device supports nested folders when the major version exceeds 1 or the minor
			// version exceeds 7; for example 1.8 and 2.0 qualify, 1.7 does not. A null OS version
			// reports no support.
			if (os.getMajor() > NO_FOLDER_SUPPORT_VER_MAJ || os.getMinor() > NO_FOLDER_SUPPORT_VER_MIN)
				return true;
		}

		return false;
	}

	public String toString() {
		String id = "UNKNOWN";
		if (null != mDeviceInfo) {
			// This may return null when device info exists without an electronic ID.
			id = mDeviceInfo.getElectronicID();
		}

		return id;
	}

	@Override
	public void identify(boolean Flag) {
		NavNetCommProxy api = PXDevice.getCommProxy();

		if (null != api) {
			try {
				if (null == getINodeID()) {
					// This exception is not caught by the handlers below and reaches the caller.
					throw new IllegalArgumentException("INodeID can not be null !!!");
				}
				api.identifyNode(getINodeID(), Flag);
			} catch (NodeCommException e) {
				// it's OK we'll just assume that the node isn't responding and let it go...
				e.printStackTrace();
			} catch (NodeNotResponsiveException e) {
				// it's OK we'll just assume that the node isn't responding and let it go...
			}
		}

	}

	/**
	 *
	 * @return the name of the device (Set by the user) or empty string
	 */
	@Override
	public String getDeviceNickname() {

		String propertyValue = "";
		// Without an electronic ID, an empty nickname is returned instead of a property lookup.
		String deviceID = getElectronicID();
		if (null != deviceID) {
			propertyValue = UserPropertyManagement.getUserProperty(deviceID);
			if (null == propertyValue) {
				propertyValue = "";

			}
		}
		return propertyValue;
	}

	/**
	 * Assign a name to the device
	 *
	 * @param name
	 */
	@Override
	public void setDeviceNickname(String name) {

		// A null electronic ID is passed through unchanged to the property store.
		UserPropertyManagement.setUserProperty(getElectronicID(), name);
	}

	public boolean isRecycleBinAvailable() {
		return false;
	}

	@Override
	public boolean isCXCDevice() {
		if (isNonResponsive() == true || getDeviceInfo() == null) {
			return false;
		}

		long handheldVersion = getDeviceInfo().getHardwareVersion();
		// The product ID is the 12 bits above the lowest nibble of the hardware version; for
		// example 0x0012 rotated right by 4 gives 0x...1, masked to 0x001.
		int ProductId = (int) (Long.rotateRight(handheldVersion, 4) & 0XFFF);

		if (ProductId != 0X001) // check for Product Id. If Product Id==0X001 MSB=CX color other wise Non CX color
		{
			return false;
		}
		else if (getDeviceInfo().getDeviceType() == "CasColor" || getDeviceInfo().getDeviceType() == "NonCasColor") {
			return true;
		}
		return false;
	}

	/**
	 * This Function will determine whether the connected device is CX CAS version or not
	 */
	@Override
	public boolean isCXCCASDevice() {
		if (isCXCDevice() == true && getDeviceInfo().getDeviceType() == "CasColor") {
			return true;
		}

		return false;
	}

	/**
	 * This Function will determine whether the connected device is CX NONCAS version or not
	 */
	@Override
	public boolean isCXCNonCASDevice() {
		if (isCXCDevice() == true && getDeviceInfo().getDeviceType() == "NonCasColor") {
			return true;
		}
		return false;
	}

}
