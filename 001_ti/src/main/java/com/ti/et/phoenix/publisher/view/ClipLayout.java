package com.ti.et.phoenix.publisher.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Lays out one native component so that only its clip rectangle shows: the parent is cut to the
 * clip and the component is moved back by the clip's origin, keeping the size of the whole player.
 */
public class ClipLayout implements LayoutManager {

	private Component component;
	private Rectangle clip = new Rectangle();
	private Dimension parentBounds = new Dimension();
	/** Where the parent stood before it was first cut. */
	private Point origin;

	public void setClip(Rectangle clip) {
		// Copied, so later changes to the caller's rectangle do not move the clip; a new clip
		// takes effect at the next layout.
		this.clip = new Rectangle(clip);
	}

	public void setParentBounds(Dimension parentBounds) {
		this.parentBounds = new Dimension(parentBounds);
	}

	public void addLayoutComponent(String name, Component comp) {
		component = comp;
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		component = comp;
	}

	public void removeLayoutComponent(Component comp) {
		if (comp == component) {
			component = null;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		// The full player size, not the clip size.
		return new Dimension(parentBounds);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public void layoutContainer(Container parent) {
		// Without a component the parent keeps its bounds.
		if (component == null) {
			return;
		}
		// Taken once, so later layouts cut from the same point and do not shift the parent by
		// clip.x again each time. Origin (100, 50) with clip (20, 10, 200, 150) puts the parent at
		// (120, 60), sized 200 x 150, and the component at (-20, -10).
		if (origin == null) {
			origin = parent.getLocation();
		}
		parent.setBounds(origin.x + clip.x, origin.y + clip.y, clip.width, clip.height);
		component.setBounds(-clip.x, -clip.y, parentBounds.width, parentBounds.height);
	}
}
