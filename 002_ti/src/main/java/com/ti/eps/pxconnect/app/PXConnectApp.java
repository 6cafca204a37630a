/*
 * Keeps one shared application object that wraps the node communication proxy: it tracks connected
 * nodes as PXDevice objects keyed by node ID, remembers which device the user selected, and
 * forwards file, OS, dictionary and screen-capture work to that device or to the proxy. The file
 * and device operations report DeviceException and NodeCommException failures by writing a message
 * key into the caller's ProgressStatus instead of throwing, and a not-responsive failure also
 * marks a device non-responsive. Node connect and disconnect callbacks from the proxy update the
 * device map, then notify listeners later on the Swing event thread. Most listener kinds share one
 * EventListenerList keyed by listener class, while filter listeners and content listeners have
 * their own lists. setCommProxy must run before anything that calls getCommProxy, and the device
 * operations expect a device to have been selected through connect.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.MockNavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetNodeInfo;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * This Class is a Comm Proxy wrapper.<br>
 *
 */
public class PXConnectApp implements IPXConnectApp, INodeConnectionListener {

  /** Logger for this class */
  public static final Logger LOGGER = Logger.getLogger(PXConnectApp.class.getName());

  /**
   * The device selected by the user; set only by connect and read by every operation that targets
   * "the" device, so most of those methods dereference it without a null check.
   */
  private PXDevice mConnectedDevice = null;
  private static IPXConnectApp sApp = null;
  /**
   * Static, so the proxy is shared by the singleton and by code that reaches it through
   * getInstance().getCommProxy(), as shutDown does.
   */
  private static NavNetCommProxy navNetCommProxy = null;
  private IUserInfoAndPrompt mUserInfoAndPrompt = null;
  /**
   * One list holds update-status, non-responsive, connected-devices, selected-device,
   * content-changed and capture listeners; EventListenerList keys each entry by its class, so
   * getListeners returns only the requested kind.
   */
  private EventListenerList listenerList = new EventListenerList();
  private IFileConversionAPI mFileConversionAPI = null;
  private boolean changePerspectiveOnConnectFromDnD = true;
  /**
   * Shared slot for the status of a long-running operation; isSameDeviceTypeConnected overwrites
   * it with a new status on each call.
   */
  private ProgressStatus mCurrentOpStatus = null;
  /**
   * Electronic IDs of devices already update-checked; stays null until the first
   * deviceUpdateChecked call, and the reader treats null as an empty list.
   */
  private List<String> connectedDevicesChecked;
  /**
   * Filled by nodeConnected and emptied entry by entry by nodeDisconnected, so it holds exactly
   * the nodes the proxy has reported as connected and not yet disconnected.
   */
  private Map<INodeID, PXDevice> addressToPXDevice;
  private boolean isSaveToHandheldOpen;
  private PXDevice previousDevice;
  private PXDevice previousDevice_STHH;
  private boolean nspireSupportedOnly;
  /**
   * Kept apart from listenerList, so filter listeners are reached only through
   * fireFilterByUpdated.
   */
  private EventListenerList filterByListenerList;
  /**
   * Adds to the plain list declared below, not to listenerList, so these listeners are reached
   * only by notifyPXConnectContentChanged.
   */
  public void addIPXConnectContentListener(IPXConnectContentListener l) {
    list.add(l);
  }

  public void notifyPXConnectContentChanged() {
    // Listeners run in the order they were added; a duplicate registration is called twice because
    // the list does not reject repeats.
    for (IPXConnectContentListener l : list) {
      l.iPXConnectContentChanged();
    }
  }
  List<IPXConnectContentListener> list = new ArrayList<IPXConnectContentListener>();
  /**
   * Re-entry guard for fireDeviceNonResponsive, so a listener that triggers another status update
   * during the callback does not start a second round of notifications.
   */
  boolean fireDeviceNonResponsiveInProgress = false;

  /**
   * Access the current status for the currently executing operation. This is useful for when you
   * need to access the status in a long running operation.
   * 
   * @return the status or null if no status is set
   */
  public ProgressStatus getCurrentOperationStatus() {
    return mCurrentOpStatus;
  }

  /**
   * Set the current status. This is useful for when you need to access the status in a long running
   * operation.
   * 
   * @param mCurrentOpStatus the status of the current operation, or null
   */
  public void setCurrentOperationStatus(ProgressStatus mCurrentOpStatus) {
    this.mCurrentOpStatus = mCurrentOpStatus;
  }

