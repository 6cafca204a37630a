/*
 * A thin NodeCommException subtype; the two-argument constructor passes a null cause, and the
 * three-argument one keeps the given cause.
 */
package com.ti.et.education.commproxy.exceptions;

public class PathNameTooLongException extends NodeCommException {

	private static final long serialVersionUID = 7275048413937045499L;

	/**
	 * Uses the base default message.
	 */
	public PathNameTooLongException() {
	}
	
	public PathNameTooLongException(Throwable cause) {
		super(cause);
	}
	
	public PathNameTooLongException(final String msg, final int result) {
		super(msg, result);
	}
	
	public PathNameTooLongException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
