package com.ti.et.app.nav.debug;

/**
 * Thrown by a wizard panel whose input does not let the wizard go on.
 */
public class CantContinueException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message says why the wizard cannot go on.
	 */
	public CantContinueException(String message) {
		super(message);
	}
}
