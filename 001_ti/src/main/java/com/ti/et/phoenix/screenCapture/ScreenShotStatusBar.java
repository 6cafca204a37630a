/*
 * An empty bottom strip for the capture window: a BorderLayout panel with a one-pixel top line in
 * the look-and-feel separator color and a preferred height of 20.
 */
package com.ti.et.phoenix.screenCapture;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The strip along the bottom of the capture window.
 */
public class ScreenShotStatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	public ScreenShotStatusBar() {
		super(new BorderLayout());
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("Separator.foreground")));
		setPreferredSize(new Dimension(0, 20));
	}
}
