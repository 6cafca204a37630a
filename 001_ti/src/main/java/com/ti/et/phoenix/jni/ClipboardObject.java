/*
 * Serializable byte payload carried on the clipboard, tagged with a DataFlavor and an int id that
 * ClipboardManager sets to its Application's hashCode.
 */
package com.ti.et.phoenix.jni;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

public class ClipboardObject implements Serializable {
	private static final long serialVersionUID = -5700061155785307847L;
	private byte mData[] = null;
	private int mSize = 0;
	private DataFlavor mFlavor = null;
	private static final Logger log =	Logger.getLogger("ClipboardObject");
	private int mId;
	
    public ClipboardObject(byte[] data, int size, DataFlavor flavor, int id) {
    	setData(data);
    	setSize(size);
    	setFlavor(flavor);
    	mId = id;
    }
        
    public void setSize(int size) {
    	mSize = size; 
    }
    
    /**
     * Stores a copy, so later edits by the caller don't reach it; null leaves the current data
     * unchanged.
     */
    public void setData(byte[] data) {
    	if (data != null) mData = data.clone();
    }
    
    /**
     * Returns the size given to the constructor, which can differ from getLength, the array
     * length.
     */
    public int getSize() {
    	return mSize;  
    }

    public void setFlavor(DataFlavor flavor) {
    	mFlavor = flavor;  
    }

    public DataFlavor getFlavor() {
    	return mFlavor;  
    }

    public int getLength() {
    	return mData.length;  
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public byte[] getData() {
    	return mData;
    }
    
    public String toString() {
    	String s = null;
    	try {
			s = new String(mData, "UTF8");
		} catch (UnsupportedEncodingException e) {
			log.info(e.getMessage());
		}
		return s;
    }

    public void setId(int id) {
    	mId = id;
    }

    
    public int getId() {
    	return mId;
    }
    
}
