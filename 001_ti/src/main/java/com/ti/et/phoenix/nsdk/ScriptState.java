package com.ti.et.phoenix.nsdk;

/**
 * The states a script can be in, several at once (an EnumSet): running or paused, and on top of
 * that debugging, stepping or in error. Each state names the resource key of its status text.
 */
public enum ScriptState {

	/**
	 * Each key looks up the status text; states combine, e.g. PAUSED with DEBUGGING and ERROR.
	 */
	RUNNING("simulation.state.running"),
	PAUSED("simulation.state.paused"),
	DEBUGGING("simulation.state.debugging"),
	STEPPING("simulation.state.stepping"),
	ERROR("simulation.state.error");

	private final String key;

	private ScriptState(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
