/*
 * Stands in for org.pbjar.jxlayer.plaf.ext.transform.DefaultTransformModel, from the JXLayer
 * transform extension that no registry serves: a scale about the centre of the layer's view. With
 * scale-to-preferred-size the layer asks for the scaled preferred size of its view.
 */
package org.pbjar.jxlayer.plaf.ext.transform;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.jxlayer.JXLayer;

public class DefaultTransformModel {

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private double scale = 1.0;
    private boolean scaleToPreferredSize;

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        if (this.scale != scale) {
            this.scale = scale;
            fireChanged();
        }
    }

    public boolean isScaleToPreferredSize() {
        return scaleToPreferredSize;
    }

    public void setScaleToPreferredSize(boolean scaleToPreferredSize) {
        if (this.scaleToPreferredSize != scaleToPreferredSize) {
            this.scaleToPreferredSize = scaleToPreferredSize;
            fireChanged();
        }
    }

    /**
     * The transform from the layer's coordinates, where its view lies unscaled, to what the layer
     * shows: the scale about the view's centre.
     */
    public AffineTransform getTransform(JXLayer<? extends JComponent> layer) {
        AffineTransform transform = new AffineTransform();
        Component view = layer == null ? null : layer.getView();
        if (view != null) {
            Rectangle bounds = view.getBounds();
            transform.translate(bounds.getCenterX(), bounds.getCenterY());
            transform.scale(scale, scale);
            transform.translate(-bounds.getCenterX(), -bounds.getCenterY());
        } else {
            transform.scale(scale, scale);
        }
        return transform;
    }

    private void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(e);
        }
    }
}
