package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Send To Handheld of the files workspace: copies the selected files into the root folder of every
 * connected handheld.
 */
public class SendSelectedToHandheldAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    private final MyFilesFocusManager mFocusManager;

    public SendSelectedToHandheldAction(IResourceManagement resourceManager, String propName, MyFilesFocusManager focusManager)
    {
        super(resourceManager, propName);
        mFocusManager = focusManager;
    }

    /**
     * @return true while files are selected and no class session is open
     */
    public boolean isEnabled()
    {
        // Files from any device count here. With nothing selected, or while a class session is
        // open, the action is off.
        return ClassSession.getCurrent() == null && mFocusManager.getSelectedFiles().length > 0;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The same selection is copied into the root of each connected device in turn. Each copy
        // refreshes the views on its own, so three handhelds give three refreshes. With no device
        // connected nothing is copied.
        for (IDevice device : FileManagementFactory.getFileManagement().enumerateConnectedDevices())
        {
            FileManagementUIWrapper.getInstance().copyFiles(mFocusManager.getSelectedFiles(), device.getRoot());
        }
    }
}
