package com.ti.eps.pxconnect.app;

/**
 * Exception related to creating a directory
 */
public class MkDirException extends DeviceException {

  private static final long serialVersionUID = 1L;

  /**
   * Default Constructor, with the key "Error.MakeDirectoryFailed"
   */
  public MkDirException() {
    // Covers a folder that could not be created; other folder rule breaks use
    // DeviceHierarchyException.
    super("Error.MakeDirectoryFailed");
  }
}
