/*
 * Stands in for the icon painter of the Synthetica look and feel
 * (de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter): an icon of a fixed size whose
 * drawing a subclass gives in paint2D, in the icon's own coordinates.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

public abstract class SyntheticaBasicIconPainter implements Icon {

    private final SynthContext context;
    private final int width;
    private final int height;

    public SyntheticaBasicIconPainter(SynthContext context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public abstract void paint2D(SynthContext context, Graphics2D g, float x, float y, float width, float height);

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        paint2D(context, g2, 0, 0, width, height);
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
