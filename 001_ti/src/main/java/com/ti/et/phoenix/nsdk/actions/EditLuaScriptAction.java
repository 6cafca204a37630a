/*
 * Opens the focused document's Lua script in the Lua IDE. The handler gets the current document
 * controller from the parent application's focus manager and reuses the IDE singleton or builds a
 * new one. It shows the IDE window only when a tab for the script could be opened. Enablement is
 * worked out on every query from whether the native layer reports a script for the current
 * document.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

public class EditLuaScriptAction extends MasterBaseAbstractAction {

    private ADocumentApplication parentApp;

    public EditLuaScriptAction(ADocumentApplication parentApplication) {
        super(parentApplication.getResourceManager(), LuaActions.EditScriptAction.getKey());
        this.parentApp = parentApplication;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        DocController dc = ((NspireFocusManager) parentApp.getFocusManager()).getCurrentDocController();

        dc.getDocument();

        LuaIdeApplication luaapp = LuaIdeApplication.getInstance();

        // getInstance gives null until an IDE exists, so the first edit creates the IDE from the
        // parent application.
        if (luaapp == null) {
            luaapp = new LuaIdeApplication(this.parentApp);
        }

        // A false result leaves the IDE window as it was.
        if (luaapp.openTabForCurrentScript(dc, false)) {
            luaapp.setVisible(true);
        }

    }

    public boolean isEditEnabled() {
        boolean enabled = false;

        DocController dc = ((NspireFocusManager) parentApp.getFocusManager()).getCurrentDocController();
        if (dc != null) {
            // A nonzero reference from the native layer means the focused document's execution
            // context holds a script; zero, or no focused document, keeps the action disabled.
            long scriptReference = ScriptAppJni.getScriptReference(dc.getExecContext().getId());
            if (scriptReference != 0) {
                enabled = true;
            }
        }

        return enabled;
    }

    /**
     * The answer is recomputed on every call, so it follows focus changes without stored state.
     */
    @Override
    public boolean isEnabled() {
        return isEditEnabled();
    };

}
