/*
 * Adds nothing to NodeCommException; the result code is whatever the thrower passes, and the
 * no-argument constructor leaves it at UNKNOWN_ERROR.
 */
package com.ti.et.education.commproxy.exceptions;

public class StorageFullException extends NodeCommException {

	private static final long serialVersionUID = 1553818655409278782L;

	public StorageFullException() {
	}
	
	public StorageFullException(Throwable cause) {
		super(cause);
	}
	
	public StorageFullException(final String msg, final int result) {
		super(msg, result);
	}
	
	public StorageFullException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
