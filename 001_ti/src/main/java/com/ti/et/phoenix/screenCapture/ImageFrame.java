package com.ti.et.phoenix.screenCapture;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

/**
 * One palette image, made from a palette and the palette index of each pixel.
 */
public class ImageFrame {

	private Image image;

	/**
	 * @param palette RGB colors
	 * @param indices palette index of each pixel, as [x][y]
	 */
	public void setImage(int[] palette, int[][] indices) {
		// The palette has at least two entries, so a one-color palette still makes a valid model;
		// spare entries stay black.
		int size = Math.max(2, palette.length);
		byte[] r = new byte[size], g = new byte[size], b = new byte[size];
		for (int i = 0; i < palette.length; i++) {
			// The byte casts keep only the low 8 bits of each channel.
			r[i] = (byte) (palette[i] >> 16);
			g[i] = (byte) (palette[i] >> 8);
			b[i] = (byte) palette[i];
		}
		// The smallest bit depth that holds every entry; for example, 5 colors need 3 bits.
		int bits = 1;
		while ((1 << bits) < size) {
			bits++;
		}
		IndexColorModel model = new IndexColorModel(bits, size, r, g, b);
		int width = indices.length;
		int height = width == 0 ? 0 : indices[0].length;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, model);
		WritableRaster raster = img.getRaster();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// The sample stored is the palette index itself.
				raster.setSample(x, y, 0, indices[x][y]);
			}
		}
		image = img;
	}

	public Image getImage() {
		return image;
	}
}
