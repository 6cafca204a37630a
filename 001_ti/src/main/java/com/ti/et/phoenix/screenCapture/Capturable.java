package com.ti.et.phoenix.screenCapture;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A view whose content the screen capture can paint into an image.
 */
public interface Capturable {

	JPanel getCapturablePanel();

	/**
	 * The view's content painted into an image for the capture.
	 */
	BufferedImage getCapturableImage();
}
