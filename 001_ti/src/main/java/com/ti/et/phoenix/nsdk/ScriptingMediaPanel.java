package com.ti.et.phoenix.nsdk;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The scripting gadget of the scripting panel: buttons that insert a script into the current page
 * and open the page's script in the script editor.
 */
public class ScriptingMediaPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ScriptingMediaPanel(NspireApplication app) {
		// One column with as many rows as buttons, 4 pixels apart.
		super(new GridLayout(0, 1, 0, 4));
		IActionManager actionManager = app.getActionManager();
		// Each button takes its text and enabled state from the action manager's action.
		add(new JButton(actionManager.getAction(LuaActions.InsertScriptAction.getKey())));
		add(new JButton(actionManager.getAction(LuaActions.EditScriptAction.getKey())));
	}
}
