/*
 * Swing button bound to an ACAction. It shows only the action's medium icon when there is one, and
 * otherwise shows text looked up from resources. It also applies a fixed margin and turns off
 * border and focus painting on Mac.
 */
package com.ti.et.app.actions.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Swing button which is responsible for calling the ACAction.
 */
public class ACButton extends JideButton {
    private static final long serialVersionUID = 3780734534955165945L;

    public ACButton(ACAction a) {
        super(a);
    }

    /**
     * Final: runs the standard Swing setup first, then lets the overload below replace the icon,
     * text and margin it set.
     */
    @Override
    protected final void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        configurePropertiesFromAction(this, a);
    }

    public void configurePropertiesFromAction(AbstractButton b, Action a) {
        if (a != null) {
            // set the Icon
            Icon icon = (Icon) a.getValue(ACAction.MEDIUM_ICON);
            if (icon != null) {
                b.setIcon(icon);
            }

            // set the Text
            if (icon == null) {
            	// Reached only without an icon. The cast assumes an ACAction, and the text comes
            	// from "Action.<actionId>.name", or is empty if that is missing.
            	b.setText(((ACAction)a).getActionResourceString(ACAction.NAME, ""));
            }
            else {
            	b.setText(null);
            }
            if (PlatformManagement.isMac()) {
                b.setBorderPainted(false);
                b.setFocusPainted(false);
            }
            b.setMargin(new Insets(4,4,4,4));
        }
    }
}
