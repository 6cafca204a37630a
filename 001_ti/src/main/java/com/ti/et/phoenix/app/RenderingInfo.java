package com.ti.et.phoenix.app;

import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * This class is used to render content (math expressions , questions,.. ) in rendering
 * contexts (App, pv, pv preview).
 */
public class RenderingInfo {

    public GrContext mGrContext;
    /**
     * Scale between component pixels and content coordinates; 1.0 means no scaling.
     */
    private double mScale = 1.0;

    public void setGrContext(GrContext grContext) {
        this.mGrContext = grContext;
    }    
    
    

    public void renderContentOnCard(DocumentMode mode, long cardId, Graphics graphics, int zoomFactor) {
        final Graphics2D g2 = (Graphics2D) graphics;
        final Rectangle cr = g2.getClipBounds();
        GrContext grContext;
        // The scale is applied to the Graphics before the paint event, so content is drawn in
        // unscaled coordinates.
        if (mScale != 1)
            g2.scale(mScale,mScale);
            
        // Device mode always turns antialiasing off; other modes only turn it on when the caller
        // has not already.
        if (mode.isDeviceMode()) {
            grContext = mGrContext;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        } else {
            grContext = mGrContext;
            final RenderingHints rh = g2.getRenderingHints();
            // If Antialias & text Antialias wasn't set, set it on.
            if (!rh.containsValue(RenderingHints.VALUE_ANTIALIAS_ON)) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            if (!rh.containsValue(RenderingHints.VALUE_TEXT_ANTIALIAS_ON)) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
        }       
        grContext.setGraphics(g2);
        // 300 is the paint event id
        if (mScale != 1) {
            // The clip is converted back to content coordinates, with a pixel added and rounded
            // outward so edges are not cut off. Example: scale 2, clip x=5 width=9 gives x=2
            // width=6.
            ApplWrapper.ProcessEvent(cardId, new EventClass(300, (int) Math.floor(
                    cr.x / mScale), (int) Math.floor(cr.y / mScale),
                    (int) Math.ceil(cr.width / mScale + 1),
                    (int) Math.ceil(cr.height  / mScale + 1), grContext.getGC(), zoomFactor));
        } else {
            ApplWrapper.ProcessEvent(cardId, new EventClass(300, cr.x, cr.y,
                    cr.width, cr.height, grContext.getGC(), zoomFactor));
        }
    }

   

    /**
     * Renders the content of specified display mode onto specified Graphics.
     * 
     * @param mode the display mode
     * @param cardId the card id of the current document
     * @param graphics the Graphics to render on
     */
    public void renderContent(DocumentMode mode, long cardId, Graphics graphics) {
        renderContentOnCard(mode, cardId, graphics, 0);
    }

    public Graphics renderOffscreen(DocumentMode mode, int cardId, Graphics graphics, int zoomFactor) {
        renderContentOnCard(mode, cardId, graphics, zoomFactor);
        return graphics;
    }

    /**
     * Notifies a device display that it needs to be repainted over the specified rectangle.
     * 
     * @param presentationPane the virtual device display component
     * @param x the x position of the invalidated rectangle
     * @param y the y position of the invalidated rectangle
     * @param width the width of the invalidated rectangle
     * @param height the height of the invalidated rectangle
     */
    public void invalidateRect(JComponent presentationPane, int x, int y, int width, int height) {
    	// The dirty rectangle is in content coordinates and is scaled up to component pixels,
    	// truncating, e.g. scale 1.5 and x=3 gives 4.
    	if (mScale != 1)
    		presentationPane.repaint((int)(x*mScale), (int)(y*mScale), (int)(width*mScale), (int)(height*mScale));
    	else
    		presentationPane.repaint(x, y, width, height);
    }

    public double getMScale() {
        return mScale;
    }

    public void setMScale(double scale) {
        mScale = scale;
    }
    
    public void renderPVPreviewContentOnCard(ExecutionContext context,
            Graphics graphics,  int zoomFactor, int aWidth, int aHeight, GrContext aGrContext) {
        final Graphics2D g2 = (Graphics2D) graphics;
        g2.getClipBounds();
        GrContext grContext = aGrContext;
        long cardId = context.getId();
        

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        
        Rectangle clip = new Rectangle(0, 0, aWidth, aHeight);
        // A scale of 1 leaves the transform unchanged; preview always draws unscaled.
        g2.scale(1, 1);
                
        graphics.setClip(clip);
        // Paints the whole aWidth by aHeight area from the origin, regardless of the caller's
        // clip.
        ApplWrapper.ProcessEvent(cardId, new EventClass(300, 0, 0,
                aWidth, aHeight, grContext.getGC(), zoomFactor));
        // Set after the paint event, so it takes effect only on later use of this context.
        grContext.setRemove23Pixels(true);
    }


}
