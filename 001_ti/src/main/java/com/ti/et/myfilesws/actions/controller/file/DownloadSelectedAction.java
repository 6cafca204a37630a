/*
 * Asks for a folder in a directories-only chooser and, unless the user cancels, copies the files
 * selected in the shared focus manager into it through FileManagementUIWrapper. The chosen path is
 * turned into an IFile through the host-as-device file management, which is the target the copy is
 * given.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

/**
 * Download of the files workspace: copies the web files selected (activities, which become lesson
 * bundles of their files, or single files) into a computer folder the user picks.
 */
public class DownloadSelectedAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    private final MyFilesFocusManager mFocusManager;

    public DownloadSelectedAction(IResourceManagement resourceManager, String propName, MyFilesFocusManager focusManager)
    {
        super(resourceManager, propName);
        mFocusManager = focusManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The dialog's approve button uses the action's short description. Cancel or closing the
        // dialog copies nothing, and the selection is read only after approval.
        if (chooser.showDialog(Application.getINSTANCE().getMainFrame(), (String) getValue(SHORT_DESCRIPTION)) == JFileChooser.APPROVE_OPTION)
        {
            FileManagementUIWrapper.getInstance().copyFiles(mFocusManager.getSelectedFiles(),
                    FileManagementFactory.getFileManagement().hostAsDevice().getFile(chooser.getSelectedFile().getPath()));
        }
    }
}
