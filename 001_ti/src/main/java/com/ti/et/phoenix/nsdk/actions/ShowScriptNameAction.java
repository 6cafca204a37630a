package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Action to show Lua script names on script tabs
 * 
 * 
 * 
 */
public class ShowScriptNameAction extends LuaAbstractAction {

	/**
	 * Create an instance of the Show Script Name action for a Lua IDE
	 * Application
	 * 
	 * @param application
	 */
	public ShowScriptNameAction(LuaIdeApplication application) {
		// Starts deselected, so script names are hidden until the user toggles this action.
		super(application, LuaActions.ShowScriptNameAction);
		// Initialize value to NOT show scripts
		putValue(Action.SELECTED_KEY, Boolean.FALSE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		// Collect the references of all widgets with scripts
		List<Long> widgetReferences = new ArrayList<Long>(luaIdeApp.getLuaScripts().keySet());

		// Keys are copied into a list, so iteration runs over a snapshot of the widgets taken at
		// the start of the call.
		Iterator<Long> widgetRefItr = widgetReferences.iterator();

		Map<Long, LuaCodeEditorDocumentComponent> widgetScripts = null;

		// Iterate through all scripts for each widget
		while (widgetRefItr.hasNext()) {

			// Looks up the script map again by key. If a widget was removed after the snapshot,
			// this returns null and the values() call below throws.
			widgetScripts = luaIdeApp.getLuaScripts().get(widgetRefItr.next());

			// Get all of the scripts for each widget
			List<LuaCodeEditorDocumentComponent> scripts = new ArrayList<LuaCodeEditorDocumentComponent>(
					widgetScripts.values());

			// Values are copied the same way before iterating.
			Iterator<LuaCodeEditorDocumentComponent> scriptItr = scripts.iterator();

			// Set title for each script tab based on value
			while (scriptItr.hasNext()) {

				// The map may hold null entries for closed scripts; those are skipped.
				LuaCodeEditorDocumentComponent script = scriptItr.next();

				// Script may be closed, if not, set visible names for all
				// scripts for any widget
				if (script != null) {

					// The current selected state is pushed to every open script of every widget.
					// Toggling therefore updates all tabs at once.
					ScriptAppJni.setVisibleScriptTitle(script.getScriptReference(), (Boolean) getValue(Action.SELECTED_KEY));

				}
			}
		}

	}
}
