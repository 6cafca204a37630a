/*
 * Asks the IDE to update document focus, but only when it reports a nonzero active widget
 * reference; with a zero reference the action does nothing.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class FocusMeAction extends LuaAbstractAction {

    private static final long serialVersionUID = 1L;

    public FocusMeAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.FocusScriptAction);
    }

    public void actionPerformed(ActionEvent e) {

        if (luaIdeApp.getActiveWidgetReference() != 0) {

            luaIdeApp.updateNspireDocumentFocus();

        }
    }
}
