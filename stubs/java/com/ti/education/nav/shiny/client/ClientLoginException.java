/*
 * Stand-in for the classroom network library (not available here): a login the teacher side
 * refused; the result is the teacher side's code (-1 no seats left, -2 wrong name or password,
 * -3 no such class running).
 */
package com.ti.education.nav.shiny.client;

import com.ti.et.education.commproxy.exceptions.LoginException;

public class ClientLoginException extends LoginException {

	private static final long serialVersionUID = 1L;

	public ClientLoginException(String message, int result) {
		super(message, result);
	}
}
