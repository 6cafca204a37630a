package com.ti.et.phoenix.print.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A part of a printed sheet (the sheet itself, its header, footer, body or one card), placed at
 * a position and size in sheet pixels, that paints itself there.
 */
public abstract class TIPrintable {

	/**
	 * Subclasses paint from these fields; the setters only store them and repaint nothing.
	 */
	protected int x;

	protected int y;

	protected int width;

	protected int height;

	public abstract void paint(Graphics g);

	/**
	 * The Point and Dimension overloads copy the numbers; the objects passed are not kept.
	 */
	public void setPosition(Point p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setDimension(Dimension d) {
		setDimension(d.width, d.height);
	}

	public void setDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
