/*
 * Cuts from the focused script editor by asking the IDE for its focused script and calling that
 * editor's cut; with no focused script the lookup gives null and nothing happens.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class CutLuaAction extends LuaAbstractAction {

    public CutLuaAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.CutAction);
    }

    public void actionPerformed(ActionEvent e) {

        LuaCodeEditorDocumentComponent currentEditor = luaIdeApp.getFocusedScript();

        if (currentEditor != null) {
            currentEditor.cut();
        }

    }
}
