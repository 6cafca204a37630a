/*
 * Holds a device's type, electronic ID and optional nickname as a table cell value. It builds a
 * short label from the type plus the last four ID characters and orders devices by nickname or by
 * that label.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

class DeviceValueHolder implements Comparable<Object>{

    private String handheldType = null;
    private String electronicID = null;
    private String shortElectronicID = null;
    private String nickname = null;
    
    /**
     * Constructor
     * @param theType - the type of the device 
     * @param theID - the device's electronic ID. 
     */
    public DeviceValueHolder(String theType, String theID){
        this.handheldType = theType;
        this.electronicID = theID;
        // Keeps the last four characters, so "0A1B2C3D" gives "2C3D". An ID shorter than four
        // characters throws StringIndexOutOfBoundsException, and a null ID throws
        // NullPointerException.
        this.shortElectronicID = theID.substring(theID.length() - 4, theID.length());
    }
    
    public DeviceValueHolder(String theType, String theID, String nicknameInput) {
        this(theType, theID);
        this.nickname = nicknameInput;
    }

    public String getElectronicID(){
        return this.electronicID;
    }
    
    public String getHandheldType(){
        return this.handheldType;
    }
    
    /**
     * Without a nickname the short label, such as "X 2C3D", is shown instead.
     */
    public String getNickname() {
        if (null == this.nickname)
            return toString(); 
     return this.nickname; 
    }
    
    public String toString(){
        return (this.handheldType + " " + this.shortElectronicID);
    }

    
    /**
     * When this holder has no nickname (null or empty), the labels are compared. Otherwise
     * getNickname is compared on both sides, and the other side may fall back to its label. The
     * comparison is case-sensitive, and non-holder values compare as equal.
     */
    public int compareTo(Object rh) {
        if(rh instanceof DeviceValueHolder){
            if ((null == nickname) || (nickname.equalsIgnoreCase("")))
               return (toString().compareTo(((DeviceValueHolder)rh).toString()));
            
            return getNickname().compareTo(((DeviceValueHolder)rh).getNickname());
        }
        else
            return 0;
    }
}
