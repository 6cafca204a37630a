package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Swing button which is responsible for calling the ACAction.
 */
public class ACButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public ACButton(ACAction a)
    {
        // super(a) calls configurePropertiesFromAction, so icon and text are set before the
        // constructor returns.
        super(a);
    }

    /**
     * Shows the action's medium icon when it has one, else its name.
     */
    @Override
    protected void configurePropertiesFromAction(Action a)
    {
        super.configurePropertiesFromAction(a);
        if (a instanceof ACAction) {
            Icon icon = (Icon) a.getValue(ACAction.MEDIUM_ICON);
            if (icon != null)
                setIcon(icon);
            // With an icon the text is cleared so only the icon shows; without one the name is
            // used, defaulting to "".
            setText(icon == null ? ((ACAction) a).getActionResourceString(ACAction.NAME, "") : null);
            // On Mac the border and the focus ring are not painted.
            if (PlatformManagement.isMac()) {
                setBorderPainted(false);
                setFocusPainted(false);
            }
            // The same 4-pixel margin on every side and platform.
            setMargin(new Insets(4, 4, 4, 4));
        }
    }
}
