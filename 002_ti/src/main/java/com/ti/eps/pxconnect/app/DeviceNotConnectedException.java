package com.ti.eps.pxconnect.app;

/**
 * Exception raised when the device is not connected or not responsive
 */
public class DeviceNotConnectedException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Default Constructor, with the key "Error.DeviceNotConnected"
   */
  public DeviceNotConnectedException() {
    // One key for both cases, so not connected and not responsive look the same.
    super("Error.DeviceNotConnected");
  }
}
