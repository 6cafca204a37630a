package com.ti.et.phoenix.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

// the object that actually holds the data as it's transferred
public class DataSelection 
	implements Transferable, Serializable {

	private static final long serialVersionUID = -1313305929116189354L;

	protected Hashtable<DataFlavor, Object> mContents = new Hashtable<DataFlavor, Object>();

	@SuppressWarnings("unchecked")
	public DataSelection(Hashtable<DataFlavor, Object> contents) {
		// fill up our map (without changing the user's reference)
		mContents = (Hashtable<DataFlavor, Object>)(contents.clone());
	}

	// method for Transferable interface
	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor)) {
			// Flavors match on MIME type alone, so the first key with an equal MIME type wins and
			// any other flavor parameters are ignored.
			for (DataFlavor key : mContents.keySet()) {
				if (key.isMimeTypeEqual(flavor)) {
					return mContents.get(key);
				}
			}
		}

		// An unsupported flavor always throws instead of returning null.
		throw new UnsupportedFlavorException(flavor);
	}

	// method for Transferable interface
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] dummy = {};

		// The empty array only gives the element type; toArray allocates the real array at the
		// right size.
		return mContents.keySet().toArray(dummy);
	}

	// method for Transferable interface
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (DataFlavor key : mContents.keySet()) {
			if (key.isMimeTypeEqual(flavor)) {
				return true;
			}
		}

		return false;
	}
}
