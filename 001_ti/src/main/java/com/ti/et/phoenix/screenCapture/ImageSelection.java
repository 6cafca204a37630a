/*
 * A Transferable offering one BufferedImage under DataFlavor.imageFlavor only. ScreenShot hands
 * the same instance to the clipboard as contents and as owner, and to the drag as its
 * transferable.
 */
package com.ti.et.phoenix.screenCapture;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
 * One captured image on the clipboard or in a drag, as an image flavor.
 */
public class ImageSelection implements Transferable, ClipboardOwner {

	BufferedImage image;

	public ImageSelection(BufferedImage image) {
		this.image = image;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Any other flavor throws, as the Transferable contract requires.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return image;
	}

	/**
	 * Nothing needs releasing when another owner replaces the clipboard contents.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
