/*
 * Builds a fixed thumbnail image of one card's preview content and shows it centered as the
 * label's icon. The constructor stores the requested size and context, then renders once. The card
 * content is drawn at 320 by 217 through a GrContext into an offscreen image, and scaleImage
 * stretches that to the requested width and height.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.PublishViewWrapper;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A PV preview thumbnail. Allows for rendering images for
 * PublishViewGallery preview thumbnails.
 * 
 * Uses GrContext for rendering.
 *
 */
public class PreviewLabel extends JLabel {

    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = 2635932806541661376L;
    
    /**
     * The global number of the card represented
     * by this preview thumbnail.
     */
    private int globalCardNumber;
    
    /**
     * Created in the constructor, then given the offscreen Graphics2D in getImage before the card
     * content is rendered through it.
     */
    private GrContext grContext;
    private ExecutionContext execContext;
    
    /**
     * Target size of the icon; the card is always rendered at 320 by 217 first and then scaled to
     * these.
     */
    private int imageWidth;
    private int imageHeight;
    
    public PreviewLabel(
            ExecutionContext execContextIn,
            int globalCardNumber, 
            DocController docController, 
            int imageWidth, 
            int imageHeight){
        
        // All fields must be assigned before getImage runs at the end of the constructor, because
        // it reads the size, card number, context and grContext.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        
        this.globalCardNumber = globalCardNumber;
        this.execContext = execContextIn;
        grContext = new GrContext(0);
        
        // The icon is built only here; the size and card-number setters below do not re-render it.
        setIcon(new ImageIcon(getImage()));
        this.setHorizontalAlignment(JLabel.CENTER);
        this.setVerticalAlignment(JLabel.CENTER);
        this.setHorizontalTextPosition(JLabel.CENTER);
    }

    private Image getImage() {
        
        BufferedImage image = new BufferedImage(320, 217, BufferedImage.TYPE_INT_RGB);
        
        Graphics2D g2d = image.createGraphics();
        
        grContext.setGraphics(g2d);
        // The native card size is set to the same 320 by 217 as the offscreen image before any
        // content is rendered into it.
        PublishViewWrapper.setPublishViewCardSize(execContext.getId(), globalCardNumber, 320, 217);
        
        new RenderingInfo().renderPVPreviewContentOnCard(execContext, g2d, globalCardNumber, 320, 217, grContext);
        
        g2d.drawImage(image, 320, 217, null);
        g2d.dispose();
        
        return scaleImage(image, this.imageWidth, imageHeight);
    }

    /**
     * Draws the whole source image stretched into a new RGB image of the given size with bilinear
     * interpolation. For a first card, 320 by 217 becomes 240 by 180, a factor of 0.75 across but
     * about 0.83 down, so the aspect ratio changes.
     */
    public BufferedImage scaleImage(BufferedImage image, int imageWidthIn, int imageHeightIn ) {  
      
        BufferedImage after = new BufferedImage(imageWidthIn, imageHeightIn, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = after.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        g2d.drawImage(image, 0, 0, imageWidthIn, imageHeightIn,  null);
        g2d.dispose();
        
        return after;  
      }  

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getGlobalCardNumber() {
        return globalCardNumber;
    }

    public void setGlobalCardNumber(int globalCardNumber) {
        this.globalCardNumber = globalCardNumber;
    }

}
