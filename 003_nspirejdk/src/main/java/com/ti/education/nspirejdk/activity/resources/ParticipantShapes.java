package com.ti.education.nspirejdk.activity.resources;

import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * The marker shapes participants' contributions are drawn with, 10 pixels wide around (0,0).
 * Shape 0 is the plain dot.
 */
public class ParticipantShapes {

	/**
	 * The order fixes the index: dot 0, circle 1, square 2, triangle 3, diamond 4. All but the dot
	 * span -5 to 5; the dot is 4 wide.
	 */
	private static final NamedShape[] SHAPES = {
		new NamedShape("dot", new Ellipse2D.Double(-2, -2, 4, 4)),
		new NamedShape("circle", new Ellipse2D.Double(-5, -5, 10, 10)),
		new NamedShape("square", new Rectangle2D.Double(-5, -5, 10, 10)),
		new NamedShape("triangle", new Polygon(new int[] {0, 5, -5}, new int[] {-5, 5, 5}, 3)),
		new NamedShape("diamond", new Polygon(new int[] {0, 5, 0, -5}, new int[] {-5, 0, 5, 0}, 4)),
	};

	public static int getNumShapes() {
		return SHAPES.length;
	}

	/**
	 * An index outside 0 to getNumShapes()-1 throws ArrayIndexOutOfBoundsException.
	 */
	public static NamedShape getShape(int index) {
		return SHAPES[index];
	}
}
