/*
 * Triggers auto-completion in the script editor that has focus, by asking the IDE for its focused
 * script; when no script is focused the lookup returns null and nothing happens.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class AutoCompleteTextAction extends LuaAbstractAction {

    public AutoCompleteTextAction(LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.AutoCompleteTextAction);
    }

    public void actionPerformed(ActionEvent e) {

        LuaCodeEditorDocumentComponent currentEditor = luaIdeApp.getFocusedScript();

        if (currentEditor != null) {
            currentEditor.autoComplete();
        }

    }
}
