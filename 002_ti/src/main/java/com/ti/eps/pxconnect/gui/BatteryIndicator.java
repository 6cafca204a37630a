/*
 * Shows a battery level as the value of one progress bar inside a horizontal box. The bar's range
 * of 0 to 3 covers the four level constants, and the bar starts at BATTERY_FULL, which is 0.
 */
package com.ti.eps.pxconnect.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JProgressBar;

/**
 * A battery indicator shown as a progress bar.
 * 
 * 
 */
public class BatteryIndicator extends Box {
	public static int BATTERY_FULL = 0;
	public static int BATTERY_LOW = 1;
	public static int BATTERY_VERYLOW = 2;
	public static int BATTERY_UNKNOWN = 3;
	
	private JProgressBar mProgressBar = null;
	
	/**
	 * Constructs a battery indicator
	 */
	public BatteryIndicator() {
		super(BoxLayout.X_AXIS);
	
		mProgressBar = new SmoothColorChangingProgressBar(0, 3);
		
		add(this.mProgressBar);
		mProgressBar.setValue(BATTERY_FULL);
	}

	public void setLevel(int level) {
		this.mProgressBar.setValue(level);
	}
	

}
