/*
 * Runs a backup when triggered from inside a backup pane. It finds the pane among the ancestors of
 * the event's source component and takes the trimmed path typed there. It makes sure that path
 * ends with the backup extension, then passes the matching host file to the backup processing
 * singleton.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupPane;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Backs the selected handheld up into the file named in its backup pane.
 */
public class BackupAction extends ACAction
{
    private static final long serialVersionUID = 1L;
    protected static final String ACTIONID = "Backup";

    public BackupAction(MainFrame parentFrame)
    {
        super(ACTIONID, parentFrame);
    }

    @Override
    public void action(ActionEvent e)
    {
        BackupPane pane = (BackupPane) SwingUtilities.getAncestorOfClass(BackupPane.class, (Component) e.getSource());
        // The action does nothing if its source is not inside a backup pane or if the connected
        // handheld does not respond.
        if (pane == null || PXConnectApp.getInstance().connectedDevice().isNonResponsive())
            return;
        String path = pane.getFileChooserTextField().getText().trim();
        // The check ignores case, so a path already ending in the extension in capitals is kept as
        // typed. A path without the extension has it appended.
        if (!path.toLowerCase().endsWith(SupportedFileTypes.backupExt))
            path = path + SupportedFileTypes.backupExt;
        BackupProcessing.getInstance().doBackupProcessing(PXHost.getInstance().getFile(path));
    }
}
