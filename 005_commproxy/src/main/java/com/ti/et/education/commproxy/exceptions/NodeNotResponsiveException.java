/*
 * Extends Exception directly, so it carries no result code and is not caught as a
 * NodeCommException.
 */
package com.ti.et.education.commproxy.exceptions;

public class NodeNotResponsiveException extends Exception {

	private static final long serialVersionUID = 1L;

	public NodeNotResponsiveException(){
		super("Error.DeviceNotResponse");
	}
	
	public NodeNotResponsiveException(Throwable cause){
		super(cause);
	}
	
}
