/*
 * Unchecked exception signalling that Navigator start-up could not complete.
 */
package com.ti.et.app.nav;

public class NavigatorApplicationInitException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NavigatorApplicationInitException(String eMsg){
	super(eMsg);
	}
}
