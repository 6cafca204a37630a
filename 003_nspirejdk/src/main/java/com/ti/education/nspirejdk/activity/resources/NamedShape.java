package com.ti.education.nspirejdk.activity.resources;

import java.awt.Shape;

/**
 * A marker shape with its name, e.g. "square".
 */
public class NamedShape {

	private final String name;
	private final Shape shape;

	/**
	 * Both values are kept as given; neither is checked for null.
	 */
	public NamedShape(String name, Shape shape) {
		this.name = name;
		this.shape = shape;
	}

	public String getName() {
		return name;
	}

	public Shape getShape() {
		return shape;
	}
}
