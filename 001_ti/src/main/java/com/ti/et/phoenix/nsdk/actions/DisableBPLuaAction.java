/*
 * Turns off breakpoints in the script editor the IDE reports as focused, by calling that editor's
 * disableBreakpoints.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class DisableBPLuaAction extends LuaAbstractAction {

    public DisableBPLuaAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.DisableBPScriptAction);

        // The action starts disabled, so it cannot fire until other code enables it.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        LuaCodeEditorDocumentComponent currentEditor = luaIdeApp.getFocusedScript();
        currentEditor.disableBreakpoints();
    }
}
