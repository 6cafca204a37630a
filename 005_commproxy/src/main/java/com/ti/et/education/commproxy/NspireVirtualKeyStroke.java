package com.ti.et.education.commproxy;

/**
 * A key press sent to a node: a single character, or a named key such as "~enter~" or
 * "~ctrl_home~".
 */
public class NspireVirtualKeyStroke implements IEvent {

	private final String keys;

	public NspireVirtualKeyStroke(String keys) {
		this.keys = keys;
	}

	@Override
	public String toString() {
		// The keys are returned as given, tildes included, e.g. "~enter~".
		return keys;
	}
}
