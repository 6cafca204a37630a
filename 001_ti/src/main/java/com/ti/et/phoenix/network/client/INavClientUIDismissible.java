package com.ti.et.phoenix.network.client;

/**
 * Represents a UI object (Window, Dialog, etc) which can be dismissed
 * programmatically.
 */
public interface INavClientUIDismissible {

	/**
	 * Called to close the UI programmatically; takes and returns nothing.
	 */
	void dismiss();
	
}
