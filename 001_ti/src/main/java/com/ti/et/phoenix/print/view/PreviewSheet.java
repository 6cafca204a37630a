package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class represents a complete sheet of paper as TIPrintables.
 * It is the object that will be printed and previewed.
 *
 */
public class PreviewSheet extends TIPrintable implements Printable {

    private static final Logger LOG = Logger.getLogger("PreviewSheet");
    // Objects to paint
    Vector<TIPrintable> mPrintables = new Vector<TIPrintable>();
    private int publishViewPageNumber;
    PrintControl mPrintControl = PrintControl.getINSTANCE();

    public PreviewSheet() {
        super();
        // Sheet size is read once here, so a later change of media size is not picked up by this
        // instance.
        Dimension size = mPrintControl.getPrintAttribute().getSheetSizeSettings().getMediaSize(2);
        this.width = size.width;
        this.height = size.height;
    }

    /**
     * This constructor sets no width or height, so they keep whatever the superclass gives them.
     */
    public PreviewSheet(Vector<TIPrintable> argPrintables) {
        super();
        this.setPrintableList(argPrintables);
    }

    /** Paints the sheet: the current publish view page, or else all printables of the sheet.
     */
    @Override
    public void paint(Graphics argGraphics) {

        Graphics2D g2 = (Graphics2D) argGraphics;
        // Clear the sheet
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, width, height);


        if (mPrintControl.isPublishView()) {

            Graphics2D localg2d = (Graphics2D) g2.create();

            // Page numbers start at 1, so the number must be set to 1 or more before painting in
            // publish view, or get fails.
            PublishViewPage publishViewPage = ((PublishViewPanel) mPrintControl.getDocument()
                    .getCardViewer()).getPagePanel().getReportPages().get(publishViewPageNumber - 1);


            // our height and width might over lap. Compare the width ratio against the overall height
            // of the three report areas
            int overallWidth = publishViewPage.getDrawPanel().getWidth();
            int overallHeight = publishViewPage.getHeaderPanel().getHeight()
                    + publishViewPage.getDrawPanel().getHeight()
                    + publishViewPage.getFooterPanel().getHeight();

            // Fit to width first; if the scaled height then overflows the sheet, fit to height
            // instead. For example, a 600 x 900 sheet with an 800 x 1000 page gives ratio 0.75,
            // then 750 > 900 is false, so 0.75 stays.
            float ratio = this.width / (float) overallWidth;

            if ((float) overallHeight * ratio > this.height) {
                // will be off page, lets fix that
                ratio = this.height / (float) overallHeight;
            }
            localg2d.scale(ratio, ratio);

            // print header
            publishViewPage.getHeaderPanel().print(localg2d);

            // print draw content
            int h = (int) ((this.height / ratio - overallHeight) / 2);
            localg2d.translate(0, publishViewPage.getHeaderPanel().getHeight() + h);
            publishViewPage.getDrawPanel().print(localg2d);

            // print footer
            localg2d.translate(0, publishViewPage.getDrawPanel().getHeight() + h);
            publishViewPage.getFooterPanel().print(localg2d);


        } else {
            // if there are no items in the list just clear the canvas and leave
            if (mPrintables == null) {
                LOG.warning("There is nothing to paint in PreviewSheet");
                return;
            }

            // go through all items in the list and paint them
            for (TIPrintable printable : mPrintables) {
                printable.paint(g2);
            }
        }
    }

    /** Sets the list of items that make up the page
     *
     * @param argPrintables Vector of Printables
     */
    public void setPrintableList(Vector<TIPrintable> argPrintables) {

        // clear the vector
        if (mPrintables != null) {
            // The old list is cleared before it is replaced, so anyone still holding it sees it
            // empty.
            mPrintables.clear();
        }

        // copy the contents
        mPrintables = (argPrintables == null ? null : (Vector<TIPrintable>) argPrintables.clone());
    }

    /** Prints the sheet.
     */
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
        // fill in the background because default is transparent
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, this.width, this.height);
        // reset color to original before painting
        Color orgColor = g.getColor();
        g.setColor(new Color(255, 255, 255, 128));
        g.drawRect(0, 0, 0, 0);
        g.setColor(orgColor);
        // render preview sheet contents to print graphics object
        this.paint(g);
        g.drawString("Print-out", 0, -10);
        return Printable.PAGE_EXISTS;
    }

    /**
     * @param argPublishViewPageNumber the publishViewPageNumber to set
     */
    public void setPublishViewPageNumber(int argPublishViewPageNumber) {
        this.publishViewPageNumber = argPublishViewPageNumber;
    }
}
