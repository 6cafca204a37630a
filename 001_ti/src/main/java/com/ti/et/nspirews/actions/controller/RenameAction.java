/*
 * Renames the focused component when it supports renaming: actionPerformed asks isRenameEnabled,
 * which checks that the focused component implements EditableInterface and allows renaming, before
 * calling doRename on it.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class RenameAction extends NspireAbstractAction {

    private static final long serialVersionUID = -5948120997556699304L;

    public RenameAction(NspireApplication application, final String strKey) {
        super(application, strKey);
        // On Mac the accelerator key is cleared, so the action has no keyboard shortcut there.
        if (PlatformManagement.isMac()) {
            putValue(ACCELERATOR_KEY, null);
        }
    }

    public void actionPerformed(ActionEvent e) {

        if (isRenameEnabled())
            ((EditableInterface) mApp.getFocusManager()
                    .getCurrentFocusedComponent()).doRename();
    }

    public boolean isRenameEnabled() {

        JComponent c = mApp.getFocusManager().getCurrentFocusedComponent();
        // A null or non-editable focus gives false, so actionPerformed never casts such a
        // component.
        if ((null != c) && c instanceof EditableInterface)
            return ((EditableInterface) c).isRenameEnabled();
        return false;
    }
}
