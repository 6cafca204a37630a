/*
 * Declares the operations a document window needs from its view without implementing them. These
 * cover listener wiring, sizing, scaling and boldness, the graphics context and rendering info the
 * engine draws with, and invalidating or immediately repainting card rectangles. They also cover
 * cached and on-demand card images and the panel and image handed to screen capture. CardViewer
 * implements each of them.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.screenCapture.Capturable;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * The desktop view of a document window: the card viewer of a plain document or the publish-view
 * panel of a publish-view document. The native engine draws into it through its graphics context
 * and asks it to repaint parts of the card. Screen capture takes its picture.
 */
public abstract class TIDocumentDesktopViewer extends JPanel implements Capturable {

    private static final long serialVersionUID = 1L;

    public TIDocumentDesktopViewer() {
        super();
    }

    public abstract void loadProperties();

    public abstract void createProperties(Properties outProps);

    public abstract void addListeners();

    public abstract void removeListeners();

    public abstract void unhighlightBorder();

    public abstract BufferedImage getTempImage();

    public abstract Graphics2D createTempGraphics();

    public abstract JPanel getContentPane();

    /**
     * In CardViewer, this recomputes the size and returns early when it is unchanged; the boolean
     * form can force the update.
     */
    public abstract void resizeCard();

    public abstract void resizeCard(boolean doLayout);

    public abstract void setBoldnessAndResize(double boldness);

    public abstract void setScalingAndResize(double newScaling);

    public abstract GrContext graphicsContext();

    public abstract GrContext getGraphingContext();

    public abstract void setGraphingContext(GrContext graphingContext);

    public abstract JPanel getCapturablePanel();

    public abstract BufferedImage getCapturableImage();

    public abstract boolean getFirstFocusGained();

    public abstract void setFirstFocusGained(boolean firstFocusGained);

    public abstract RenderingInfo getRenderingInfo();

    public abstract void setMousePosition(Point location);

    public abstract boolean isMouseIn();

    /**
     * Takes edges, not a width and height; CardViewer converts them before repainting.
     */
    public abstract void invalRect(int left, int top, int right, int bottom);

    public abstract void invalPCL();

    public abstract void paintCardImmediately(int left, int top, int right, int bottom);

    public abstract Dimension getDocCardSize();

    /**
     * In CardViewer this is built lazily and can be null before the view has a size on screen.
     */
    public abstract VolatileImage getImageBuffer();

    public abstract int getImageBufferCardNumber();

    public abstract int getImageBufferProblemNumber();

    /**
     * In CardViewer, the result is at least 1 x 1 and left undrawn when there is no execution
     * context.
     */
    public abstract BufferedImage getCardImage(int scaling, Dimension bitmapRect, boolean doLayout);
}
