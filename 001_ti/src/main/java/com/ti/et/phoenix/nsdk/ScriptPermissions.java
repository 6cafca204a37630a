package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.jni.ScriptAppJni;

import java.util.EnumSet;

/**
 * Who may do what with a script. The engine keeps them as a bit map, one bit per constant in
 * declaration order (see Utilities). A locked script also says whether others may view or only
 * run it.
 */
public enum ScriptPermissions {

	/**
	 * Order is stored: the ordinal is the engine's bit, so UNPROTECTED is 1, LOCKED 2, VIEW_ONLY 4
	 * and RUN_ONLY 8. Reordering changes what saved scripts mean.
	 */
	UNPROTECTED("simulation.permissions.unprotected"),
	LOCKED("simulation.permissions.locked"),
	VIEW_ONLY("simulation.permissions.viewOnly"),
	RUN_ONLY("simulation.permissions.runOnly");

	private final String key;

	private ScriptPermissions(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The permissions the engine holds for a script; a script that was never given any is
	 * unprotected.
	 */
	public static EnumSet<ScriptPermissions> getScriptPermissions(long scriptReference) {
		EnumSet<ScriptPermissions> permissions = Utilities.bitMapToEnumSet(ScriptPermissions.class,
				ScriptAppJni.getPermissions(scriptReference));
		// An engine map of 0 gives an empty set.
		if (permissions.isEmpty()) {
			permissions.add(UNPROTECTED);
		}
		return permissions;
	}
}
