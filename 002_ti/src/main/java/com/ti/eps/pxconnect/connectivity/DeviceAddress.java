package com.ti.eps.pxconnect.connectivity;

import com.ti.et.education.commproxy.INodeID;

import java.util.Vector;

public class DeviceAddress {

  Object handle = null;
  
  private DeviceAddress(){
    //Default constructor made private to enforce singleton
  }

  private DeviceAddress(Object newHandle){
    this.handle = newHandle;
  }
  
  /**
   * @return Gets unique device handle (e.g. USB device add)
   */
  public Object getHandle(){
    return handle;
  }
  
  /** {@inheritDoc}
   */  
  @Override
  public String toString() {
      
    return handle != null ? handle.toString() : "NULL";
  }
  
  private INodeID nodeID;
  
  /** Set internal NodeID implementation.
   * @param newDeviceID The node ID to set.
   */
  public void setINodeID(INodeID newDeviceID)
  {
      nodeID = newDeviceID;
      
  }

  /**
   * Gets the internal ID for this device.
   * 
   * @return The internal ID for this device.
   */
  protected INodeID getNodeID()
  {
      return nodeID;
  }
  


  /**
   * Holds one instance per distinct handle; entries are never removed, so the list only grows.
   */
  private static Vector<DeviceAddress> addresses = new Vector<DeviceAddress>();
  
  /** Singleton: gets old instance, creates a new instance if one does not already exist
   * @param newHandle
   * @return unique DeviceAddress singleton obj for by designated device
   */
  public static synchronized DeviceAddress getInstance(Object newHandle) {
    
    
    for (DeviceAddress itemInVector : addresses) {//Look for matching handle
      
      // Compares with equals on the stored handle, so an entry holding a null handle would throw
      // here; a null argument matches nothing and gets a new entry.
      if (itemInVector.getHandle().equals(newHandle)) {
        return itemInVector; //Found matching handle
      }
    }
    
    //Not found, create new obj ...
    DeviceAddress returnItem = new DeviceAddress(newHandle); //... assign handle
    // Stored so later calls with an equal handle return this same object.
    addresses.add(returnItem); //... and file for next time
    return returnItem;

  }

}
