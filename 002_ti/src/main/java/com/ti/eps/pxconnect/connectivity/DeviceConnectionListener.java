package com.ti.eps.pxconnect.connectivity;

import com.ti.et.education.commproxy.INodeID;

/**
 * Told when a device is connected to or disconnected from the connectivity layer.
 */
public interface DeviceConnectionListener {

  /**
   * @param node the device
   * @param isConnected true when it was connected, false when it was removed
   */
  void deviceConnectionEvent(INodeID node, boolean isConnected);
}
