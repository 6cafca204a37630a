package com.ti.et.phoenix.publisher.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The outline that shows where a component goes while it is dragged or resized.
 */
public class PublishViewGhost extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final Color GHOST_COLOR = new Color(47, 151, 189);

	@Override
	protected void paintComponent(Graphics g) {
		// Drawing on a copy keeps the colour and stroke from leaking into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(GHOST_COLOR);
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 4, 4 }, 0));
		// drawRect covers width + 1 pixels, so subtracting 1 keeps the right and bottom dashes
		// inside the component.
		g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g2.dispose();
	}
}
