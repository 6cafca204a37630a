/*
 * Stand-in for the classroom network library (not available here): the teacher's request that a
 * student program log in to a class with the given name and password.
 */
package com.ti.education.nav.shiny.events;

import com.ti.et.education.commproxy.IEvent;

public class AutologinEvent implements IEvent {

	private final String className;
	private final String username;
	private final String password;

	public AutologinEvent(String className, String username, String password) {
		this.className = className;
		this.username = username;
		this.password = password;
	}

	public String getClassName() {
		return className;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
