/*
 * A distinct NodeCommException subtype; callers get the code via getResult(), which is -1 when the
 * no-argument or cause-only constructor is used.
 */
package com.ti.et.education.commproxy.exceptions;

public class PathExistsException extends NodeCommException {

	private static final long serialVersionUID = 8318888903646727376L;

	public PathExistsException() {
	}
	
	public PathExistsException(Throwable cause) {
		super(cause);
	}
	
	public PathExistsException(final String msg, final int result) {
		super(msg, result);
	}
	
	public PathExistsException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
