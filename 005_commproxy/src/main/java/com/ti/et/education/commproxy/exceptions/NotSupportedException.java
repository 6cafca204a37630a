/*
 * Carries the base message and result code unchanged; every constructor delegates, and the
 * no-argument form falls back to the default message and UNKNOWN_ERROR.
 */
package com.ti.et.education.commproxy.exceptions;

/**
 * Signals that the called command is not supported.
 *
 */
public class NotSupportedException extends NodeCommException {

	private static final long serialVersionUID = 7816455852351007828L;

	public NotSupportedException() {
	}
	
	public NotSupportedException(Throwable cause) {
		super(cause);
	}
	
	public NotSupportedException(final String msg, final int result) {
		super(msg, result);
	}
	
	public NotSupportedException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
