package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.pbjar.jxlayer.plaf.ext.transform.DefaultTransformModel;

/**
 * This class is responsible to apply zoom; methods that handles received events 
 * and zooming will be dispatched from this class.
 *
 */

public class ZoomModel extends DefaultTransformModel implements StatusBarItemListenerInterface  {
    
    private PagePanel pagePanel;
    private DocController mWnd;

    public ZoomModel(PagePanel pagePanel) {
        this.pagePanel = pagePanel;
        mWnd = pagePanel.getmParent().getmWnd();
        // Register as a status bar listener so that this class can receive 
        // zoom events from other places.
        Application.getINSTANCE().getDocumentApp().focusManager().
            getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
        setScaleToPreferredSize(true);
    }


    /**
     * 
     * The method returns the affine transform of the page panel's transform layer.
     * @return The transform.
     */
    public AffineTransform getTransform() {
        return getTransform(pagePanel.getTransformLayer());
    }

    /**
     * The calculateCenter method computes the position of the visible area in unscaled coordinates.
     * @return Point2D Object - the view x and y divided by the current scale
     */
    private Point2D calculateCenter() {
        Rectangle rectVisible = pagePanel.getScroll().getViewport().getViewRect();
        // Dividing by the scale turns the view position into unscaled coordinates; at scale 2 a
        // view x of 300 becomes 150.
        double xCoord = rectVisible.x / getScale();
        double yCoord = rectVisible.y / getScale();
        return new Point2D.Double(xCoord, yCoord);
    }

    /**
     * The centerViewport method scales the given point with the current scale
     * and moves the viewport of the document to it.
     * 
     * @param center   Point2D Object - the view position in unscaled coordinates
     */
    public void centerViewport(Point2D center) {
        JViewport viewport = pagePanel.getScroll().getViewport();
        // Multiplying by the new scale keeps the same content at the top-left; 150 at scale 1.5
        // gives 225.
        int xCenter = (int) Math.round(center.getX() * getScale());
        int yCenter = (int) Math.round(center.getY() * getScale());
        // Layout is refreshed first so the viewport knows the new view size and does not clamp the
        // position to the old one.
        pagePanel.revalidate();
        viewport.validate();
        viewport.setViewPosition(new Point(xCenter, yCenter));
    }

    /**
     * The method takes a Point in coordinate in some component, and calculates
     * the corresponding local zoom layer coordinates.
     *
     * @param from - The component the point is given in.
     * @param pt - The point to convert.
     * @return the converted point.
     */
    public Point convertPointToZoomLayer(Component from, Point pt) {
        AffineTransform zoomTransform = getTransform();
        Point inZoom = SwingUtilities.convertPoint(from, pt,
            pagePanel.getTransformLayer());
        // The transform is applied in place, so the converted point object is also the result.
        zoomTransform.transform(inZoom, inZoom);
        return inZoom;
    }

    @Override
    public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated stbi) {
        // Not used by the zoom model.
    }

    @Override
    public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated stbi) {
        // Not used by the zoom model.
    }

    @Override
    public void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated stbi) {
        // Not used by the zoom model.
    }

    @Override
    public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated stbi) {
        // Not used by the zoom model.
    }

    @Override
    public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated stbi) {
        // Not used by the zoom model.
    }

    @Override
    public void statusBarZoomItemUpdated(StatusBarZoomItemUpdated stbi) {
        // Every open document's model receives zoom events; only the one for the current document
        // controller reacts.
        if ((Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController() == this.mWnd)) {
            // The position is taken before the scale changes, because calculateCenter divides by
            // the current scale.
            Point2D center = calculateCenter();
            super.setScale((stbi.getZoomValue()));
            centerViewport(center);
        }
    }
}
