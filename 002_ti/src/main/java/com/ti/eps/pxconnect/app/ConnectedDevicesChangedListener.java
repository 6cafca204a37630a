package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when a device is plugged in or removed.
 */
public interface ConnectedDevicesChangedListener extends EventListener {

  /**
   * Carries no device; listeners must read the connected devices again themselves.
   */
  void connectedDevicesChanged();
}
