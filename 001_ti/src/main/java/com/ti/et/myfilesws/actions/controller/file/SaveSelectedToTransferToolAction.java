package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Save To Transfer Tool of the files workspace: opens the transfer tool with the selected files.
 */
public class SaveSelectedToTransferToolAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    private final MyFilesFocusManager mFocusManager;

    public SaveSelectedToTransferToolAction(IResourceManagement resourceManager, String propName, MyFilesFocusManager focusManager)
    {
        super(resourceManager, propName);
        mFocusManager = focusManager;
    }

    /**
     * @return true while files of the computer are selected and no class session is open
     */
    public boolean isEnabled()
    {
        // Shares the computer-files check with Send To Class but wants no session, so the two
        // actions are never enabled at the same moment.
        return ClassSession.getCurrent() == null && SendSelectedFilesAction.computerFilesSelected(mFocusManager.getSelectedFiles());
    }

    public void actionPerformed(ActionEvent e)
    {
        IFile[] selected = mFocusManager.getSelectedFiles();
        // One java.io.File per selected file, taken by full path and kept in selection order.
        File[] files = new File[selected.length];
        for (int i = 0; i < selected.length; i++)
        {
            files[i] = new File(selected[i].getFullPath());
        }
        // The tool is launched before it is given the files, and both calls go to the same
        // instance.
        TransferTool.getInstance().launchTransferTool();
        TransferTool.getInstance().addFiles(files);
    }
}
