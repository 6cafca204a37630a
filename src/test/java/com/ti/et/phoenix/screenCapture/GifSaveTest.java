/*
 * Feeds images through the capture window's GIF path: Quantize for a palette, ImageFrame for the
 * indexed image, and GIFEncoder into memory. It then decodes the bytes with ImageIO to check size
 * and colors. It also checks which file names the save filters accept.
 */
package com.ti.et.phoenix.screenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class GifSaveTest {

	/** The capture window's GIF path: pixels, palette of 255 colors, palette image, encoder. */
	private static BufferedImage saveAndReadGif(BufferedImage bufi) throws Exception {
		int[][] pixels = Utils.getPixels(bufi);
		int[] indexArray = Quantize.quantizeImage(pixels, Utils.COLORS_FOR_GIF_FORMAT);
		// The returned palette must fit within the GIF color budget.
		assertTrue(indexArray.length <= Utils.COLORS_FOR_GIF_FORMAT);
		ImageFrame aFrame = new ImageFrame();
		aFrame.setImage(indexArray, pixels);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		new GIFEncoder(aFrame.getImage()).Write(os);
		return ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
	}

	@Test
	public void gifKeepsSizeAndFewColorsExactly() throws Exception {
		BufferedImage bufi = new BufferedImage(37, 21, BufferedImage.TYPE_INT_BGR);
		// Three flat regions: columns 0 to 9 black, the rest blue above row 7 and white from row 7
		// down.
		for (int x = 0; x < 37; x++)
			for (int y = 0; y < 21; y++)
				bufi.setRGB(x, y, x < 10 ? 0x000000 : (y < 7 ? 0x3875d7 : 0xffffff));
		BufferedImage gif = saveAndReadGif(bufi);
		assertEquals(37, gif.getWidth());
		assertEquals(21, gif.getHeight());
		// (20,3) is blue, (20,15) white and (2,15) black; the mask drops the alpha byte.
		assertEquals(0x3875d7, gif.getRGB(20, 3) & 0xffffff);
		assertEquals(0xffffff, gif.getRGB(20, 15) & 0xffffff);
		assertEquals(0x000000, gif.getRGB(2, 15) & 0xffffff);
	}

	@Test
	public void gifOfManyColorsIsReducedToNearColors() throws Exception {
		BufferedImage bufi = new BufferedImage(64, 64, BufferedImage.TYPE_INT_BGR);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				bufi.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | ((x + y) * 2));
		BufferedImage gif = saveAndReadGif(bufi);
		assertEquals(64, gif.getWidth());
		int rgb = gif.getRGB(40, 10);
		assertTrue(Math.abs(((rgb >> 16) & 0xff) - 160) < 24 && Math.abs(((rgb >> 8) & 0xff) - 40) < 24);
	}

	@Test
	public void filtersAcceptTheSavedTypesOnly() {
		// Matching ignores case, takes jpeg for jpg and tiff for tif, and rejects a bare name with
		// no extension.
		assertTrue(new ImageFilter("jpg").accept(new File("a.JPEG")));
		assertTrue(new ImageFilter("tif").accept(new File("a.tiff")));
		assertFalse(new ImageFilter("png").accept(new File("a.bmp")));
		assertFalse(new ImageFilter("gif").accept(new File("gif")));
	}
}
