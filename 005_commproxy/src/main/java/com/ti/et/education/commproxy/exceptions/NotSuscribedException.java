/*
 * A NodeCommException subtype with no added state; the thrown type itself is the signal, alongside
 * the base result code.
 */
package com.ti.et.education.commproxy.exceptions;

public class NotSuscribedException extends NodeCommException {

	private static final long serialVersionUID = -4223998979604810973L;

	public NotSuscribedException() {
	}
	
	public NotSuscribedException(Throwable cause) {
		super(cause);
	}
	
	public NotSuscribedException(final String msg, final int result) {
		super(msg, result);
	}
	
	public NotSuscribedException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
