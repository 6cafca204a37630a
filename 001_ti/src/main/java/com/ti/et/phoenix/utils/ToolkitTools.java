/*
 * Static helpers that measure screen space and clamp window sizes to it. Sizes come from the
 * default toolkit's screen, and insets come from the screen of the given frame's graphics
 * configuration.
 */
package com.ti.et.phoenix.utils;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class ToolkitTools {

	public static Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();

	}

	// Return the union of the bounds of all of the local
	// GraphicsDevices.
	public static Rectangle getVirtualBounds() {
		// Starts from the zero rectangle at the origin, so the union always spans point (0,0) as
		// well.
		Rectangle bounds = new Rectangle();
		GraphicsEnvironment env = GraphicsEnvironment
		        .getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = env.getScreenDevices();
		for (int i = 0; i < devices.length; i++) {
			GraphicsConfiguration[] configs = devices[i].getConfigurations();
			for (int j = 0; j < configs.length; j++) {
				bounds = bounds.union(configs[j].getBounds());
			}
		}
		return bounds;
	}

	public static Insets getScreenInsets(JFrame frame) {
		GraphicsConfiguration gc = frame.getGraphicsConfiguration();
		return Toolkit.getDefaultToolkit().getScreenInsets(gc);

	}

	public static Rectangle getUsableScreenBounds(JFrame frame) {
		Dimension screenDim = getScreenSize();
		Insets screenInsets = getScreenInsets(frame);
		int x = screenInsets.left;
		int y = screenInsets.top;
		// Example: a 1920x1080 screen with bottom inset 40 gives the rectangle (0,0,1920,1040).
		int width = screenDim.width - (screenInsets.left + screenInsets.right);
		int height = screenDim.height
		        - (screenInsets.top + screenInsets.bottom);
		return new Rectangle(x, y, width, height);
	}

	public static Dimension getDockDimension(JFrame frame) {
		Insets screenInsets = getScreenInsets(frame);
		// Total inset per axis. Example: top 25 and the rest 0 gives (0,25).
		int width = screenInsets.left
		        + screenInsets.right;
		int height = screenInsets.top
		        + screenInsets.bottom;
		return new Dimension(width, height);
	}

	public static Dimension getAvailableScreenSize(JFrame frame,
	        int width, int height) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// If either axis does not fit, both axes are replaced by the full screen minus the dock.
		// Example: 1000x2000 requested on 1920x1080 with dock 0x40 returns 1920x1040.
		if (d.getWidth() - getDockDimension(frame).getWidth() < width
		        || d.getHeight() - getDockDimension(frame).getHeight() < height) {
			width = (int) d.getWidth()
			        -
			        (int) getDockDimension(frame).getWidth();
			height = (int) d.getHeight()
			        -
			        (int) getDockDimension(frame).getHeight();
		}
		return new Dimension(width, height);
	}

	public static void restoreWindowSize(JFrame frame, Dimension dim) {
		Rectangle availableSize = getUsableScreenBounds(frame);
		// Changes the caller's Dimension in place. Each axis is clamped on its own to the usable
		// bounds.
		if (dim.width > availableSize.width)
			dim.width = availableSize.width;
		if (dim.height > availableSize.height)
			dim.height = availableSize.height;
		frame.setSize(dim.width, dim.height);
	}
}
