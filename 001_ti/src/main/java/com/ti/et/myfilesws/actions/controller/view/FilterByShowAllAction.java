package com.ti.et.myfilesws.actions.controller.view;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Filter By > all files of the files workspace: the file views list all files, not the supported
 * ones only. The Documents workspace's filter hears of it (as the source of the event it is left
 * alone) and calls this one when the user filters there.
 */
public class FilterByShowAllAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    public FilterByShowAllAction(IResourceManagement resourceManager, String propName)
    {
        super(resourceManager, propName);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The flag is cleared before the refresh so that the explorer lists with the new filter.
        // Listeners then get an event whose source is this action.
        PXConnectApp.getInstance().setNspireSupportedOnly(false);
        PXConnectApp.getInstance().refreshDeviceExplorer();
        PXConnectApp.getInstance().fireFilterByUpdated(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
    }

    public boolean isSelected()
    {
        // The inverse of the shared flag, so exactly one of the two filter actions reads as
        // selected.
        return !PXConnectApp.getInstance().isNspireSupportedOnly();
    }
}
