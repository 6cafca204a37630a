package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the application selects (connects to) another device.
 */
public interface AppSelectedDeviceChangedListener extends EventListener {

  /**
   * Carries no details; the listener must look up the new selection itself.
   */
  void appSelectedDeviceChanged();
}
