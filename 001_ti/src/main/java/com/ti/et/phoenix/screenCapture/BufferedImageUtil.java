package com.ti.et.phoenix.screenCapture;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scaling of captured images.
 */
public class BufferedImageUtil {

	/**
	 * Returns the image scaled to the given size. With higherQuality a reduction runs in halving
	 * steps, each drawn bilinearly, so that thin lines of the card are kept.
	 */
	public static BufferedImage scaleImage(BufferedImage img, int width, int height, boolean higherQuality) {
		// A TYPE_CUSTOM image cannot be created with new BufferedImage, so ARGB is used instead
		// and keeps any alpha.
		int type = img.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : img.getType();
		BufferedImage ret = img;
		// Without higherQuality the first pass goes straight to the target size.
		int w = higherQuality ? img.getWidth() : width;
		int h = higherQuality ? img.getHeight() : height;
		do {
			if (higherQuality) {
				// Halve the size but never go below the target. For example, 1000 to 300 gives
				// 500, then 300. An enlargement reaches its target in one step.
				w = w / 2 < width ? width : (w > width ? w / 2 : width);
				h = h / 2 < height ? height : (h > height ? h / 2 : height);
			}
			// A BufferedImage needs at least one pixel in each direction.
			BufferedImage tmp = new BufferedImage(Math.max(1, w), Math.max(1, h), type);
			Graphics2D g = tmp.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(ret, 0, 0, tmp.getWidth(), tmp.getHeight(), null);
			g.dispose();
			ret = tmp;
		} while (w != width || h != height);
		return ret;
	}
}
