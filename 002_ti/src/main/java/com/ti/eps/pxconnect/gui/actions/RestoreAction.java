/*
 * Runs a restore when triggered from inside a restore pane. It finds the pane above the event's
 * source and reads the trimmed text of the item selected in the pane's file combo box. It then
 * passes the matching host file to the restore processing singleton.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestorePane;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestoreProcessing;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Restores the selected handheld from the backup file chosen in its restore pane.
 */
public class RestoreAction extends ACAction
{
    private static final long serialVersionUID = 1L;
    protected static final String ACTIONID = "Restore";

    public RestoreAction(MainFrame parentFrame)
    {
        super(ACTIONID, parentFrame);
    }

    @Override
    public void action(ActionEvent e)
    {
        RestorePane pane = (RestorePane) SwingUtilities.getAncestorOfClass(RestorePane.class, (Component) e.getSource());
        // The action does nothing if there is no pane, no selected backup, or the handheld does
        // not respond. The selection check also keeps the toString call below away from null.
        if (pane == null || pane.getFileChooserComboBox().getSelectedItem() == null
                || PXConnectApp.getInstance().connectedDevice().isNonResponsive())
            return;
        String path = pane.getFileChooserComboBox().getSelectedItem().toString().trim();
        RestoreProcessing.getInstance().doRestoreProcessing(PXHost.getInstance().getFile(path));
    }
}
