package com.ti.eps.pxconnect.app;

/**
 * Exception related to transferring a file between host and device
 */
public class DeviceFileXferException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor with message key
   * @param msg message key passed to DeviceException (base)
   */
  public DeviceFileXferException(String msg) {
    // There is no default key, so every caller names the key for its own failure.
    super(msg);
  }
}
