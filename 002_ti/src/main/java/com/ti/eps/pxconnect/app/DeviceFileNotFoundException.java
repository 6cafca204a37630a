package com.ti.eps.pxconnect.app;

/**
 * Exception raised when a file or folder is not found
 */
public class DeviceFileNotFoundException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor with message key
   * @param msg message key passed to DeviceException (base)
   */
  public DeviceFileNotFoundException(String msg) {
    // msg should be a bundle key, since it becomes getMessage as is.
    super(msg);
  }

  /**
   * Default Constructor, with the key "Error.DeviceFileNotFound"
   */
  public DeviceFileNotFoundException() {
    this("Error.DeviceFileNotFound");
  }
}
