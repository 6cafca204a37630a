package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The warning shown when the handheld of a save-to-handheld dialog is disconnected.
 */
public class WarningOptionPane extends JOptionPane
{
    private static final long serialVersionUID = 1L;

    public WarningOptionPane(Object message, int messageType, int optionType)
    {
        super(message, messageType, optionType);
    }

    /**
     * A dialog of this pane for the handheld with the given electronic ID.
     */
    public WarningDialogWrapper createDialog(Component parent, String title, String electronicID)
    {
        // JOptionPane.createDialog makes a modal dialog. It is not shown here, so the caller
        // decides when to make it visible.
        JDialog dialog = createDialog(parent, title);
        return new WarningDialogWrapper(dialog, electronicID);
    }
}
