/*
 * Stands in for org.pbjar.jxlayer.demo.TransformUtils, from the JXLayer transform extension that
 * no registry serves: wraps a component in a JXLayer (org.swinglabs:jxlayer) that shows it
 * transformed by a model.
 */
package org.pbjar.jxlayer.demo;

import java.awt.RenderingHints;
import java.util.Map;

import javax.swing.JComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.pbjar.jxlayer.plaf.ext.TransformUI;
import org.pbjar.jxlayer.plaf.ext.transform.DefaultTransformModel;

public class TransformUtils {

    private TransformUtils() {
    }

    public static JXLayer<JComponent> createTransformJXLayer(JComponent component, DefaultTransformModel model,
            Map<RenderingHints.Key, Object> renderingHints) {
        return new JXLayer<JComponent>(component, new TransformUI(model, renderingHints));
    }
}
