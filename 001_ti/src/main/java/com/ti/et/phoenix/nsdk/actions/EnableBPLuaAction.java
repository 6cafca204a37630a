/*
 * Turns on breakpoints in the script editor the IDE reports as focused, by calling that editor's
 * enableBreakpoints; this action is enabled from construction, while the disable action starts
 * disabled.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class EnableBPLuaAction extends LuaAbstractAction {

    public EnableBPLuaAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.EnableBPScriptAction);
    }

    public void actionPerformed(ActionEvent e) {
        LuaCodeEditorDocumentComponent currentEditor = luaIdeApp.getFocusedScript();
        currentEditor.enableBreakpoints();
    }
}
