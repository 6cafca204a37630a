package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

/**
 * Send To Class of the files workspace: the send wizard with the files selected in the files panel.
 */
public class SendSelectedFilesAction extends SendFilesAction
{
    private static final long serialVersionUID = 1L;

    private final MyFilesFocusManager mFocusManager;

    public SendSelectedFilesAction(IResourceManagement resourceManager, String propName, MyFilesFocusManager focusManager)
    {
        super(resourceManager, propName);
        mFocusManager = focusManager;
    }

    /**
     * The files are sent by full path with no device check here. The perspective sets this
     * action's state from checkForValidSelectionAndSession.
     */
    public void actionPerformed(ActionEvent e)
    {
        ArrayList<File> files = new ArrayList<File>();
        for (IFile file : mFocusManager.getSelectedFiles())
        {
            files.add(new File(file.getFullPath()));
        }
        sendFilesFromFileArrayList(files);
    }

    /**
     * @return true while a class session is open and files of the computer are selected
     */
    public boolean checkForValidSelectionAndSession()
    {
        return ClassSession.getCurrent() != null && computerFilesSelected(mFocusManager.getSelectedFiles());
    }

    /**
     * @return true when files are selected and all of them are files of the computer
     */
    static boolean computerFilesSelected(IFile[] selected)
    {
        // One file whose device type is not 1 fails the whole selection, whatever the other files
        // are.
        for (IFile file : selected)
        {
            if (file.getDevice().getDeviceType() != 1)
            {
                return false;
            }
        }
        // An empty selection passes the loop but still returns false, so nothing selected never
        // counts.
        return selected.length > 0;
    }
}
