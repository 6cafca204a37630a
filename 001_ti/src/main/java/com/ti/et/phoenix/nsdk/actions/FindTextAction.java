/*
 * Opens text search in the focused script editor by calling its findText; when the IDE reports no
 * focused script the lookup gives null and nothing happens.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class FindTextAction extends LuaAbstractAction {

    public FindTextAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.FindTextAction);
    }

    public void actionPerformed(ActionEvent e) {

        LuaCodeEditorDocumentComponent currentEditor = luaIdeApp.getFocusedScript();

        if (currentEditor != null) {
            currentEditor.findText();
        }
    }
}
