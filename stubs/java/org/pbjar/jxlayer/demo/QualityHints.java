/*
 * Stands in for org.pbjar.jxlayer.demo.QualityHints, from the JXLayer transform extension that no
 * registry serves: rendering hints for smooth, high-quality drawing of a scaled view.
 */
package org.pbjar.jxlayer.demo;

import java.awt.RenderingHints;
import java.util.HashMap;

public class QualityHints extends HashMap<RenderingHints.Key, Object> {

    private static final long serialVersionUID = 1L;

    public QualityHints() {
        put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }
}
