package com.ti.et.phoenix.app;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Converts a clipboard image to the BMP bytes that the document's image paste takes.
 */
public class ImageConverter {
    /**
     * Null until a load succeeds; a failed load keeps the image loaded before it.
     */
    private byte[] imageData;

    /**
     * BMP holds no alpha, so the image is first drawn on an opaque RGB image.
     */
    public boolean loadImage(BufferedImage img) {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        // Transparent pixels come out white, because the background colour fills them.
        g.drawImage(img, 0, 0, Color.WHITE, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(rgb, "bmp", out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        imageData = out.toByteArray();
        return true;
    }

    /**
     * Zero when nothing has loaded, so a caller can size its buffer from this first.
     */
    public int getImageSize() {
        return imageData == null ? 0 : imageData.length;
    }

    public boolean getImageData(byte[] data) {
        // The buffer may be larger than the image; only the first getImageSize bytes are written.
        if (imageData == null || data.length < imageData.length) {
            return false;
        }
        System.arraycopy(imageData, 0, data, 0, imageData.length);
        return true;
    }
}
