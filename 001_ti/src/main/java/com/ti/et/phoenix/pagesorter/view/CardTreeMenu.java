/*
 * Builds the card tree's context menu from actions looked up by key in the given manager: cut,
 * copy and paste, then insert card and create problem, then delete, with separators between the
 * groups.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;

import javax.swing.JPopupMenu;

/**
 * CardTreeMenu is a popup menu with the card editing actions.
 */
public class CardTreeMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    public CardTreeMenu(ADocumentActionManager am) {
        add(am.getAction("action.Cut"));
        add(am.getAction("action.Copy"));
        add(am.getAction("action.Paste"));
        addSeparator();
        add(am.getAction("action.insertCard"));
        add(am.getAction("action.createProblemSpace"));
        addSeparator();
        add(am.getAction("action.Delete"));
    }
}
