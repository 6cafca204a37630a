package com.ti.et.phoenix.print.model;

/**
 * One printer-independent setting of the print window. Its value is kept between print windows
 * through setSavedValue (called when a print is requested) and getSavedValue.
 */
public interface Settings {

	/**
	 * Reset this setting to its default value
	 * @throws IllegalStateException If the implementing class is not ready to be reset
	 */
	void reset() throws IllegalStateException;

	/**
	 * Set a new value for this setting
	 * @throws IllegalArgumentException If invalid parameters are received
	 */
	void setValue(Object newValue) throws IllegalArgumentException;

	/**
	 * Returns the setting value
	 */
	Object getValue() throws IllegalArgumentException;

	/**
	 * The value kept from the last print.
	 */
	Object getSavedValue();

	/**
	 * Keeps the current value for the next print window.
	 */
	void setSavedValue();
}
