/*
 * Copies from the focused script editor by asking the IDE for its focused script and calling that
 * editor's copy; with no focused script the lookup gives null and nothing happens.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class CopyLuaAction extends LuaAbstractAction {

    public CopyLuaAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.CopyAction);
    }

    public void actionPerformed(ActionEvent e) {

        LuaCodeEditorDocumentComponent currentEditor = luaIdeApp.getFocusedScript();

        if (currentEditor != null) {
            currentEditor.copy();
        }

    }
}
