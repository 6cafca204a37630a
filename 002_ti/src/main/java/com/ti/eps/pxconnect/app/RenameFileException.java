package com.ti.eps.pxconnect.app;

/**
 * Exception related to renaming a file or folder
 */
public class RenameFileException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor with message key
   * @param msg message key passed to DeviceException (base)
   */
  public RenameFileException(String msg) {
    // Lets callers give a more specific key than the default Error.RenameFailed.
    super(msg);
  }

  /**
   * Default Constructor, with the key "Error.RenameFailed"
   */
  public RenameFileException() {
    this("Error.RenameFailed");
  }
}
