/*
 * Stands in for com.sun.jna.examples.WindowUtils, the old JNA examples class that no registry
 * serves: it hands each call on to the served com.sun.jna.platform.WindowUtils.
 */
package com.sun.jna.examples;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Area;

public class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Masks the component to the union of the rectangles, in its own coordinates. A lightweight
     * component (such as the native-browser stand-in) has no native window to shape: left as it is.
     */
    public static void setComponentMask(Component c, Rectangle[] masks) {
        if (c.isLightweight()) {
            return;
        }
        Area mask = new Area();
        for (Rectangle r : masks) {
            mask.add(new Area(r));
        }
        com.sun.jna.platform.WindowUtils.setComponentMask(c, mask);
    }
}
