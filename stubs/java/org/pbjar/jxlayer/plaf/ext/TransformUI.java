/*
 * Stands in for org.pbjar.jxlayer.plaf.ext.TransformUI, from the JXLayer transform extension that
 * no registry serves: the layer UI that lays the view out at its preferred size, paints it through
 * the model's transform, marks the transformed area dirty when a component inside repaints, and
 * hands mouse events on to the component under the untransformed point.
 */
package org.pbjar.jxlayer.plaf.ext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;
import org.pbjar.jxlayer.plaf.ext.transform.DefaultTransformModel;

public class TransformUI extends AbstractLayerUI<JComponent> {

    private static final long serialVersionUID = 1L;

    private final DefaultTransformModel model;
    private final Map<RenderingHints.Key, Object> renderingHints;

    public TransformUI(DefaultTransformModel model, Map<RenderingHints.Key, Object> renderingHints) {
        this.model = model;
        this.renderingHints = renderingHints;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        final JXLayer<?> layer = (JXLayer<?>) c;
        layer.setLayout(new TransformLayout(layer));
        layer.setGlassPane(new RedispatchingGlassPane(layer));
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                layer.revalidate();
                layer.repaint();
            }
        });
        if (RepaintManager.currentManager(layer).getClass() == RepaintManager.class) {
            RepaintManager.setCurrentManager(new TransformRepaintManager());
        }
    }

    @SuppressWarnings("unchecked")
    private AffineTransform transformOf(JXLayer<?> layer) {
        return model.getTransform((JXLayer<? extends JComponent>) layer);
    }

    @Override
    protected AffineTransform getTransform(JXLayer<? extends JComponent> layer) {
        return model.getTransform(layer);
    }

    @Override
    protected Map<RenderingHints.Key, Object> getRenderingHints(JXLayer<? extends JComponent> layer) {
        return renderingHints;
    }

    /** The view at its preferred size, centred in the layer; the glass pane over all of it. */
    private class TransformLayout implements LayoutManager {

        private final JXLayer<?> layer;

        TransformLayout(JXLayer<?> layer) {
            this.layer = layer;
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = layer.getInsets();
            Component view = layer.getView();
            Dimension size = view == null ? new Dimension() : view.getPreferredSize();
            if (model.isScaleToPreferredSize()) {
                size = new Dimension((int) Math.ceil(size.width * model.getScale()),
                        (int) Math.ceil(size.height * model.getScale()));
            }
            return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        public void layoutContainer(Container parent) {
            Insets insets = layer.getInsets();
            int width = layer.getWidth() - insets.left - insets.right;
            int height = layer.getHeight() - insets.top - insets.bottom;
            layer.getGlassPane().setBounds(insets.left, insets.top, width, height);
            Component view = layer.getView();
            if (view != null) {
                Dimension size = view.getPreferredSize();
                view.setBounds(insets.left + (width - size.width) / 2, insets.top + (height - size.height) / 2,
                        size.width, size.height);
            }
        }
    }

    /**
     * Takes every mouse event over the layer and hands it on to the view's component under the
     * untransformed point (a press's component keeps the events until the release), so that
     * components get their clicks where they are shown. Wheel events go on up to the scroll pane.
     */
    private class RedispatchingGlassPane extends JPanel {

        private static final long serialVersionUID = 1L;

        private final JXLayer<?> layer;
        private Component pressed;
        private Component over;

        RedispatchingGlassPane(JXLayer<?> layer) {
            this.layer = layer;
            setOpaque(false);
            MouseInputAdapter handler = new MouseInputAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    pressed = targetAt(e);
                    forward(e, pressed);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    forward(e, pressed != null ? pressed : targetAt(e));
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    forward(e, pressed != null ? pressed : targetAt(e));
                    pressed = null;
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    forward(e, pressed);
                }

                @Override
                public void mouseMoved(MouseEvent e) {
                    Component target = targetAt(e);
                    if (target != over) {
                        forward(e, over, MouseEvent.MOUSE_EXITED);
                        forward(e, target, MouseEvent.MOUSE_ENTERED);
                        over = target;
                        setCursor(target == null ? null : target.getCursor());
                    }
                    forward(e, target);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    forward(e, over);
                    over = null;
                }
            };
            addMouseListener(handler);
            addMouseMotionListener(handler);
        }

        /** The point of the event in the layer's untransformed coordinates. */
        private Point untransformed(MouseEvent e) {
            Point p = SwingUtilities.convertPoint(this, e.getPoint(), layer);
            try {
                Point2D q = transformOf(layer).inverseTransform(p, null);
                return new Point((int) Math.floor(q.getX()), (int) Math.floor(q.getY()));
            } catch (NoninvertibleTransformException ex) {
                return p;
            }
        }

        /** The deepest component under the event that takes mouse events, or null. */
        private Component targetAt(MouseEvent e) {
            Component view = layer.getView();
            if (view == null) {
                return null;
            }
            Point p = SwingUtilities.convertPoint(layer, untransformed(e), view);
            Component c = SwingUtilities.getDeepestComponentAt(view, p.x, p.y);
            while (c != null && c.getMouseListeners().length == 0 && c.getMouseMotionListeners().length == 0) {
                c = c == view ? null : c.getParent();
            }
            return c;
        }

        private void forward(MouseEvent e, Component target) {
            forward(e, target, e.getID());
        }

        private void forward(MouseEvent e, Component target, int id) {
            if (target == null || !target.isShowing()) {
                return;
            }
            Point p = SwingUtilities.convertPoint(layer, untransformed(e), target);
            target.dispatchEvent(new MouseEvent(target, id, e.getWhen(), e.getModifiersEx(), p.x, p.y,
                    e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
        }
    }

    /**
     * Marks the transformed area of the nearest transform layer dirty in place of a component
     * inside it, whose own untransformed area is not where it is shown.
     */
    private static class TransformRepaintManager extends RepaintManager {

        @Override
        public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
            for (Container p = c.getParent(); p != null; p = p.getParent()) {
                if (p instanceof JXLayer && ((JXLayer<?>) p).getUI() instanceof TransformUI) {
                    JXLayer<?> layer = (JXLayer<?>) p;
                    Rectangle r = SwingUtilities.convertRectangle(c, new Rectangle(x, y, w, h), layer);
                    Rectangle shown = ((TransformUI) layer.getUI()).transformOf(layer).createTransformedShape(r).getBounds();
                    shown.grow(1, 1);
                    addDirtyRegion(layer, shown.x, shown.y, shown.width, shown.height);
                    return;
                }
            }
            super.addDirtyRegion(c, x, y, w, h);
        }
    }
}
