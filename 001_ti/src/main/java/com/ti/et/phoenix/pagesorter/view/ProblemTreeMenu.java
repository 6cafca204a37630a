/*
 * Builds a popup menu from the action manager's named actions in three groups split by separators:
 * clipboard, insert/create, and rename/delete. Enabled state comes from those actions.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;

import javax.swing.JPopupMenu;

public class ProblemTreeMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public ProblemTreeMenu(ADocumentActionManager bAM) {

		add(bAM.getAction("action.Cut"));
		add(bAM.getAction("action.Copy"));
		add(bAM.getAction("action.Paste"));

		addSeparator();
		add(bAM.getAction("action.insertCard"));
		add(bAM.getAction("action.createProblemSpace"));

		addSeparator();
		add(bAM.getAction("action.Rename"));
		add(bAM.getAction("action.Delete"));
	}
}
