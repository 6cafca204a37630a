/*
 * Names a distinct failure kind while sharing the result code and message handling of
 * NodeCommException, to which each constructor delegates.
 */
package com.ti.et.education.commproxy.exceptions;

public class MultipleCallsDifferentProcessException extends NodeCommException {

	private static final long serialVersionUID = -4724779359459575228L;

	/**
	 * The implicit super() gives the default message and result -1.
	 */
	public MultipleCallsDifferentProcessException() {
	}
	
	public MultipleCallsDifferentProcessException(Throwable cause) {
		super(cause);
	}
	
	public MultipleCallsDifferentProcessException(final String msg, final int result) {
		super(msg, result);
	}
	
	public MultipleCallsDifferentProcessException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
