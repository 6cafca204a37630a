/*
 * Runs the files panel's copies and moves through the file management with one shared progress
 * observer, then asks the workspace's refresh management to refresh, so the open bundle windows
 * and file views show the result. The observer reports no progress and never cancels; each error
 * it receives goes to every listener added with addListener, in the order added. One instance is
 * shared through getInstance.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The files panel's copy and move: runs them through the file management, tells the listeners of
 * each error and then has the views refreshed.
 */
public class FileManagementUIWrapper
{
    public interface FileManagementUIWrapperListener
    {
        void errorOccurred(IStatus status);
    }

    private static FileManagementUIWrapper sInstance;

    /**
     * A copy-on-write list, so a listener can be added while an error is being handed out without
     * disturbing that loop.
     */
    private final List<FileManagementUIWrapperListener> listeners = new CopyOnWriteArrayList<FileManagementUIWrapperListener>();

    /**
     * Shared by every copy and move: hasBeenCanceled is always false, so an operation runs to its
     * end, and confirm answers 1 for every file without asking.
     */
    private final IProgressObserver observer = new IProgressObserver()
    {
        public boolean hasBeenCanceled()
        {
            return false;
        }

        public void setPercentage(int percent)
        {
        }

        public void setCurrentFile(IFile file)
        {
        }

        public void setOverallCompletionCount(int itemsDone, int totalItems)
        {
        }

        public void reportError(IFile file, IStatus status)
        {
            for (FileManagementUIWrapperListener l : listeners)
            {
                l.errorOccurred(status);
            }
        }

        public int confirm(IFile file)
        {
            return 1;
        }
    };

    public static synchronized FileManagementUIWrapper getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new FileManagementUIWrapper();
        }
        return sInstance;
    }

    public void addListener(FileManagementUIWrapperListener listener)
    {
        listeners.add(listener);
    }

    public void moveFiles(IFile[] files, IFile destination)
    {
        FileManagementFactory.getFileManagement().moveFiles(files, destination, observer);
        // Runs once moveFiles has returned, whatever errors were reported along the way.
        MyFilesRefreshMgmt.getInstance().refresh();
    }

    public void copyFiles(IFile[] files, IFile destination)
    {
        FileManagementFactory.getFileManagement().copyFiles(files, destination, false, observer);
        MyFilesRefreshMgmt.getInstance().refresh();
    }
}
