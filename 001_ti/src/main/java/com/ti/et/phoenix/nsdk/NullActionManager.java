/*
 * One shared instance stands in wherever an IActionManager is wanted but no actions exist. The
 * enable, disable and update calls ignore their arguments, and lookups find nothing.
 */
package com.ti.et.phoenix.nsdk;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.util.Hashtable;

/**
 * The action manager of an application that has none: every call does nothing and it holds no
 * action.
 */
public final class NullActionManager implements IActionManager {

	/**
	 * Created when the class loads, so NULL() needs no lock and every caller gets this same
	 * object.
	 */
	private static final NullActionManager INSTANCE = new NullActionManager();

	private NullActionManager() {
	}

	public static IActionManager NULL() {
		return INSTANCE;
	}

	public void initActions() {
	}

	public void addActionsToVector() {
	}

	/**
	 * Answers null for every command, so a caller must test the result before using it.
	 */
	public MasterBaseAbstractAction getAction(String command) {
		return null;
	}

	public void disableActions(String[] actionIds) {
	}

	public void enableActions(String[] actionIds) {
	}

	public void updateActions(Hashtable<String, Boolean> table) {
	}

	public void updateActions(String[] actionIds, boolean[] isEnabled) {
	}

	public void updatePropertiesActions(String[] actionIds) {
	}
}
