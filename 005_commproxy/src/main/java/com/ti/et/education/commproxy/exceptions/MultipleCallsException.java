/*
 * A separate NodeCommException subtype, so callers can catch this case apart from others; all
 * state lives in the base class.
 */
package com.ti.et.education.commproxy.exceptions;

public class MultipleCallsException extends NodeCommException {

	private static final long serialVersionUID = -1735627489977444615L;

	public MultipleCallsException() {
	}
	
	public MultipleCallsException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * The result is returned later by getResult().
	 */
	public MultipleCallsException(final String msg, final int result) {
		super(msg, result);
	}
	
	public MultipleCallsException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
