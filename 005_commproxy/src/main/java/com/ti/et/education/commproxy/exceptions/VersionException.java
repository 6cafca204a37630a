/*
 * A NodeCommException subtype; the cause-only constructor keeps the base default message and -1
 * result while recording the underlying throwable.
 */
package com.ti.et.education.commproxy.exceptions;

public class VersionException extends NodeCommException {

	private static final long serialVersionUID = 7630334053484071618L;

	public VersionException() {
	}
	
	public VersionException(Throwable cause) {
		super(cause);
	}
	
	public VersionException(final String msg, final int result) {
		super(msg, result);
	}
	
	public VersionException(final String msg, final int result, final Throwable cause) {
		super(msg, result, cause);
	}
}
