package com.ti.et.phoenix.screenCapture;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Helpers shared by the calculator screen captures.
 */
public class CalcScreen {

	/**
	 * The date format of capture names and export folders; it holds no character that a file
	 * name cannot hold.
	 */
	public static DateFormat getDateFormat() {
		// Returns a new instance on each call, since a SimpleDateFormat must not be shared between
		// threads.
		return new SimpleDateFormat("MM-dd-yyyy");
	}
}
