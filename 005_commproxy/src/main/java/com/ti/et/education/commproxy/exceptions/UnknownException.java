/*
 * Same shape as the other NodeCommException subtypes: no extra state, and each constructor
 * forwards its arguments to the matching base constructor.
 */
package com.ti.et.education.commproxy.exceptions;

public class UnknownException extends NodeCommException {

	private static final long serialVersionUID = 1710879771456754895L;

	public UnknownException() {
	}
	
	public UnknownException(Throwable cause) {
		super(cause);
	}
	
	public UnknownException(final String msg, final int result) {
		super(msg, result);
	}
	
	public UnknownException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
