package com.ti.eps.pxconnect.app;

/**
 * Exception related to deleting a file or folder
 */
public class DeleteFileException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Default Constructor, with the key "Error.DeleteFailed"
   */
  public DeleteFileException() {
    // The key is looked up in the pxconnect bundle when shown.
    super("Error.DeleteFailed");
  }
}
