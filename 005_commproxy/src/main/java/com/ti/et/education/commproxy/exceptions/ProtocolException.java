/*
 * A NodeCommException subtype with the same four constructors as its siblings, each delegating so
 * that getMsg() and getResult() work unchanged.
 */
package com.ti.et.education.commproxy.exceptions;

public class ProtocolException extends NodeCommException {

	private static final long serialVersionUID = -7272687104653914333L;

	public ProtocolException() {
	}
	
	public ProtocolException(Throwable cause) {
		super(cause);
	}
	
	public ProtocolException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
	
	public ProtocolException(final String msg, final int result) {
		super(msg, result);
	}
}
