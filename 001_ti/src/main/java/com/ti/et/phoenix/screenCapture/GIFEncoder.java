package com.ti.et.phoenix.screenCapture;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes a palette image (at most 256 colors, as ImageFrame makes it) as a GIF file, through
 * the GIF writer of the Java runtime.
 */
public class GIFEncoder {

	private final BufferedImage image;

	/**
	 * @throws AWTException when the image is not a palette image
	 */
	public GIFEncoder(Image image) throws AWTException {
		// Only indexed-color images pass, so the GIF writer never has to reduce colors itself.
		if (!(image instanceof BufferedImage) || !(((BufferedImage) image).getColorModel() instanceof IndexColorModel)) {
			throw new AWTException("Not a palette image");
		}
		this.image = (BufferedImage) image;
	}

	public void Write(OutputStream os) throws IOException {
		// ImageIO.write returns false when no writer handles the format; that becomes an exception
		// here.
		if (!ImageIO.write(image, "gif", os)) {
			throw new IOException("No GIF writer");
		}
		// The stream is flushed but not closed; it stays the caller's to close.
		os.flush();
	}
}
