package com.ti.et.phoenix.print.controller;

/**
 * A part of the print window that follows the changes of the other parts: the
 * PrintDialogListenerIterator tells it the id of the item that changed ("reset" after the
 * settings were set back to their defaults).
 */
public interface PrintDialogListenerInterface {

	/**
	 * After "reset" any item may have changed, not just one.
	 */
	void printDialogItemUpdated(String id);
}
