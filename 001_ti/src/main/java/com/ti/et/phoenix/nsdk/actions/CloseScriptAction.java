/*
 * Closes the focused script editor by handing the whole job to the IDE application, which decides
 * what is focused and what closing involves.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class CloseScriptAction extends LuaAbstractAction {

    public CloseScriptAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.CloseAction);
    }

    public void actionPerformed(ActionEvent e) {

        luaIdeApp.closeFocusedScriptEditor();

    }
}
