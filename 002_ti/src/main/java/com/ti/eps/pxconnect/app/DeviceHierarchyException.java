package com.ti.eps.pxconnect.app;

/**
 * Exception raised when a folder operation breaks the device's folder rules
 */
public class DeviceHierarchyException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor with message key
   * @param msg message key passed to DeviceException (base)
   */
  public DeviceHierarchyException(String msg) {
    // There is no default key, so every caller names the rule that was broken.
    super(msg);
  }
}
