/*
 * A subclass of NodeCommException whose constructors pass every argument straight to the base,
 * which keeps the message and result code.
 */
package com.ti.et.education.commproxy.exceptions;

public class OutMemoryException extends NodeCommException {

	private static final long serialVersionUID = -9188496734299730492L;

	public OutMemoryException() {
	}
	
	public OutMemoryException(Throwable cause) {
		super(cause);
	}
	
	public OutMemoryException(final String msg, final int result) {
		super(msg, result);
	}
	
	public OutMemoryException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
