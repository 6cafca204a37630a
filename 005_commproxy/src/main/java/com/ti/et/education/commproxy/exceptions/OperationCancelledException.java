/*
 * Adds no fields or logic to NodeCommException, so catching the base type also catches this one.
 */
package com.ti.et.education.commproxy.exceptions;

public class OperationCancelledException extends NodeCommException {

	private static final long serialVersionUID = 4290517852843196290L;

	/**
	 * The result defaults to UNKNOWN_ERROR (-1).
	 */
	public OperationCancelledException() {
	}
	
	public OperationCancelledException(Throwable cause) {
		super(cause);
	}
	
	public OperationCancelledException(final String msg, final int result) {
		super(msg, result);
	}
	
	public OperationCancelledException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
