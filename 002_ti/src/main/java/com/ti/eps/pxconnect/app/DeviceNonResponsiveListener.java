package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the selected device stops answering.
 */
public interface DeviceNonResponsiveListener extends EventListener {

  /**
   * Carries no device; it refers to whichever device is selected.
   */
  void deviceNonResponsive();
}