  /**
   * Singleton Constructor. Use getInstance() to access this singleton.
   */
  private PXConnectApp() {
    // The checked-devices list is left null and built lazily on first use.
    this.connectedDevicesChecked = null;
    this.addressToPXDevice = new HashMap<INodeID, PXDevice>();
    this.isSaveToHandheldOpen = false;
    this.previousDevice = null;
    this.previousDevice_STHH = null;
    this.nspireSupportedOnly = false;
    this.filterByListenerList = new EventListenerList();
  }

  /**
   * Singleton accessor.
   * 
   * @return reference to the singleton instance.
   */
  public static IPXConnectApp getInstance() {
    // Creates the instance on first call and returns the same one afterwards; there is no locking
    // around the check.
    if (null == sApp) {
      sApp = new PXConnectApp();
    }
    return (sApp);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#setCommProxy(com.ti.et.navnetcommproxy.
   * NavNetCommProxy)
   */
  public void setCommProxy(NavNetCommProxy aCommProxy) {
    // Unregisters from the old proxy first so connect and disconnect events from it stop reaching
    // this object after the swap.
    if (navNetCommProxy != null) {
      navNetCommProxy.removeNodeConnectionListener(this);
    }
    navNetCommProxy = aCommProxy;
    navNetCommProxy.addNodeConnectionListener(this);
    // Tells listeners right away, since the set of reachable devices may change with the new
    // proxy.
    fireConnectedDevicesChanged();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#getCommProxy()
   */
  public NavNetCommProxy getCommProxy() {
    return navNetCommProxy;
  }


  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ti.eps.pxconnect.app.IPXConnectApp#setUserInfoAndPrompt(com.ti.eps.pxconnect.gui.util.
   * IUserInfoAndPrompt)
   */
  public void setUserInfoAndPrompt(IUserInfoAndPrompt aUserInfoAndPrompt) {
    mUserInfoAndPrompt = aUserInfoAndPrompt;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#getUserInfoAndPrompt()
   */
  public IUserInfoAndPrompt getUserInfoAndPrompt() {
    return (mUserInfoAndPrompt);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#connect(com.ti.eps.pxconnect.app.PXDevice)
   */
  public synchronized void connect(PXDevice aPXDevice) {
    // Precondition: aPXDevice is non-null, because it is dereferenced on the next line.
    mConnectedDevice = aPXDevice;
    if (!mConnectedDevice.isNonResponsive()) {
      DeviceInfo dInfo = mConnectedDevice.getDeviceInfo();
      // A responsive device with stored info pushes its valid file extensions into
      // SupportedFileTypes; a non-responsive device or one without info leaves the previous
      // extensions in place.
      if (null != dInfo) {
        String doctypes = dInfo.getValidFileExtensions();
        SupportedFileTypes.setDocExt(doctypes);
      }
    }
    // Fires even when the extensions were not updated, so listeners always learn of the new
    // selection.
    fireAppSelectedDeviceChanged();
  }

  public synchronized void connect(PXDevice aPXDevice, boolean changePerspectiveOnConnectFromDnD) {
    // Stored before connect so that selection listeners fired by connect already see the new flag.
    this.changePerspectiveOnConnectFromDnD = changePerspectiveOnConnectFromDnD;
    connect(aPXDevice);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ti.eps.pxconnect.app.IPXConnectApp#setChangeViewOnConnect(boolean
   * changePerspectiveOnConnectFromDnD)
   */
  public void setChangeViewOnConnect(boolean changePerspectiveOnConnectFromDnD) {
    this.changePerspectiveOnConnectFromDnD = changePerspectiveOnConnectFromDnD;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#canChangeViewOnConnect()
   */
  public boolean canChangeViewOnConnect() {
    return changePerspectiveOnConnectFromDnD;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#hostAsDevice()
   */
  public IPXDevice hostAsDevice() {
    return (PXHost.getInstance());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#connectedDevice()
   */
  public synchronized PXDevice connectedDevice() {
    return (mConnectedDevice);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#copyFile(com.ti.eps.pxconnect.app.IPXFile,
   * com.ti.eps.pxconnect.app.IPXFile, com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public void copyFile(IPXFile aSource, IPXFile aTarget, ProgressStatus aProgressStatus) {
    try {
      // On success content listeners are notified; on DeviceException the message goes into the
      // status and no notification is sent.
      aTarget.copyFrom(aSource, aProgressStatus);
      notifyContentChanged();
    } catch (DeviceException e) {
      aProgressStatus.setError(e.getMessage());
    } finally {
      // Runs on both paths, so callers polling the status always see the operation end.
      aProgressStatus.setOpInProgress(false);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#copyFileWithNewName(com.ti.eps.pxconnect.app.
   * IPXFile, java.lang.String, com.ti.eps.pxconnect.app.IPXFile,
   * com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public void copyFileWithNewName(IPXFile aSource, String aNewFileName, IPXFile aTarget,
      ProgressStatus aProgressStatus) {
    try {
      // Unlike copyFile, no content-changed notification follows this copy.
      aTarget.copyFromWithNewName(aSource, aNewFileName, aProgressStatus);
    } catch (DeviceException e) {
      aProgressStatus.setError(e.getMessage());
    } finally {
      aProgressStatus.setOpInProgress(false);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#dirListing(com.ti.eps.pxconnect.app.IPXFile,
   * com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public IPXFile[] dirListing(IPXFile aDir, ProgressStatus aProgressStatus) {
    // Starts as an empty array, so a DeviceException leaves an empty result rather than null.
    IPXFile[] result = new IPXFile[0];
    try {
      // With the restrict flag set only listFiles is used; otherwise listAllFiles returns every
      // entry.
      if (isNspireSupportedOnly()) {
        result = aDir.listFiles();
      } else {
        result = aDir.listAllFiles();
      }
    } catch (DeviceException e) {
      aProgressStatus.setError(e.getMessage());
    }
    // A null listing from either call is also turned into an empty array, so callers never get
    // null.
    if (null == result) {
      result = new IPXFile[0];
    }
    return (result);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#renameFile(com.ti.eps.pxconnect.app.IPXFile,
   * java.lang.String, com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public void renameFile(IPXFile aFile, String aNewFileName, ProgressStatus aProgressStatus) {
    try {
      // The path is read before rename because afterwards the file may report its new path, and
      // listeners need the old one to find the entry.
      String oldPath = aFile.getFullPath();
      aFile.rename(aNewFileName);
      notifyContentChanged(oldPath, aNewFileName);
    } catch (DeviceException e) {
      aProgressStatus.setError(e.getMessage());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#mkUniqueChildDir(com.ti.eps.pxconnect.app.IPXFile,
   * java.lang.String, com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public IPXFile mkUniqueChildDir(IPXFile aFile, String aChildName, ProgressStatus aProgressStatus) {
    IPXFile dir = null;
    try {
      dir = aFile.mkUniqueChildDir(aChildName);
      notifyContentChanged();
    } catch (DeviceException e) {
      String msgKey = e.getMessage();
      // One message key is swapped for another before it reaches the status; every other key
      // passes through unchanged. The method returns null when creation fails.
      if ("Error.DeviceVersionSubfoldersRule".equals(msgKey)) {
        msgKey = "Error.DeviceVersionHirarchyRule";
      }
      aProgressStatus.setError(msgKey);
    }
    return (dir);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#mkUniqueLessonBundle(com.ti.eps.pxconnect.app.
   * IPXFile, java.lang.String, com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public IPXFile mkUniqueLessonBundle(IPXFile aFile, String aBaseLessonName,
      ProgressStatus aProgressStatus) {
    IPXFile lessonFile = null;
    try {
      // Returns null on failure, with the error message left in the status.
      lessonFile = aFile.mkUniqueLessonBundle(aBaseLessonName);
      notifyContentChanged();
    } catch (DeviceException e) {
      aProgressStatus.setError(e.getMessage());
    }
    return (lessonFile);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#enumerateConnectedDevices()
   */
  public synchronized PXDevice[] enumerateConnectedDevices() {
    // Copies the map values into a new array, so callers can iterate it while connect or
    // disconnect events change the map.
    Collection<PXDevice> pxDevices = addressToPXDevice.values();
    PXDevice[] result = new PXDevice[pxDevices.size()];
    return (pxDevices.toArray(result));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.app.IPXConnectApp#installOS(java.lang.String,
   * com.ti.et.navnetcommproxy.ProgressStatus)
   */
  public synchronized void installOS(String aOSFilePath, ProgressStatus aProgressStatus) {
    try {
      // Targets the selected device; a not-responsive failure marks that device, while other
      // communication errors only set the status.
      getCommProxy().installOS(mConnectedDevice.getINodeID(), aOSFilePath, aProgressStatus);
    } catch (NodeNotResponsiveException e) {
      aProgressStatus.setError(e.getMessage());
      connectedDevice().setNonResponsive();
    } catch (NodeCommException e) {
      aProgressStatus.setError(e.getMessage());
    } finally {
      aProgressStatus.setOpInProgress(false);
    }
  }

  @Override
  public synchronized void installOS(INodeID nodeID, String aOSFilePath,
      ProgressStatus aProgressStatus) {
    try {
      getCommProxy().installOS(nodeID, aOSFilePath, aProgressStatus);
    } catch (NodeNotResponsiveException e) {
      aProgressStatus.setError(e.getMessage());
      // The failing node may differ from the selected device, so the device of that node is the
      // one marked.
      PXDevice dev = addressToPXDevice.get(nodeID);
      if (dev != null) {
        dev.setNonResponsive();
      }
    } catch (NodeCommException e) {
      aProgressStatus.setError(e.getMessage());
    } finally {
      aProgressStatus.setOpInProgress(false);
    }


  }

  @Override
  @SuppressWarnings("deprecation")
  public synchronized BufferedImage getScreenCaptureImage(ProgressStatus aProgressStatus) {
    // Fails fast with a fixed key when the selected device is already known to be non-responsive.
    if (connectedDevice().isNonResponsive()) {
      aProgressStatus.setError("Error.DeviceNotResponse");
      return null;
    }
    BufferedImage bufferedImage = null;
    try {
      NavNetCommProxy commProxy = getCommProxy();
      DeviceInfo pdi = new DeviceInfo();
      // The mock proxy gets fixed dummy info; a real proxy gets freshly read info, with errors of
      // that read kept off the caller's status.
      if (commProxy instanceof MockNavNetCommProxy) {
        pdi = setDummyDevice(pdi);
      } else {
        getDeviceInfo(pdi, new ProgressStatus());
      }
      // A zero bit depth, height or width means the info is unusable, so the capture is reported
      // as failed instead of building an empty image.
      if (pdi.getImageBitsPerPixel() == 0 || pdi.getImageHeight() == 0 || pdi.getImageWidth() == 0) {
        aProgressStatus.setError("Error.ScreenCaptureFailure");
        return null;
      }
      // These four device types send colour data; every other type is handled as 4-bit grayscale
      // below.
      if (pdi.getDeviceType().equals("CasColor")
          || pdi.getDeviceType().equals("NonCasColor")
          || pdi.getDeviceType().equals("CasCM")
          || pdi.getDeviceType().equals("NonCasCM")) {
        // 16-bit RGB 565 image, two little-endian bytes per pixel
        bufferedImage = new BufferedImage(pdi.getImageWidth(), pdi.getImageHeight(),
            BufferedImage.TYPE_USHORT_565_RGB);
        // Two bytes per pixel: a 320 by 240 screen asks for 320 * 240 * 2 = 153600 bytes.
        int datalen = pdi.getImageWidth() * pdi.getImageHeight() * 2;
        // Uses the screen rectangle stored with the selected device, or a new Rectangle when no
        // info is stored.
        Rectangle r =
            (mConnectedDevice.getDeviceInfo() != null ? mConnectedDevice.getDeviceInfo()
                .getScreen() : new Rectangle());
        byte[] binaryData =
            commProxy.getDeviceDisplayDataArray(mConnectedDevice.getINodeID(), datalen,
                aProgressStatus, r);
        // Joins each byte pair little-endian into one 16-bit element: bytes 0x1F then 0xF8 give
        // 0xF81F at element index/2. The loop assumes an even number of bytes.
        for (int index = 0; index < binaryData.length; index += 2) {
          bufferedImage.getRaster().getDataBuffer()
              .setElem(index / 2, (binaryData[index] & 0xff) | (binaryData[index + 1] & 0xff) << 8);
        }
      } else {
        // grayscale image, each device byte holds two 4-bit pixels
        bufferedImage = new BufferedImage(pdi.getImageWidth(), pdi.getImageHeight(),
            BufferedImage.TYPE_BYTE_GRAY);
        // For TYPE_BYTE_GRAY the backing array has one byte per pixel, so its length is width *
        // height.
        byte[] im = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
        Rectangle r =
            (mConnectedDevice.getDeviceInfo() != null ? mConnectedDevice.getDeviceInfo()
                .getScreen() : new Rectangle());

        // Half as many bytes as pixels are requested because each device byte carries two pixels.
        byte[] binaryData =
            commProxy.getDeviceDisplayDataArray(mConnectedDevice.getINodeID(), im.length / 2,
                aProgressStatus, r);
        // As a byte, -16 is 0xF0, the mask that keeps the high four bits.
        byte highNibbleMask = -16;
        try {
          for (int index = 0; index < binaryData.length; index++) {
            // The high nibble stays in place as the first pixel and the low nibble is shifted up
            // four bits as the second: 0xA5 gives pixels 0xA0 and 0x50, so 16 levels spread over 0
            // to 240.
            int b = ((binaryData[index] & highNibbleMask) & 0xff);
            im[2 * index] = (byte) b;
            int l = ((((binaryData[index]) & 0x0f) * 0x10) & 0xff);
            im[2 * index + 1] = (byte) l;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (NodeNotResponsiveException e) {
      aProgressStatus.setError(e.getMessage());
      connectedDevice().setNonResponsive();
      return null;
    } catch (NodeCommException e) {
      aProgressStatus.setError(e.getMessage());
      return null;
    }
    return bufferedImage;
  }

  public synchronized void getDeviceInfo(DeviceInfo aResult, ProgressStatus aProgressStatus) {
    // Returns before contacting the device when it is already marked non-responsive, leaving
    // aResult unchanged.
    if (connectedDevice().isNonResponsive()) {
      aProgressStatus.setError("Error.DeviceNotResponse");
      return;
    }

    try {
      // Queries the node directly instead of using cached info, so the values are current.
      NodeInfo info = getCommProxy().getNodeInfoAPI(mConnectedDevice.getINodeID());

      aResult.setBatteryLevel(info.getBattery());
      // Storage is converted from bytes to kilobytes by integer division: 2097152 bytes becomes
      // 2048 KB.
      aResult.setAvailableMemoryKB(info.getStorageAvailable() / 1024L);
      aResult.setTotalMemoryKB(info.getStorage() / 1024L);
      aResult.setElectronicID(info.getElectronicId());
      aResult.setImageHeight(info.getScreen().getHeight());
      aResult.setImageWidth(info.getScreen().getWidth());
      aResult.setImageBitsPerPixel(info.getScreen().getBitsPerPixel());
      aResult.setDeviceName(info.getName());
      aResult.setValidFileExtensions(info.getFileExtensions());
      aResult.setValidOSExtensions(info.getOsExtensions());
      aResult.setDeviceCode(info.getDeviceCode());
      aResult.setScreen(info.getScreen());
      aResult.setOsVersion(info.getVersion());
      aResult.setBoot1Ver(info.getBoot1Version());
      aResult.setBoot2Ver(info.getBoot2Version());
      aResult.setCharging(info.getCharging());
      aResult.setRam(info.getRam());
      aResult.setRamAvailable(info.getRamAvailable());
      aResult.setRunLevel(info.getRunLevel());
      aResult.setSerialNumber(info.getSerialNumber());
      aResult.setClockSpeed(info.getClockSpeed());
      aResult.setHardwareVersion(info.getHardwareVersion());
      aResult.setRechargeableBatteryCapacity(info.getRechargeableBatteryCapacity());
      aResult.setRechargeableBatteryCharging(info.getRechargeableBatteryCharging());
      aResult.setKeypadType(info.getKeypadType());
    } catch (NodeNotResponsiveException e) {
      aProgressStatus.setError(e.getMessage());
      // Marks the selected device; the fields of aResult set before the failure stay as they are.
      connectedDevice().setNonResponsive();
    } catch (NodeCommException e) {
      aProgressStatus.setError(e.getMessage());
    }
  }

  public void checkDeviceStillResponsive() {
    // Already marked devices are not polled again, so a non-responsive mark is never cleared here.
    if (connectedDevice().isNonResponsive()) {
      return;
    }
    if (!getCommProxy().isDeviceStillResponsive(mConnectedDevice.getINodeID())) {
      connectedDevice().setNonResponsive();
    }
  }

  /**
   * Called after connected-device changes so status listeners refresh with the new device set.
   */
  private void updateHandheldStatus() {
    UpdateStatusListener[] result =
        this.listenerList.getListeners(UpdateStatusListener.class);
    for (int i = 0; i < result.length; i++) {
      UpdateStatusListener status = result[i];
      status.updateStatus();
    }
  }

  public void updateStatus() {
    UpdateStatusListener[] result =
        this.listenerList.getListeners(UpdateStatusListener.class);
    for (int i = 0; i < result.length; i++) {
      UpdateStatusListener status = result[i];
      status.updateStatus();
    }

    // If the device used to be connected and it's not reachable anymore,
    // the GUI should know about it and react accordingly, hence the call.
    if (connectedDevice() != null && connectedDevice().isNonResponsive()
        && enumerateConnectedDevices().length > 0) {
      fireDeviceNonResponsive();
    }
  }

  public void addUpdateStatusListener(UpdateStatusListener aUpdateStatusListener) {
    this.listenerList.add(UpdateStatusListener.class, aUpdateStatusListener);
  }

  public void removeUpdateStatusListener(UpdateStatusListener aUpdateStatusListener) {
    this.listenerList.remove(UpdateStatusListener.class, aUpdateStatusListener);
  }

  public void addDeviceNonResponsiveListener(DeviceNonResponsiveListener l) {
    this.listenerList.add(DeviceNonResponsiveListener.class, l);
  }

  public void removeDeviceNonResponsiveListener(DeviceNonResponsiveListener l) {
    this.listenerList.remove(DeviceNonResponsiveListener.class, l);
  }

  private void fireDeviceNonResponsive() {
    // Returns while a round of notifications is already running.
    if (fireDeviceNonResponsiveInProgress) {
      return;
    }
    fireDeviceNonResponsiveInProgress = true;
    DeviceNonResponsiveListener[] result =
        this.listenerList.getListeners(DeviceNonResponsiveListener.class);
    for (int i = 0; i < result.length; i++) {
      DeviceNonResponsiveListener listener = result[i];
      listener.deviceNonResponsive();
    }
    // Cleared only after all listeners return, so the guard covers the whole round.
    fireDeviceNonResponsiveInProgress = false;
  }

  public void shutDown() {
    // The proxy is shut down inside a CouldTakeAwhile object started here, not by calling shutdown
    // directly.
    Runnable exec = new Runnable() {
      public void run() {
        PXConnectApp.getInstance().getCommProxy().shutdown();
      }
    };
    CouldTakeAwhile ctaw = new CouldTakeAwhile(exec);
    ctaw.start();
  }

  public boolean isSameDeviceTypeConnected() {
    boolean sameType = true;
    DeviceInfo info = new DeviceInfo();
    // A new status replaces the shared one, so callers can read the error key from
    // getCurrentOperationStatus afterwards.
    mCurrentOpStatus = new ProgressStatus();
    getDeviceInfo(info, mCurrentOpStatus);
    if (mCurrentOpStatus.errorOccured()) {
      sameType = false;
    } else if (info.getDeviceCode() != connectedDevice().getDeviceInfo().getDeviceCode()) {
      sameType = false;
      mCurrentOpStatus.setError("SendFile.UnsupportedFilesSkipped.Message");
    }
    return sameType;
  }

  public void setFileConversionAPI(IFileConversionAPI fileConversionApi) {
    mFileConversionAPI = fileConversionApi;
  }

  public IFileConversionAPI getFileConversionAPI() {
    return (mFileConversionAPI);
  }

  public void deviceUpdateChecked(PXDevice aDevice) {
    if (null == connectedDevicesChecked) {
      connectedDevicesChecked = new LinkedList<String>();
    }
    // The contains check keeps each electronic ID at most once, however often a device is
    // reported.
    if (!isDeviceUpdateChecked(aDevice)) {
      connectedDevicesChecked.add(aDevice.getElectronicID());
    }
  }

  public boolean isDeviceUpdateChecked(PXDevice aDevice) {
    boolean result = false;
    if (null != connectedDevicesChecked) {
      result = connectedDevicesChecked.contains(aDevice.getElectronicID());
    }
    return (result);
  }

  /**
   * Builds the device info for a node from the comm proxy's cached node info.
   */
  public DeviceInfo getDevInfo(INodeID nodeId) {
    DeviceInfo aResult = new DeviceInfo();

    // Uses the proxy's cached node info rather than querying the node, and the casts below require
    // that info to be a NavNetNodeInfo.
    INodeInfo info = getCommProxy().getNodeInfoCached(nodeId);

      aResult.setBatteryLevel(info.getBattery());
      aResult.setAvailableMemoryKB(info.getStorageAvailable() / 1024L);
      aResult.setTotalMemoryKB(info.getStorage() / 1024L);
      aResult.setElectronicID(info.getElectronicId());
      aResult.setImageHeight(((NavNetNodeInfo) info).getNodeInfo().getScreen().getHeight());
      aResult.setImageWidth(((NavNetNodeInfo) info).getNodeInfo().getScreen().getWidth());
      aResult
          .setImageBitsPerPixel(((NavNetNodeInfo) info).getNodeInfo().getScreen().getBitsPerPixel());
      aResult.setDeviceName(info.getName());
      aResult.setValidFileExtensions(((NavNetNodeInfo) info).getNodeInfo().getFileExtensions());
      aResult.setValidOSExtensions(((NavNetNodeInfo) info).getNodeInfo().getOsExtensions());
      // The device code comes from the node type code, narrowed to a short.
      aResult.setDeviceCode((short) info.getNodeTypeCode());
      aResult.setScreen(((NavNetNodeInfo) info).getNodeInfo().getScreen());
      aResult.setOsVersion(((NavNetNodeInfo) info).getNodeInfo().getVersion());
      aResult.setBoot1Ver(((NavNetNodeInfo) info).getNodeInfo().getBoot1Version());
      aResult.setBoot2Ver(((NavNetNodeInfo) info).getNodeInfo().getBoot2Version());
      aResult.setCharging(((NavNetNodeInfo) info).getNodeInfo().getCharging());
      aResult.setRam(info.getRam());
      aResult.setRamAvailable(info.getRamAvailable());
      aResult.setRunLevel(info.getRunLevel());
      aResult.setSerialNumber(info.getSerialNumber());
      aResult.setClockSpeed(info.getClockSpeed());
      aResult.setHardwareVersion(info.getHardwareVersion());
      aResult.setRechargeableBatteryCapacity(((NavNetNodeInfo) info).getNodeInfo()
          .getRechargeableBatteryCapacity());
      aResult.setRechargeableBatteryCharging(((NavNetNodeInfo) info).getNodeInfo()
          .getRechargeableBatteryCharging());
      aResult.setKeypadType(((NavNetNodeInfo) info).getNodeInfo().getKeypadType());

    return aResult;
  }


  @Override
  public void nodeConnected(INodeID address) {
    // A node already mapped is only logged; its existing device and info are kept.
    if (addressToPXDevice.containsKey(address)) {
      PXConnectApp.LOGGER
          .severe("deviceConnectionEvent \"CONNECT\" provided INodeID: " + address
              + " and already mapped");
    } else {
      PXDevice dev = new PXDevice(address);
      // Device info is filled from the cached node info at connect time and stored on the new
      // device.
      DeviceInfo deviceInfo = getDevInfo(address);
      dev.setDeviceInfo(deviceInfo);
      addressToPXDevice.put(address, dev);
    }
    // notify the listeners later on the Swing event thread
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
    fireConnectedDevicesChanged();
      }
    });
  }

  @Override
  public synchronized void nodeDisconnected(INodeID address) {
    if (addressToPXDevice.containsKey(address)) {
      PXDevice dev = addressToPXDevice.remove(address);
      if (dev != null) {
        // Only the selected device is marked non-responsive; it stays selected, and updateStatus
        // then fires the non-responsive event if other devices remain.
        if (connectedDevice() == dev) {
          dev.setNonResponsive();
        }
      }
    } else {
      // A disconnect for an unmapped node is logged, and listeners are still notified.
      PXConnectApp.LOGGER
          .severe("deviceConnectionEvent \"DISCONNECT\" provided INodeID: " + address
              + " and NOT already mapped");
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
    fireConnectedDevicesChanged();
      }
    });
  }

  @Override
  public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener connectedDevicesChangedListener) {
    this.listenerList.add(ConnectedDevicesChangedListener.class, connectedDevicesChangedListener);
  }

  @Override
  public void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener connectedDevicesChangedListener) {
    this.listenerList.remove(ConnectedDevicesChangedListener.class, connectedDevicesChangedListener);
  }

  public void addAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener appSelectedDeviceChangedListener) {
    this.listenerList.add(AppSelectedDeviceChangedListener.class, appSelectedDeviceChangedListener);
  }

  public void removeAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener appSelectedDeviceChangedListener) {
    this.listenerList.remove(AppSelectedDeviceChangedListener.class, appSelectedDeviceChangedListener);
  }

  /**
   * Called only from connect, after the selected device has been replaced.
   */
  private void fireAppSelectedDeviceChanged() {
    AppSelectedDeviceChangedListener[] result =
        this.listenerList.getListeners(AppSelectedDeviceChangedListener.class);
    for (int i = 0; i < result.length; i++) {
      AppSelectedDeviceChangedListener status = result[i];
      status.appSelectedDeviceChanged();
    }
  }

  public void fireICaptureSelectedHandheldEvent() {
    ICaptureSelectedHandheldListener[] result =
        this.listenerList.getListeners(ICaptureSelectedHandheldListener.class);
    for (int i = 0; i < result.length; i++) {
      ICaptureSelectedHandheldListener status = result[i];
      status.captureSelectedHanheldChanged();
    }
  }

  private void fireConnectedDevicesChanged() {
    ConnectedDevicesChangedListener[] result =
        this.listenerList.getListeners(ConnectedDevicesChangedListener.class);
    // Every connected-devices change also refreshes status listeners through updateHandheldStatus,
    // so both listener kinds hear about it.
    for (int i = 0; i < result.length; i++) {
      ConnectedDevicesChangedListener status = result[i];
      status.connectedDevicesChanged();
    }
    // fires an event to update handheld status
    updateHandheldStatus();

  }

  public boolean isSaveToHandheldOpen() {
    return isSaveToHandheldOpen;
  }

  public void setIsSaveToHandheldOpen(boolean flag) {
    isSaveToHandheldOpen = flag;
  }

  /**
   * Remembered device used by callers; nothing in this class reads it.
   */
  public void setPreviousConnectedHandheld(PXDevice connectedHandheld) {
    previousDevice = connectedHandheld;
  }

  public PXDevice getPreviousConnectedHandheld() {
    return previousDevice;
  }

  public void clearPreviousConnectedHandheld() {
    previousDevice = null;
  }

  /**
   * Separate remembered device for the save-to-handheld flow, kept apart from the one above.
   */
  public void setPreviousConnectedHandheld_STHH(PXDevice connectedHandheld) {
    previousDevice_STHH = connectedHandheld;
  }

  public PXDevice getPreviousConnectedHandheld_STHH() {
    return previousDevice_STHH;
  }

  public void clearPreviousConnectedHandheld_STHH() {
    previousDevice_STHH = null;
  }

  public void addContentChangedListener(ContentChangedListener l) {
    this.listenerList.add(ContentChangedListener.class, l);
  }

  public void removeContentChangedListener(ContentChangedListener l) {
    this.listenerList.remove(ContentChangedListener.class, l);
  }

  public void notifyContentChanged() {
    ContentChangedListener[] result =
        this.listenerList.getListeners(ContentChangedListener.class);
    for (int i = 0; i < result.length; i++) {
      ContentChangedListener status = result[i];
      status.contentChanged();
    }
  }

  /**
   * Variant for renames: listeners get the old full path and the new file name.
   */
  public void notifyContentChanged(String oldpath, String newFileName) {
    ContentChangedListener[] result =
        this.listenerList.getListeners(ContentChangedListener.class);
    for (int i = 0; i < result.length; i++) {
      ContentChangedListener status = result[i];
      status.contentChanged(oldpath, newFileName);
    }
  }

  public void addICaptureSelectedHandheldListener(
      ICaptureSelectedHandheldListener selectedHandheldChangedListener) {
    this.listenerList.add(ICaptureSelectedHandheldListener.class,
        selectedHandheldChangedListener);
  }

  public void removeICaptureSelectedHandheldListener(
      ICaptureSelectedHandheldListener selectedHandheldChangedListener) {
    this.listenerList.remove(ICaptureSelectedHandheldListener.class,
        selectedHandheldChangedListener);
  }

  public boolean isNspireSupportedOnly() {
    return (nspireSupportedOnly);
  }

  public void setNspireSupportedOnly(boolean nspireSupportedOnly) {
    this.nspireSupportedOnly = nspireSupportedOnly;
  }

  public void refreshDeviceExplorer() {
    // the explorer of the handheld connection program, else the file views of the program it is embedded in
    if (DeviceExplorer.getInstance() != null) {
      DeviceExplorer.getInstance().refresh();
    } else {
      PXConnectExternalAPI.getInstance().refresh();
    }
  }

  public void addFilterByListener(FilterByListener l) {
    this.filterByListenerList.add(FilterByListener.class, l);
  }

  public void fireFilterByUpdated(ActionEvent e) {
    FilterByListener[] result =
        this.filterByListenerList.getListeners(FilterByListener.class);
    for (int i = 0; i < result.length; i++) {
      FilterByListener status = result[i];
      status.filterUpdated(e);
    }
  }

  public boolean isCXCDeviceConnected() {
    // False when no device has been selected.
    if (mConnectedDevice != null && mConnectedDevice.isCXCDevice()) {
      return true;
    }
    return false;
  }

  public DeviceInfo setDummyDevice(DeviceInfo result) {
    // Fixed values used only with the mock proxy.
    result.setRam(64 * 1000);
    result.setRamAvailable(32 * 1000);
    result.setBatteryLevel(100);
    result.setImageBitsPerPixel(4);
    result.setImageWidth(320);
    result.setImageHeight(240);
    // Display size in bytes at 4 bits per pixel: 320 * 240 * 4 = 307200 bits, divided by 8 gives
    // 38400.
    long val = 320 * 240 * 4;
    result.setDisplaySize(val / 8);
    return result;
  }

  public void installDictionary(String aDictionaryFilePath, ProgressStatus aProgressStatus) {
    try {
      // Same error handling as installOS on the selected device: a not-responsive failure marks
      // it, and the status always ends in progress.
      getCommProxy().installDictionary(mConnectedDevice.getINodeID(), aDictionaryFilePath,
          aProgressStatus);
    } catch (NodeNotResponsiveException e) {
      aProgressStatus.setError(e.getMessage());
      connectedDevice().setNonResponsive();
    } catch (NodeCommException e) {
      aProgressStatus.setError(e.getMessage());
    } finally {
      aProgressStatus.setOpInProgress(false);
    }
  }
}
