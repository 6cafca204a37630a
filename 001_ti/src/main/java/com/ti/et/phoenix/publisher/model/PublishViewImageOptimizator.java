/*
 * Scales a PublishViewImage down when either side exceeds 640 by 480, replacing its image with a
 * smaller copy of the same proportions. optimize is the only public entry into that path.
 * reduceImage gets the target size from calculateSize, draws the original into a new BufferedImage
 * through a scaling transform and stores the result back as a Toolkit Image. Exceptions are logged
 * rather than thrown.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.PublishViewImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is able to reduce PublishViewImage objects.
 * Images larger than 640x480 are scaled down, keeping their aspect ratio.
 */
public class PublishViewImageOptimizator {
    private static final Logger LOG = Logger.getLogger("PublishViewComponent");
    
    private static final double MAXIMUM_IMG_WIDTH = 640;
    private static final double MAXIMUM_IMG_HEIGHT = 480;

    private static void reduceImage(PublishViewImage pvImage) {
        BufferedImage resizedImg = null;
        WeakReference<Image> target = null;
        Image img2Resize = pvImage.getImage();
        boolean changed = false;
        try {
            int imageWidth = img2Resize.getWidth(null);
            int imageHeight = img2Resize.getHeight(null);

            // calculateSize changes this Size in place and reports whether it changed.
            Size targetSize = new Size(imageWidth, imageHeight);

            changed = calculateSize(targetSize);
            // getWidth and getHeight return -1 while an image's size is not yet known, so such
            // images are left alone.
            if(changed && (imageWidth > 0) && (imageHeight>0)){
                

                    target = new WeakReference<Image>(pvImage.getImage());
                // Only a BufferedImage passes this cast; any other Image raises
                // ClassCastException, which the catch below logs.
                int type = ((BufferedImage) img2Resize).getType();      
                // Type 0 is BufferedImage.TYPE_CUSTOM, which the BufferedImage constructor
                // rejects, so ARGB is used instead.
                if (type == 0) {
                    type = BufferedImage.TYPE_INT_ARGB;
                }           
                
                // For 1280 by 720 the target is 640 by 360, giving a scale of 0.5 on both axes.
                double scaleX = (double)targetSize.getWidth() / (double)imageWidth;
                double scaleY = (double)targetSize.getHeight() / (double)imageHeight;
                
                resizedImg = resizeImage(img2Resize, type, targetSize.getWidth(), targetSize.getHeight(),scaleX,scaleY);
                pvImage.setImage(null);
                pvImage.setImage(toImage(resizedImg));
            }

        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error reading image="+pvImage.getName(), e);
        }
        if(changed && resizedImg != null){
            pvImage.setImage(null);
            pvImage.setImage(toImage(resizedImg));
        }
    }

    /**
     * Wider images get width 640 and a height from the ratio, taller images get height 480 and a
     * width from the ratio, and square images become 480 by 480. For 600 by 1200 the ratio is 0.5,
     * giving 240 by 480. Casts to int truncate any fraction.
     */
    private static boolean calculateSize(Size target) {
        boolean changed = false;
        final Double INITIAL_SCALE = 1.0;

        if ((target.getHeight() > MAXIMUM_IMG_HEIGHT)
            || (target.getWidth() > MAXIMUM_IMG_WIDTH)) {
            if (target.getWidth() < target.getHeight()) {
                Double widthRatio = (double)target.getWidth() / (double)target.getHeight();
                target.setHeight((int)MAXIMUM_IMG_HEIGHT);
                target.setWidth((int)(MAXIMUM_IMG_HEIGHT * widthRatio));
            } else if (target.getWidth() > target.getHeight()) {
                Double heightRatio = (double)target.getHeight() / (double)target.getWidth();
                target.setWidth((int)MAXIMUM_IMG_WIDTH);
                target.setHeight((int)(MAXIMUM_IMG_WIDTH * heightRatio));
            } else {
                target.setWidth((int)MAXIMUM_IMG_HEIGHT);
                target.setHeight((int)MAXIMUM_IMG_HEIGHT);
            }
            changed = true;
        }
        return changed;
    }    
    
    /**
     * Scales image according to scaleX and scaleY
     */
    public static BufferedImage resizeImage(BufferedImage img, int imageType, int width, int height,double scaleX,double scaleY) {
        BufferedImage imageToReturn = new BufferedImage(width,height, imageType);
        Graphics2D g = imageToReturn.createGraphics();
        AffineTransform affTran = g.getTransform();
        affTran.scale(scaleX, scaleY);
        g.setTransform(affTran);
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return imageToReturn;
    }
    
    private static BufferedImage resizeImage(Image img, int imageType, int width, int height,double scaleX,double scaleY) {
        BufferedImage imageToReturn = new BufferedImage(width,height, imageType);
        Graphics2D g = imageToReturn.createGraphics();
        AffineTransform affTran = g.getTransform();
        affTran.scale(scaleX, scaleY);
        g.setTransform(affTran);
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return imageToReturn;
    }
    
    public static Image toImage(BufferedImage bufferedImage) {
        // Toolkit builds the Image from the buffered image's producer, and such an Image may load
        // its pixels lazily.
        return Toolkit.getDefaultToolkit().createImage(bufferedImage.getSource());
    }
    
    public static void optimize(PublishViewImage img) {
        reduceImage(img);
    }
    
    private static class Size {        
        private int width = 0;
        private int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }



        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

    }
    

}
