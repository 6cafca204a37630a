package com.ti.eps.pxconnect.app;

/**
 * Exception related to removing a directory 
 */
public class rmDirException extends DeviceException {


  /**
   * Constructor with message key
   * @param msg message key passed to DeviceException (base)
   */
  public rmDirException(String msg) { 
    super(msg);  
  }

  /**
   * Default Constructor
   */
  public rmDirException() { //Default constructor
    // Uses a fixed message key when no other key is given.
    this("Error.RemoveDirectoryFailed");
  }   

  /**
   * Constructor with related file
   * @param relatedFile Sets related file  
   */
  public rmDirException(IPXFile relatedFile) {
    this();
    // Chains to the default constructor first so the message key is set before the related file is
    // stored.
    this.mRelatedFile = relatedFile;
  }   

}
