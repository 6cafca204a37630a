package com.ti.eps.pxconnect.app;

/**
 * Error of a device or host file operation. Its message is a resource key of the pxconnect bundle
 * (e.g. "Error.DeviceNotResponse"), or the plain text a lower layer reported.
 */
public class DeviceException extends Exception {

  private static final long serialVersionUID = 1L;

  /** The file the failed operation worked on, if known. */
  protected IPXFile mRelatedFile = null;

  /**
   * Constructor with message key
   * @param msg message key
   */
  public DeviceException(String msg) {
    // msg is kept as the exception message, so getMessage returns the key, not displayable text.
    super(msg);
  }
}
