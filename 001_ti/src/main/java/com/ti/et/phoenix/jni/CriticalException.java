/*
 * Checked exception with the four standard Exception constructors, each passing its message, cause
 * or both straight to the superclass.
 */
package com.ti.et.phoenix.jni;

public class CriticalException extends Exception {
	private static final long serialVersionUID = 1L;

	public CriticalException() {
	}



	public CriticalException(String message) {
		super(message);
	}



	public CriticalException(String message, Throwable cause) {
		super(message, cause);
	}



	public CriticalException(Throwable cause) {
		super(cause);
	}
}
