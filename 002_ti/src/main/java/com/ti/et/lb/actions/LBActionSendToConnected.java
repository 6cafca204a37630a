/*
 * Swing action that copies the bundle of the view it came from to each handheld the file
 * management lists as connected. It calls the file-management UI wrapper's copyFiles once per
 * device, with the device's root as the target. With no view or no connected device, nothing is
 * copied.
 */
package com.ti.et.lb.actions;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Copies the lesson bundle it is started from into the root folder of every connected handheld.
 */
public class LBActionSendToConnected extends AbstractAction implements ILBActionManager.ILBAction
{
    public LBActionSendToConnected(IResourceManagement rsm, ILBActionManager lbManager)
    {
        super(rsm.lookupMessage("LessonBundle.Action.SendToConnected"));
    }

    public Action getSwingAction()
    {
        return this;
    }

    public void actionPerformed(ActionEvent e)
    {
        LBContainer container = LBActionManager.getContainer(e);
        if (container == null)
        {
            // Started outside a bundle view, the action does nothing.
            return;
        }
        // The same one-element array is passed to the copy for each device.
        IFile[] files = new IFile[] { LBActionManager.getFile(container.getBundle()) };
        // The devices are listed once, when the action runs.
        for (IDevice device : FileManagementFactory.getFileManagement().enumerateConnectedDevices())
        {
            FileManagementUIWrapper.getInstance().copyFiles(files, device.getRoot());
        }
    }
}
