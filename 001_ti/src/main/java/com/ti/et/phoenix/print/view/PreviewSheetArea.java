package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * This class represents the area on the preview panel where the preview of the
 * sheet will be presented. It will not contain toolbars or any other elements,
 * as this will make it easier to generate prints from it.
 *
 */
public class PreviewSheetArea extends JPanel {

    private static final Logger LOG = Logger.getLogger("PreviewSheetArea");
    private static final long serialVersionUID = 4119168317410991574L;
    private PreviewSheet mPreviewSheet;
    private PrintAttribute mPrintAttribute;
    BufferedImage sheetImage;

    /**
     * A single sheet is created here and reused for every repaint.
     */
    public PreviewSheetArea() {
        // Initialize Sheet
        mPreviewSheet = new PreviewSheet();

        // No layout, making sure that we paint over all the preview area.
        this.setLayout(null);

        // Load PrintAttribute reference
        mPrintAttribute = PrintControl.getINSTANCE().getPrintAttribute();
    }

    /**
     * Paint the preview area.
     */
    @Override
    public void paintComponent(Graphics argGraphics) {
        Graphics2D g2 = (Graphics2D) argGraphics;

        // Set the default background to gray
        g2.setColor(Color.GRAY);
        g2.fillRect(0, 0, getWidth(), getHeight());

        // With preview off, only the gray background is painted.
        if (mPrintAttribute.getViewPreviewSettings().getValue()) {
            try {

                // Get the media size
                Dimension sheetSize = mPrintAttribute.getSheetSizeSettings().getMediaSize(2);

                // We want 10px in each direction, hence the -20
                float widthAvailable = getWidth() - 20;
                float heightAvailable = getHeight() - 20;

                // Determine how to fit the page
                // - try with width first
                double scale = widthAvailable / sheetSize.getWidth();

                if ((sheetSize.getHeight() * scale) > heightAvailable) {
                    // if it doesnt fit, do it with height
                    scale = heightAvailable / sheetSize.getHeight();
                }

                // Scale Image
                int scaledWidth = (int) Math.round(sheetSize.getWidth() * scale);
                int scaledHeight = (int) Math.round(sheetSize.getHeight() * scale);

                // Calculate where the paper would be theoretically located
                // on the preview panel so that it looks centered.
                // - center the page based on the calculated size
                Point alignedPoint = centerSheet(scaledWidth, scaledHeight);

                // Set the rendering hints
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                // Paint the Sheet
                Graphics2D sheetGraphics = null;
                if (PrintControl.getINSTANCE().isPublishView()) {
                    // publish view is painted at full size into a buffered image,
                    // which is scaled when it is drawn below

                    // force into int
                    int sheetWidth = (int) Math.round(sheetSize.getWidth());
                    int sheetHeight = (int) Math.round(sheetSize.getHeight());

                    // Make sure that Sheet Image is correct
                    if (sheetImage == null || sheetImage.getWidth() != sheetWidth || sheetImage.getHeight() != sheetHeight) {
                        if (sheetImage != null) {
                            sheetImage.flush();
                        }
                        sheetImage = new BufferedImage(sheetWidth, sheetHeight, BufferedImage.TYPE_INT_RGB);
                    }
                    sheetGraphics = (Graphics2D) sheetImage.getGraphics();

                    // the image is scaled when drawn, so no need for scale transformation here
                } else {

                    // The clip is limited to the scaled sheet rectangle so nothing spills onto the
                    // gray border.
                    sheetGraphics = (Graphics2D) g2.create(alignedPoint.x, alignedPoint.y, scaledWidth, scaledHeight);
                    // Scale only for other views, publish view is scaled when the image is drawn
                    sheetGraphics.scale(scale, scale);
                }

                mPreviewSheet.paint(sheetGraphics);
                // Only publish view paints into sheetImage, so it is drawn only then.
                if (PrintControl.getINSTANCE().isPublishView()) {
                    g2.drawImage(sheetImage, alignedPoint.x, alignedPoint.y, scaledWidth, scaledHeight, null);
                }
            } catch (Exception e) {
                LOG.severe("Unable to paint the preview sheet: " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    public PreviewSheet getPreviewSheet() {
        return mPreviewSheet;
    }

    /**
     * Calculates the point pointing to the coordinates where the page would
     * be located if it were vertically and horizontally centered on the preview
     * panel.
     *
     * @param argPageWidth Scaled Page Width
     * @param argPageHeight Scaled Page height
     * @return Point Coordinates of the location where we should start drawing the page
     */
    private Point centerSheet(int argPageWidth, int argPageHeight) {

        // Figure out the top-left corner of the centered page
        int comp_x = getWidth();
        int comp_y = getHeight();
        // Integer division can shift the page left or up by one pixel. For example, width 501 and
        // page 300 give 250 - 150 = 100.
        int x = comp_x / 2 - argPageWidth / 2;
        int y = comp_y / 2 - argPageHeight / 2;

        Point p = new Point(0, 0);
        p.setLocation(x, y);
        return p;
    }
}
