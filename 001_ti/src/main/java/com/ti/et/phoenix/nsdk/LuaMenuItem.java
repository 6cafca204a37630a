/*
 * Menu item bound to a LuaAbstractAction; its two overrides only call the JMenuItem versions, so
 * property syncing and action firing behave as in plain Swing.
 */
package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * MenuItem for LuaAbstractActions
 *
 */
public class LuaMenuItem extends JMenuItem {
    public LuaMenuItem(LuaAbstractAction action) {
        super(action);
    }

    @Override
    protected void actionPropertyChanged(Action action, String propertyName) {
        super.actionPropertyChanged(action, propertyName);
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        super.fireActionPerformed(event);
    }
}
