package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.phoenix.app.view.IFocusManager;

import javax.swing.JComponent;

/**
 * Focus of the files workspace: the component in focus and the files selected in the files panel.
 */
public class MyFilesFocusManager implements IFocusManager
{
    private JComponent mFocused;
    /**
     * Starts as an empty array rather than null, so the actions can read its length before any
     * selection is made.
     */
    private IFile[] mSelectedFiles = new IFile[0];

    public void setCurrentFocusedComponent(JComponent comp)
    {
        mFocused = comp;
    }

    public JComponent getCurrentFocusedComponent()
    {
        return mFocused;
    }

    public IFile[] getSelectedFiles()
    {
        return mSelectedFiles;
    }

    public void setSelectedFiles(IFile[] files)
    {
        // The caller's array itself is stored, not a copy.
        mSelectedFiles = files;
    }
}
