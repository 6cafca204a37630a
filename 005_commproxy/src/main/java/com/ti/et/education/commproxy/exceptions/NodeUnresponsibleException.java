/*
 * A NodeCommException subtype whose constructors only forward to the base; a handler can read
 * getResult() and getMsg() from it.
 */
package com.ti.et.education.commproxy.exceptions;

public class NodeUnresponsibleException extends NodeCommException {

	private static final long serialVersionUID = -1790092940374573932L;

	public NodeUnresponsibleException() {
	}
	
	/**
	 * Keeps the base default message and UNKNOWN_ERROR, adding only the cause.
	 */
	public NodeUnresponsibleException(Throwable cause) {
		super(cause);

	}
	
	public NodeUnresponsibleException(final String msg, final int result) {
		super(msg, result);
	}
	
	public NodeUnresponsibleException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}

}
