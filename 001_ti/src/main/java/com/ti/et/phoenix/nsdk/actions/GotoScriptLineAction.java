/*
 * Starts the focused script editor's go-to-line command. The constructor accepts any
 * AbstractApplication, but luaIdeApp is set only when it is the Lua IDE; with no focused script
 * nothing happens.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.nsdk.LuaCodeEditorDocumentComponent;

import java.awt.event.ActionEvent;

public class GotoScriptLineAction extends LuaAbstractAction {

    public GotoScriptLineAction(AbstractApplication mainApplication) {
        super(mainApplication, LuaActions.GotoLineAction);
    }

    public void actionPerformed(ActionEvent e) {

        LuaCodeEditorDocumentComponent cod = luaIdeApp.getFocusedScript();
        if (cod != null) {
            cod.gotoLine();
        }

    }
}
