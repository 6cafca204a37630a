/*
 * Turns a print request's attribute set into a java.awt PageFormat. The media size name sets the
 * paper size, the printable area or default one-inch margins set the imageable area, and the
 * requested orientation sets the page orientation. The Settings interface methods hold no state,
 * and getValue and getSavedValue return null.
 */
package com.ti.et.phoenix.print.model;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * This will build a page media with parameters received from the Print Dialog.
 *
 *
 */
public class PageMediaSettings implements Settings {      

    
    
    @Override
    public Object getSavedValue() {
        return null;
    }

    @Override
    public Object getValue() throws IllegalArgumentException {
        return null;
    }

    @Override
    public void reset() throws IllegalStateException {        
    }

    @Override
    public void setSavedValue() {        
    }

    @Override
    public void setValue(Object newValue) {
    }
    
    public PageFormat getPageFormat(PrintRequestAttributeSet printAttribute){
        PageFormat pf = new PageFormat();

        // Java page format is expressed in Points
        Paper p = pf.getPaper();
        
        // A Media attribute that is not a MediaSizeName, such as a tray, gives no media size.
        MediaSize ms = printAttribute.get(Media.class) instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName)printAttribute.get(Media.class)) : null;
        MediaPrintableArea ma = (MediaPrintableArea)printAttribute.get(MediaPrintableArea.class);
        // MediaSize and MediaPrintableArea values are read in inches and multiplied by 72 points
        // per inch. For example, US Letter at 8.5 by 11 inches gives a paper of 612 by 792 points.
        double inchInPoints = 72;
        // When no media size is known, the paper from the new PageFormat is kept unchanged, but
        // the orientation is still applied below.
        if (ms!=null) {
            double pointWidth = ms.getX(MediaSize.INCH) * inchInPoints;
            double pointHeight = ms.getY(MediaSize.INCH) * inchInPoints;

            p.setSize(pointWidth, pointHeight);
            // Without a printable area, one-inch margins on Letter leave an imageable area
            // starting at 72,72 that is 468 by 648 points.
            if(ma!=null){
                p.setImageableArea(ma.getX(MediaPrintableArea.INCH) * inchInPoints,
                                   ma.getY(MediaPrintableArea.INCH) * inchInPoints,
                                   ma.getWidth(MediaPrintableArea.INCH) * inchInPoints,
                                   ma.getHeight(MediaPrintableArea.INCH) * inchInPoints);
            }
            else // no printable area given: use one-inch margins
                p.setImageableArea(inchInPoints * 1, inchInPoints * 1, pointWidth - 2 * inchInPoints, pointHeight - 2 * inchInPoints);
     
            pf.setPaper(p);
        }

        OrientationRequested requested =(OrientationRequested) printAttribute.get(OrientationRequested.class);
        if (requested!=null) {
            // Orientations are compared by their integer values, not by object identity.
            if (requested.getValue() == OrientationRequested.LANDSCAPE.getValue())
                pf.setOrientation(PageFormat.LANDSCAPE);
            else if (requested.getValue() == OrientationRequested.PORTRAIT.getValue())
                pf.setOrientation(PageFormat.PORTRAIT);
        }
        // Other requested orientations leave the page format's orientation unchanged.
        return pf;
    }
}
