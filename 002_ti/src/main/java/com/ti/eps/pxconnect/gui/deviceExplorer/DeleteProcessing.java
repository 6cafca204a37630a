package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.SwingUtilities;

/**
 * Lazily created singleton, not thread-safe. The progress dialog is static, so it is shared by
 * every delete run.
 */
public class DeleteProcessing {
    private static DeleteProcessing sInstance = null;
    /**
     * Read once when the class loads, so the application instance must exist before first use.
     */
    private static IUserInfoAndPrompt mInfoAndPrompt = PXConnectApp
            .getInstance().getUserInfoAndPrompt();
    private static ProgressDialog mDlgProg = null;

    public static DeleteProcessing getInstance() {
        if (null == sInstance) {
            sInstance = new DeleteProcessing();
        }
        return sInstance;
    }

    private DeleteProcessing() {

    }

    /**
     * Reports true before any dialog exists, so callers treat "no run yet" as cancelled.
     */
    public boolean hasBeenCancelled() {
        if (null != mDlgProg) {
            return mDlgProg.hasBeenCanceled();
        } else
            return true;
    }

    /*
     * A wrapper method for doDeleteProcessing which sets the quiet flag to false. 
     */
    public void doDeleteProcessing(final IPXFile[] files, final IRefreshable refreshable) {
        doDeleteProcessing(files, refreshable, false);
    }
    
    /*
     * A wrapper method for doDeleteProcessing which sets the force delete flag to false. 
     */
    public void doDeleteProcessing(final IPXFile[] files, final IRefreshable refreshable, final boolean quiet) {
        doDeleteProcessing(files, refreshable, quiet, false);
    }
    
    public void doDeleteProcessing(final IPXFile files[],
         final IRefreshable refreshable, final boolean quiet, final boolean forceHard) {

        // An empty array does nothing: no prompt and no dialog.
        if (files.length > 0) {
            // Recycle-bin support is checked only on the first file's device; the whole batch
            // follows it.
            final boolean hardDeleteOperation = (forceHard || (!(files[0].getDevice() .isRecycleBinAvailable())));

            if (!quiet) {
                // display confirmation
                int answer;
                String confirmationDialog;

                if (files.length == 1) {
                    // single file, display name of file
                    String key = "DeleteFile.Confirmation";
                    if (!hardDeleteOperation) {
                        key = "DeleteFile.recycle.Confirmation";
                    }
    
                    confirmationDialog = ResourceManagement.getFormattedString(key,
                            new String[] { files[0].getDisplayName() });
                } else {
                    // multiple files, don't list names
                    String key = "DeleteFile.ConfirmationMultiple";
                    if (!hardDeleteOperation) {
                        key = "DeleteFile.recycle.ConfirmationMultiple";
                    }
    
                    confirmationDialog = ResourceManagement.getRes().getString(key);
    
                }
    
                answer = mInfoAndPrompt.displayYesNoWarning(confirmationDialog);
                // 0 means the user confirmed
                if (0 != answer) {
                    return;
                }
            }
            // set up a new Progress Dialog object
            mDlgProg = new ProgressDialog(mInfoAndPrompt.getMainFrame(), true,
                    0, 100);
    
            // make this indeterminate until we expand and know how many files
            // we are looking at, then we can set the progress bar
            mDlgProg.setIndeterminate(true);
    
            // set the title for the dialog
            String title = ResourceManagement.getRes().getString(
                    "DeleteFile.Progress.Title");
            mDlgProg.setTitle(title);
    
            // set our animation
            mDlgProg.setImage(UIUtilities
                    .createImageIcon("phx_delete_animation.gif"));
    
            mDlgProg.setSize(400, 300);
            mDlgProg.setCancelable(true);
    
            // The worker waits until the modal dialog is visible, because setVisible(true) below
            // blocks this thread until the worker hides it.
            Thread t = new Thread() {
                @Override
                public void run() {
                    while (!mDlgProg.isVisible()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignore) {
                        }
                    }
                    try {
                        // The total counts expanded folder contents, so the maximum matches the
                        // per-file step in recursiveDelete.
                        int fileCount = FileProcessingUtils
                                .expandFoldersInFileArray(files).size();
    
                        // set our max value of the progress dialog
                        mDlgProg.setMaximum(fileCount);
                        mDlgProg.setIndeterminate(false);
    
                        recursiveDelete(files, hardDeleteOperation, mDlgProg);
    
                        if (mDlgProg.hasBeenCanceled()) {
                            mInfoAndPrompt.displayError(ResourceManagement
                                    .getRes()
                                    .getString("Error.OperationCancelled"));
                        }
    
                        // refresh on the event dispatch thread
                        SwingUtilities.invokeLater(new Runnable() {
    
                            @Override
                            public void run() {
                                if (null != refreshable) {
                                   refreshable.refresh();
                                }
                            }
    
                        });
    
                    } catch (DeviceException de) {
                        // error message
                        if (!quiet) {
                            mInfoAndPrompt.displayError(ResourceManagement
                                .getRes().getString(de.getMessage()));
                        }
                    } finally {
                        // Always hides the dialog on the event thread, even after an error, which
                        // releases the blocked setVisible call.
                        SwingUtilities.invokeLater(new Runnable() {
    
                            @Override
                            public void run() {
                                mDlgProg.setVisible(false);
                            }
    
                        });
                    }
                }
            };
            t.start();
    
            // the dialog is modal; the worker thread hides it when done
            mDlgProg.setVisible(true);
        }
    }

    /*
     * This method will call delete on each file in the file array If the file
     * is a folder, we will recursively call this method to delete the files
     * inside of that folder.
     */

    protected void recursiveDelete(final IPXFile[] files,
             final boolean forceHard, final ProgressDialog progress) throws DeviceException {

        // Folder contents are deleted before the folder itself, so the folder is empty when it is
        // removed.
        if (progress.hasBeenCanceled() == false) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFolder()) {
                    recursiveDelete(files[i].listAllFiles(), forceHard, progress);
                }

                String message = ResourceManagement.getFormattedString(
                        "DeleteFile.Progress.Message",
                        new String[] { files[i].getDisplayName() });
                progress.setMessage(message);

                // set the progress to the current progress +1
                progress.setProgress(progress.getProgress() + 1);

                // stop if the user has cancelled the operation
                if (progress.hasBeenCanceled()) {
                    return;
                }

                // perform the actual delete job.
                if (forceHard) {
                    files[i].hardDelete();
                } else {
                    files[i].delete();
                }
            }
        } else {
            // Reached only when cancel was seen on entry to a recursive call.
            progress.setVisible(false);
        }
    }
    
    /**
     * Skips the connected device's root folder itself, but still deletes its contents. On a
     * PXDevice, forceHard is ignored and delete() is always used.
     */
    public static void recursiveDeleteNoFeedback(final IPXFile[] files, final boolean forceHard ) throws DeviceException{
        if(null == files)
            return;
        
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isFolder()) {
                recursiveDeleteNoFeedback(files[i].listAllFiles(), forceHard);
            }
            if(files[i].getDevice() instanceof PXDevice){
                if(!files[i].getFullPath().equals(PXConnectApp.getInstance().connectedDevice().getRoot().getFullPath())){
                    files[i].delete();
                }
            } else {
                if(forceHard)
                    files[i].hardDelete();
                else
                    files[i].delete();
            }
        }
    }
}
