package com.ti.eps.activation.wizard;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Stand-in for the activation wizard's error dialog (the licence server it activates against
 * can't be had here).
 */
public final class CustomWizard {

    private CustomWizard() {
    }

    /**
     * Shows the error over the parent and waits until the user closes it.
     */
    public static void displayStandardErrorWithContactTI(Component parent, String msg, String title, Icon icon) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE, icon);
    }
}
