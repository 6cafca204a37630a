/*
 * Resizes a BufferedImage to an exact size in passes. Each pass draws the previous result into a
 * new TYPE_INT_RGB image using the caller's interpolation hint, and the passes repeat until both
 * sides match the target.
 */
package com.ti.et.phoenix.screenCapture.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/*
 * This class is used for scaling the image to the specified size
 */
public class ImageUtils {
    /**
     * Per pass, width is divided by this when shrinking, and either side is multiplied by it when
     * growing.
     */
    static final double zoomInScale = 2.0;

    /**
     * Per pass, height is divided by this when shrinking.
     */
    static final double zoomOutScale = 1.8;

    /**
     * scale an image to a specific size, in steps
     *
     * @param image
     * @param width
     * @param height
     * @param interpolation
     * @return Scaled Image
     */
    public static BufferedImage getScaledInstance(BufferedImage image,
            int width, int height, Object interpolation)
            throws OutOfMemoryError {
        int type = BufferedImage.TYPE_INT_RGB;

        BufferedImage ret = image;
        BufferedImage scratchImage = null;
        Graphics2D g2 = null;

        int w, h;

        w = image.getWidth();
        h = image.getHeight();
        Runtime runtime = Runtime.getRuntime();
        long beforeMemory = runtime.freeMemory();
        try {

            // Runs at least once, so an image already at the target size is still redrawn.
            // Example, 800x600 to 100x100: widths go 400, 200, 100, 100 and heights go 333, 185,
            // 102, then 56 clamped up to 100, so four passes. Each compound assignment truncates
            // the quotient to int.
            do {
                if (w > width) {
                    w /= zoomInScale;
                    if (w < width) {
                        w = width;
                    }
                } else {
                    w *= zoomInScale;
                    if (w > width) {
                        w = width;
                    }
                }

                if (h > height) {
                    h /= zoomOutScale;
                    if (h < height) {
                        h = height;
                    }
                } else {
                    h *= zoomInScale;
                    if (h > height) {
                        h = height;
                    }
                }

                Runtime.getRuntime().gc();
                scratchImage = new BufferedImage(w, h, type);
                g2 = scratchImage.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        interpolation);
                // Scales from the previous pass, not the original. The result never keeps alpha
                // because the target type is TYPE_INT_RGB.
                g2.drawImage(ret, 0, 0, w, h, null);
                g2.dispose();
                ret = scratchImage;
                scratchImage.flush();
                scratchImage = null;
                Runtime.getRuntime().gc();
            } while (w != width || h != height);
        } catch (OutOfMemoryError e) {
            if (scratchImage != null) {
                scratchImage.flush();
                scratchImage = null;
            }
            // During the first pass ret is still the caller's image, so that image is flushed
            // before the error is rethrown.
            if (ret != null) {
                ret.flush();
                ret = null;
            }
            throw e;
        }
        long afterMemory = runtime.freeMemory();
        long memoryUsed = beforeMemory - afterMemory;

        return ret;
    }
}
