/*
 * Closes every open script and exits the IDE, leaving the whole sequence to the application's
 * closeAllAndExit.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class ExitEditorAction extends LuaAbstractAction {

    public ExitEditorAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.ExitAction);
    }

    public void actionPerformed(ActionEvent e) {

        luaIdeApp.closeAllAndExit();

    }
}
