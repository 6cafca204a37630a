/*
 * Copies files and folders into a destination folder on a device or on the host computer, and
 * shows a modal progress dialog while it works. The public overloads set per-call options on the
 * one shared instance and all end in the eight-argument doSendProcessing. That method starts a
 * worker thread, which locks the instance and expands the folders. It then checks the device
 * hierarchy rules and, for each file in turn, converts it when needed, resolves the destination,
 * prompts before overwriting and starts a copy. The copy's ProgressStatus is polled to drive the
 * dialog, and a copy between two separate devices goes through a temporary host folder.
 * finalWrapup clears the active flag and wakes callers blocked in waitForSendProcessingToFinish,
 * and the display flags are reset when each run ends.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 *          There should be a call to sendProcessingActive to determine if this Trasfer is running we should prevent
 *          disconnect from happening until after this finishes. Also there should be a way to prevent disconnect and
 *          transfer function that just leaves a flag telling it to disconnect when the transfer finishes.
 */
public class SendProcessing {

    /**
     * Rebuilt on the event dispatch thread by initProgressDialog at the start of every run that
     * gets past the source and destination checks. It is then shared by the worker thread, the
     * copy threads' polling and queued EDT updates, and finalWrapup hides it.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken once when the singleton is built; the worker thread uses this field for prompts, the
     * conversion API and copies.
     */
    private IPXConnectApp app = PXConnectApp.getInstance();
    /**
     * Fetched again from app at the start of each worker run, so a run always uses the app's
     * current prompt object.
     */
    private IUserInfoAndPrompt infoAndPrompt;
    private IFileConversionAPI fileConversionAPI;
    /**
     * Only true while the four-argument drop overload is running; the same-folder no-op check
     * reads it synchronously, before any worker thread starts.
     */
    private boolean isFromDragDrop = false;
    /**
     * Per-call display options set by the eleven-argument overload, read by the dialog updates and
     * put back to false when the worker's run ends.
     */
    private boolean isIndeterminate = false;
    private boolean showFileNames = false;
    private boolean showParentFolder = false;
    /**
     * True from the moment a transfer is launched until finalWrapup, and checked by
     * waitForSendProcessingToFinish before it waits.
     */
    private boolean sendProcessingActive = false;
    private static String progressDialogName = "dlgProgress";
    /**
     * Keeps the conversion-library load message to one showing for the life of the singleton; once
     * it is set, doConversion lets such files through as CONVERSION_SUCCESS.
     */
    private boolean FileConversionNotLoadedErrorHasBeenDisplayed = false;
    /**
     * The file being processed now; doConversion may replace it with a converted temporary copy,
     * and EDT runnables and copy threads read whatever value it holds when they run.
     */
    private IPXFile currentSrcFile = null;
    
    public final static Logger m_logger = Logger.getLogger(SendProcessing.class.getName());

    private static SendProcessing sInstance = null;

    /**
     * Creates the instance on first use; every caller shares its fields, and the lock taken in the
     * worker thread runs transfers one after another.
     */
    public static SendProcessing getInstance() {
        if (null == sInstance)
            sInstance = new SendProcessing();
        return sInstance;
    }

    private SendProcessing() {
    }

    /**
     * @param transferable
     * @param origDestFolder
     * @param refreshable
     * @param fromDragDrop
     */
    public void doSendProcessing(Transferable transferable, IPXFile origDestFolder, IRefreshable refreshable,
            boolean fromDragDrop) {
        // The flag is set only around the call because the overload it calls just launches the
        // worker, and the flag matters only for the synchronous no-op check before launch.
        isFromDragDrop = fromDragDrop;
        doSendProcessing(transferable, origDestFolder, refreshable);
        isFromDragDrop = false;
    }

    /**
     * @param transferable
     *            java.awt.datatransfer.Transferable is used to create an IPXFile object from
     *            java.awt.datatransfer.Transferable.
     * @param origDestFolder
     * @param refreshable
     */
    public void doSendProcessing(Transferable transferable, IPXFile origDestFolder, IRefreshable refreshable) {

        try {

            IPXConnectApp app = PXConnectApp.getInstance();

            // Host files: each java.io.File is looked up by its absolute path on the host device,
            // so the source array holds IPXFile objects like a device selection would.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List fileList = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                IPXFile[] fileArray = new IPXFile[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    java.io.File file = (File) fileList.get(i);
                    fileArray[i] = app.hostAsDevice().getFile(file.getAbsolutePath());
                }
                // A single OS file dropped onto a device installs the OS instead of copying it.
                if (fileArray.length == 1 && SupportedFileTypes.isOSType(fileArray[0].getName())
                        && origDestFolder instanceof PXFile) {
                    InstallOSAction.installOS(fileArray[0].getFullPath());
                    return;
                }
                // Goes through getInstance, which returns this same object, so the drop still
                // shares the singleton's state.
                getInstance().doSendProcessing(fileArray, origDestFolder, refreshable);

            } else if (transferable.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
                // Device selections already carry IPXFile objects, so they are copied into the
                // array without any lookup.
                List fileList = (List) transferable.getTransferData(DeviceFileList.deviceFileListFlavor);

                IPXFile[] fileArray = (IPXFile[]) fileList.toArray(new IPXFile[fileList.size()]);
                getInstance().doSendProcessing(fileArray, origDestFolder, refreshable);
            }

        } catch (UnsupportedFlavorException ufe) {
            // A flavor or read failure is only printed; nothing is copied, no dialog appears and
            // sendProcessingActive is left unchanged.
            ufe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * overloaded for convenience
     */
    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable) {
        // Only this convenience overload checks that the connected device still responds before it
        // delegates; the longer overloads skip that check.
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        doSendProcessing(fileArray, origDestFolder, refreshable, null, null, null);
    }

    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable,
            String altProgressTitle, Runnable runOnSuccessfulCompletion, Runnable runCleanup) {

        // Defaults: no alternative progress message, and the user may cancel.
        doSendProcessing(fileArray, origDestFolder, refreshable, altProgressTitle, runOnSuccessfulCompletion,
                runCleanup, null, true);
    }

    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable,
            String altProgressTitle, Runnable runOnSuccessfulCompletion, Runnable runCleanup,
            String altProgressMessage, boolean canCancel, boolean isIndeterminate, boolean showFileNames,
            boolean showParentFolder) {

        // These shared fields stay set until the worker thread's final block clears them; a second
        // call made before then overwrites them.
        this.isIndeterminate = isIndeterminate;
        this.showFileNames = showFileNames;
        this.showParentFolder = showParentFolder;

        doSendProcessing(fileArray, origDestFolder, refreshable, altProgressTitle, runOnSuccessfulCompletion,
                runCleanup, altProgressMessage, canCancel);
    }

    public void doSendProcessing(final IPXFile[] fileArray, final IPXFile origDestFolder,
            final IRefreshable refreshable, final String altProgressTitle, final Runnable runOnSuccessfulCompletion,
            final Runnable runCleanup, final String altProgressMessage, final boolean canCancel) {
    
        // A null destination returns before the active flag, the dialog or the busy state are
        // touched.
        if (null == origDestFolder)
            return;
        
        // Drag n drop any file onto itself should be a no op.
        if (srcParentEqualsDest(fileArray[0], origDestFolder) && isFromDragDrop) {
            // The drag flag is kept on the singleton, so it is cleared here; on the normal path the
            // drop call clears it once this method returns.
            isFromDragDrop = false;
            return;
        }
        
        // Set before the thread starts, so a waitForSendProcessingToFinish call made right after
        // this method returns still sees a running transfer.
        sendProcessingActive = true;

        // The transfer runs on its own thread.
        (new Thread() {
            @Override
            public void run() {
                // A second transfer's thread blocks here until the first is done;
                // waitForSendProcessingToFinish uses the same monitor but releases it while it
                // waits.
                synchronized (SendProcessing.this) {

                    // With no files, or with a folder dropped into itself or one of its own
                    // subfolders, no dialog is built; finalWrapup still refreshes, clears the flag
                    // and wakes waiters.
                    if (fileArray.length == 0 || badSrcDestRelationship(fileArray[0], origDestFolder)) {
                        finalWrapup(null, refreshable);
                        return;
                    }

                    infoAndPrompt = app.getUserInfoAndPrompt();
                    fileConversionAPI = app.getFileConversionAPI();

                    // These are the flag indicating wether unsupportive files are getting skipped,
                    // therefore informing the user if necessary.
                    boolean anyUnsupportedSkipped = false;
                    // File conversion failed flag.
                    boolean anyConversionFailed = false;

                    // 0 until the user chooses "yes to all" in the overwrite prompt; 1 then
                    // suppresses every later overwrite prompt in this run.
                    int response = 0;
                    // Copying into the source's own parent means every target already exists as
                    // the source itself, so the overwrite prompt is not shown.
                    boolean skipAlreadyExists = false;
                    // Maps an original destination folder path to the path of the uniquely named
                    // copy made for it, so that files inside a duplicated folder follow it.
                    HashMap<String, String> m_folderRenames = new HashMap<String, String>();

                    IPXFile src = fileArray[0];

                    ImageIcon image;

                    // Is it a file or folder?
                    if (src.getClass().equals(origDestFolder.getClass()))
                        image = UIUtilities.createImageIcon("phx_xfer_animation_folder.gif");
                    else
                        image = UIUtilities.createImageIcon("phx_xfer_animation.gif");

                    // Returns only once the dialog is visible, so the later progress and cancel
                    // calls have a live dialog.
                    initProgressDialog(image);

                    try {

                        // Expand all folders in the src file array
                        Vector fileList = FileProcessingUtils.expandFoldersInFileArray(fileArray);
                        // The expanded array holds both the folders and their contents, and the
                        // loop handles each entry on its own.
                        IPXFile[] expandedFiles = (IPXFile[]) fileList.toArray(new IPXFile[fileList.size()]);

                        if (srcParentEqualsDest(src, origDestFolder))
                            skipAlreadyExists = true;

                        String srcParentPath = null;                        
                        IPXFile currentDestFolder = origDestFolder;

                        // Cleared by finalWrapup on the event dispatch thread, including after
                        // errors and cancels.
                        MainFrame.busy(true);

                        // extract parent path from the first element in the array
                        IPXFile firstFile = expandedFiles[0];
                        int countOfFiles = expandedFiles.length;
                        int currentFileCount;

                        // Check Device Version Hierarchy restrictions.
                        compatibilityCheck(expandedFiles, origDestFolder);

                        // Applied only now, so the preparation phase above cannot be cancelled.
                        progressDialog.setCancelable(canCancel);

                        //We can't use the simple for-each loop as we need an index variable
                        for (currentFileCount=0; currentFileCount < countOfFiles 
                            && !progressDialog.hasBeenCanceled(); currentFileCount++) {

                            // Cancelling also ends the loop, which leaves currentFileCount below
                            // countOfFiles and so skips the success branch after it.
                            currentSrcFile = expandedFiles[currentFileCount];
                            
                            // If srcParentPath is null, we have to retrieve it.
                            if (srcParentPath == null)
                                srcParentPath = firstFile.getParentPath();

                            // Calculate current destination for nested and un-nested folders
                            currentDestFolder = FileProcessingUtils.determineCurrentDestFolder(srcParentPath,
                                    currentSrcFile, origDestFolder);

                            // If a folder name ending in .ppb exist we have an issue with the createFile functionality
                            // on the single device, a way around it is to delete the . from .ppb
                            if (currentDestFolder instanceof PXFile) {
                                String tmpPath = currentDestFolder.getFullPath();
                                // replaceAll removes every match of the extension anywhere in the
                                // full path, not only in the last segment, and treats the
                                // extension text as a regular expression.
                                if (tmpPath.indexOf(LessonBundleAPI.LESSON_BUNDLE_EXT) != -1) {
                                    String myFileName = tmpPath.replaceAll(LessonBundleAPI.LESSON_BUNDLE_EXT, "");
                                    currentDestFolder = new PXFile(currentDestFolder.getDevice(), myFileName);
                                }

                            }

                            // If the destination is the child of a folder that has been renamed
                            // the destination must be the renamed folder.
                            Iterator it = m_folderRenames.keySet().iterator();
                            String s1 = currentDestFolder.getFullPath();
                            String s2 = null;
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                if (s1.indexOf(key) == 0) {
                                    s2 = m_folderRenames.get(key) + s1.substring(key.length());
                                    break;
                                }
                            }
                            if (null != s2)
                                currentDestFolder = currentDestFolder.getDevice().getFile(s2);

                            String progressTitle = altProgressTitle;
                            // Read before conversion, so the message names the original file's
                            // folder even if doConversion swaps in a temporary converted copy.
                            String srcFileParentFolderName = currentSrcFile.getParent().getDisplayName();
                            
                            // Do the file conversion process if needed.
                            int conversionStatus = doConversion(origDestFolder);
                            // A missing host file stops the whole operation.
                            if (conversionStatus == CONVERSION_HOST_FILE_MISSING)
                                break;

                            // CONVERSION_NO_CONVERTER skips this entry with no message or copy and
                            // moves on; CONVERSION_FAILED still goes on, but only to flag the
                            // failure.
                            if (conversionStatus != CONVERSION_NO_CONVERTER) {
                                setCurrentFileOnTrasferInfoOnDialog(progressTitle, currentFileCount, countOfFiles,
                                        currentSrcFile.getDisplayName(), srcFileParentFolderName,
                                        currentDestFolder.getDisplayName(), altProgressMessage);

                                // Get the actual file from the device.
                                IPXFile currFile = currentDestFolder.getDevice().getFile(
                                        currentDestFolder.getFullPath(), currentSrcFile.getName());
                                // Some nasty hoops just to remove the .ppb on lesson bundles.
                                if (currFile instanceof PXFile) {
                                    String tmpPath = currFile.getFullPath();
                                    if (tmpPath.indexOf(LessonBundleAPI.LESSON_BUNDLE_EXT) != -1) {
                                        String myFileName = tmpPath.replaceAll(LessonBundleAPI.LESSON_BUNDLE_EXT,
                                                "");
                                        currFile = new PXFile(currFile.getDevice(), myFileName);
                                    }

                                }
                                // Read once; later checks use this value even after folders or
                                // files are created.
                                boolean destFileExists = currFile.doesExist();

                                // Is it file or folder?
                                if (currentSrcFile.isFolder()) {
                                    // copy ??? (1) tree - use mkdir or mkUniqueName according the rule above
                                    if (srcParentEqualsDest(currentSrcFile, origDestFolder) && PXConnectApp.getInstance().connectedDevice().equals(currentSrcFile.getDevice()) ) {
                                        IPXFile www = mkUniqueCopyFolder(ResourceManagement.getRes().getString(
                                                "DuplicateFileName.Prefix1"), ResourceManagement.getRes().getString(
                                                "DuplicateFileName.Prefix2"), currFile);
                                        www.mkDir();
                                        // Recorded so that later entries inside this folder are
                                        // sent to the new copy.
                                        m_folderRenames.put(currFile.getFullPath(), www.getFullPath());
                                    }
                                    else {
                                        // An existing folder is reused, so its contents merge with
                                        // the incoming ones.
                                        if (!destFileExists)
                                            currFile.mkDir();
                                    }
                                }
                                else {
                                    // A file whose name matches an existing folder shows an error
                                    // and is skipped; the loop goes on with the next entry.
                                    if (destFileExists && currentSrcFile.isFile() && currFile.isFolder()) {
                                        // File->Folder rename
                                        infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                                "Error.RenameAlreadyExists"));
                                    }
                                    else {
                                        // The prompt answers map as follows: 1 skips this file, 3
                                        // means yes to all, 2 stops the run, and any other answer
                                        // copies over the file. A skip still advances the count,
                                        // but a stop leaves it short, so the completion callback
                                        // is not run.
                                        if (destFileExists && 0 == response && !skipAlreadyExists && canCancel) {
                                            String message = ResourceManagement.getFormattedString(
                                                    "SendFile.AlreadyPresent.Message", new String[] { currentSrcFile
                                                            .getDisplayName() });
                                            int answer = infoAndPrompt.displayYesYesToAllNoCancelPrompt(message);
                                            if (1 == answer)
                                                continue; // skip this file
                                            else if (3 == answer)
                                                response = 1; // yes to all
                                            else if (2 == answer)
                                                break; // user wants to stop the whole operation
                                        }
                                        // Cancel is offered only if the call allows it and either
                                        // the target is new or the source's parent is the current
                                        // destination, so an overwrite elsewhere cannot be stopped
                                        // part way.
                                        boolean cancelButtonState = canCancel
                                                && (!destFileExists || srcParentEqualsDest(currentSrcFile,
                                                        currentDestFolder));
                                        setProgressDialogCancelButtonEnabled(cancelButtonState);
                                        // Shared by the copy and by the polling in
                                        // updateProgressDialog, which turns a dialog cancel into
                                        // status.cancel().
                                        final ProgressStatus status = new ProgressStatus();
                                        // A final copy of the destination is needed because the
                                        // anonymous copy thread cannot capture the changing loop
                                        // variable.
                                        final IPXFile theCurrentDestFolder = currentDestFolder;

                                        if (conversionStatus == CONVERSION_SUCCESS) {

                                            // Copies directly when the source is on the host, the
                                            // destination is not a PXDevice, the source is the
                                            // connected device, or both are on one device; the
                                            // copy runs on its own thread while this thread polls.
                                            if ( (currentSrcFile.getDevice().getRoot() instanceof PXHostFile) ||
                                                 (!(theCurrentDestFolder.getDevice() instanceof PXDevice)) ||
                                                 (PXConnectApp.getInstance().connectedDevice().equals(currentSrcFile.getDevice()) ||
                                                 currentSrcFile.getDevice().equals(theCurrentDestFolder.getDevice())) ) {
                                                (new Thread() {
                                                    public void run() {
                                                        app.copyFile(currentSrcFile, theCurrentDestFolder, status);
                                                    }
                                                }).start();
                                            } else {
                                                // Device to device: copy through a temporary host folder.
                                                PXConnectApp.getInstance().connect(
                                                        (PXDevice) currentSrcFile.getDevice(), 
                                                        currentSrcFile.getDevice().isNonResponsive());
                                                IPXFile tempFolder = new PXHostFile(FileUtility.createTempFolder());
                                                ProgressStatus status1 = new ProgressStatus();
                                                app.copyFile(currentSrcFile, tempFolder, status1);
                                                PXConnectApp.getInstance().connect(
                                                        (PXDevice) theCurrentDestFolder.getDevice(), 
                                                        theCurrentDestFolder.getDevice().isNonResponsive());
                                                progressDialog.setProgress(0);
                                                // The temporary copy keeps the source's name inside
                                                // the temp folder.
                                                IPXFile tempFile = new PXHostFile(tempFolder.getFullPath() + File.separator + currentSrcFile.getName());
                                                app.copyFile(tempFile, theCurrentDestFolder, status);
                                                tempFile.delete();
                                                progressDialog.setProgress(100);
                                            }
                                             
                                            // Blocks, polling every 10 ms, until the status is no
                                            // longer in progress.
                                            updateProgressDialog(status);
                                        }
                                        else
                                            anyConversionFailed = true;

                                        // Any copy error shows its resource message and stops the
                                        // whole run, so the completion callback never runs.
                                        if (status.errorOccured()) {
                                            infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                                    status.getError()));
                                            // refresh the explorers after an error
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    DeviceExplorer de = DeviceExplorer.getInstance();
                                                    String error = status.getError();
                                                    if (error.equals("Error.DeviceFileXfer.Get.BadPath")
                                                            || error.equals("Error.DeviceFileXfer.HostIOFailed")) {
                                                        if (currentSrcFile instanceof PXFile)
                                                            (de.getDeviceFileBrowser()).refresh();
                                                        else if (currentSrcFile instanceof PXHostFile)
                                                            (de.getComputerFileBrowser()).refresh();
                                                    }

                                                }
                                            });
                                            SendProcessing.sleep(250);// make sure all visual processing has been taken care of
                                            break;

                                        }
                                        else {
                                            //
                                            // Inform the user about any skipped files.
                                            //
                                            if (status.hasBeenCancelled()) {
                                                infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                                        "Error.OperationCancelled"));
                                                break;
                                            }
                                            else if (null != status.getErrorDetail()
                                                    && status.getErrorDetail().equals(
                                                            "SendFile.UnsupportedFilesSkipped.Message")) {

                                                // Remembered for the single summary message shown at
                                                // the end, instead of a prompt per file.
                                                anyUnsupportedSkipped = true;
                                            }
                                        }
                                    }
                                }
                            }

                        } // while number of files specified
                        //If we get here (i.e. currentFileCount == countOfFiles) then SUCCESS!
                        if (currentFileCount >= countOfFiles) {
                            String errorDetailMsg = getLastInfoMessage(anyUnsupportedSkipped, anyConversionFailed);

                            // non-null values means at least one of the errors has reported
                            if (null != errorDetailMsg)
                                infoAndPrompt.displayInfo(ResourceManagement.getString(errorDetailMsg));

                            /* Run once after the entire loop. if any file fails the prompt should NOT execute.
                             * 
                             * Execute the "run-on-successful-completion" method if there is one.
                             */
                            if (null != runOnSuccessfulCompletion)
                                runOnSuccessfulCompletion.run();
                        }

                    }
                    catch (DeviceException ex) {
                        // display the message from the exception
                        infoAndPrompt.displayError(ResourceManagement.getRes().getString(ex.getMessage()));
                    }
                    finally {
                        /*
                         * Execute the "cleanup" method if there is one.
                         */
                        if (null != runCleanup) {
                            // Runs on the worker thread while it still holds the lock, whatever
                            // the outcome, and before the wrapup.
                            runCleanup.run();
                        }
                        // Passing the dialog makes the wrapup hide it; the earlier early-exit call
                        // passes null because no dialog exists yet.
                        finalWrapup(progressDialog, refreshable);
                        // return this back to its default state since it is a private field.
                        SendProcessing.this.isIndeterminate = false;
                        SendProcessing.this.showFileNames = false;
                        SendProcessing.this.showParentFolder = false;
                    }
                }// synchronized
            } // run
        }).start();
    }

    /**
     * Makes sure that sendProcessing is finished, waiting at most the given time.
     */
    public synchronized void waitForSendProcessingToFinish(long timeoutMS) {

        // Deadline for the retry after an interrupt.
        long end = System.currentTimeMillis() + timeoutMS;

        try {
            // getInstance() is this singleton, whose monitor the method holds; wait releases it
            // until finalWrapup's notifyAll or the timeout. A timeoutMS of 0 waits with no limit.
            if (sendProcessingActive)
                SendProcessing.getInstance().wait(timeoutMS);
        }
        catch (InterruptedException ie) {
            m_logger.warning("InterruptedException occured!");
            // Waits again for what is left, e.g. a 5000 ms timeout interrupted after 2000 ms waits
            // up to 3000 ms more.
            long remainingSeconds = end - System.currentTimeMillis();
            if (remainingSeconds > 0)
                waitForSendProcessingToFinish(remainingSeconds); // RECURSIVE
        }
    }

    /**
     * @param status
     */
    private void updateProgressDialog(final ProgressStatus status) {
        // Polls every 10 ms until the copy ends; a cancel in the dialog is passed on to the copy
        // through status.cancel().
        while (status.inProgress()) {
            if (progressDialog.hasBeenCanceled())
                status.cancel();

            // Each poll queues an EDT update with the current percentage and the run's
            // indeterminate setting.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressDialog.setProgress(status.progressPercentage());
                    progressDialog.setIndeterminate(isIndeterminate);
                }
            });
            sleep(10);
        }
    }

    // Results of the file conversion during a drag'n'drop, copy, paste action.
    private final static int CONVERSION_SUCCESS = 0;

    private final static int CONVERSION_HOST_FILE_MISSING = 1;

    private final static int CONVERSION_NO_CONVERTER = 2;

    private final static int CONVERSION_FAILED = 3;

    /**
     * Only used by doSendProcessing. The current source file is convert to a supported type if possible.
     * 
     * @param origDestFolder
     * @return one of the CONVERSION_* status codes
     * @throws DeviceException
     */
    private int doConversion(IPXFile origDestFolder) throws DeviceException {

        // When conversion does not apply to this source and destination, the file is copied as is.
        if (fileConversionAPI.isConversionAllowed(currentSrcFile, origDestFolder)) {
            if (currentSrcFile.isConvertibleToSupported()) {

                try {
                    // The converted temp file uses the connected device's default extension and
                    // replaces currentSrcFile for the rest of this pass.
                    if (currentSrcFile.doesExist()) {
                        String fileTypeExt;
                        fileTypeExt = app.connectedDevice().getDeviceInfo().getDefaultFileTypeExtension();
                        currentSrcFile = currentSrcFile.convertToTempFile(fileTypeExt);

                    }
                    else {
                        // A host file that vanished shows an error and refreshes the computer
                        // browser, when an explorer exists, before the whole loop stops.
                        if (DeviceExplorer.getInstance() != null) {
                            String errMessage = ResourceManagement.getRes().getString(
                                    "Error.DeviceFileXfer.HostIOFailed");
                            infoAndPrompt.displayError(errMessage);
                            DeviceExplorer.getInstance().getComputerFileBrowser().refresh();
                        }
                        return CONVERSION_HOST_FILE_MISSING;
                    }
                }
                catch (DeviceException ex) {
                    // A failed conversion lets the loop go on; the caller then flags the failure
                    // instead of copying.
                    return CONVERSION_FAILED;
                }
            }
            else if (!currentSrcFile.isFolder() && !SupportedFileTypes.isDocumentFileType(currentSrcFile.getName())
                    && !fileConversionAPI.isFileConversionAPIAvailable() && !FileConversionNotLoadedErrorHasBeenDisplayed) {
                String errMessage = ResourceManagement.getRes().getString("Error.FileConversionAPIFailedToLoad");
                infoAndPrompt.displayInfo(errMessage);
                FileConversionNotLoadedErrorHasBeenDisplayed = true;
                return CONVERSION_NO_CONVERTER;
            }
        }
        return CONVERSION_SUCCESS;
    }

    private void initProgressDialog(final ImageIcon anim) {
        // Modal dialog with a 0 to 100 range; it starts indeterminate until the first file's
        // progress is known. It is built in the event dispatch thread, which it would race here.
        try {
            // invokeAndWait makes sure the dialog exists before this worker thread touches it;
            // failures are only logged.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Modal dialog with a 0 to 100 range that starts indeterminate and
                    // cancellable; the caller later sets whether cancel is allowed.
                    progressDialog = new ProgressDialog(infoAndPrompt.getMainFrame(), true, 0, 100);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                    progressDialog.setSize(400, 300);
                    progressDialog.setName(progressDialogName);
                    progressDialog.setImage(anim);
                }
            });
        } catch (Exception e) {
            m_logger.log(java.util.logging.Level.SEVERE, "progress dialog", e);
        }
        final String title = ResourceManagement.getRes().getString("SendFile.Progress.PrepPhase.Title");

        // setVisible blocks the rest of this thread, so run that code in the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressDialog.setTitle(title);
                progressDialog.setVisible(true);
            }
        });

        // Wait until progress dialog ready.
        while (!progressDialog.isVisible())
            sleep(100);
    }

    private void setCurrentFileOnTrasferInfoOnDialog(final String dialogTitle, final int fileNumber,
            final int fileTotalNumber, final String sourceFileName, final String sourceFileParentFolderName,
            final String currentDestFolderName, final String altProgressMessage)

    {

        // Queued to the event dispatch thread; currentSrcFile is read when the runnable runs, not
        // when it is queued.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                String title = dialogTitle;

                // showFileNames swaps any supplied title for one naming the current file.
                if (showFileNames == true)
                    title = ResourceManagement.getFormattedString("OpenFile.Progress.Title", 
                            new String[] {currentSrcFile.getDisplayName()});
                
                if (null == title)
                    title = ResourceManagement.getRes().getString("SendFile.Progress.Title");

                // Format the title in the resourece bundle which allows for other phases to substitute their own title lines
                title = MessageFormat.format(title, new Object[] { Integer.toString(fileNumber + 1),
                        Integer.toString(fileTotalNumber) });
                progressDialog.setTitle(title);
                String message = null;

                // The parent-folder view builds an HTML message with the file name and its parent
                // path in bold, and ignores altProgressMessage.
                if (showParentFolder) {
                    final Object[] messageArgs = { " <strong>"+currentSrcFile.getDisplayName()+"</strong><br>", " <strong>"+currentSrcFile.getParentPath()+"</strong>" };
                    message = "<html>" + ResourceManagement.getFormattedString("OpenFile.Progress.Message",
                            messageArgs) + "</html>";
                }else {
                
                    if (null != altProgressMessage)
                        message = altProgressMessage;
                    else {
                        // format according to the localization resource key
                        message = ResourceManagement.getFormattedString("SendFile.Progress.Message", new Object[] {
                            sourceFileName, sourceFileParentFolderName, currentDestFolderName });
                    }
                }
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(isIndeterminate);
            } // invokeLater
        });
    }

    private void setProgressDialogCancelButtonEnabled(final boolean enableCancelButton) {
        try {
            // Waits until the button state is applied before the copy starts; interrupts and
            // failures are ignored.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    progressDialog.enableCancelButton(enableCancelButton);
                }
            });
        }
        catch (InterruptedException ex) {
        }
        catch (InvocationTargetException ex) {
        }

    }

    /**
     * Returns the string from the property file that relates to the prompt to be display when any converted and/or
     * unsupported file is skipped.
     * 
     * @param anyUnsupportedSkipped
     * @param outOfMemmory
     * @return
     */
    private String getLastInfoMessage(boolean anyUnsupportedSkipped, boolean outOfMemmory) {
        // Both flags give the combined key, only one flag gives its own key, and neither gives
        // null, which the caller takes to mean no message.
        String message = null;

        if (anyUnsupportedSkipped) {
            if (outOfMemmory)
                message = "Error.UnsupportedFilesSkippedAndFileConversionFailed";
            else
                message = "SendFile.UnsupportedFilesSkipped.Message";
        }
        else if (outOfMemmory)
            message = "Error.FileConversionFailed";

        return message;
    }

    /**
     * Must be called while holding this instance's monitor, as both worker call sites do, because
     * notifyAll needs it.
     */
    protected void finalWrapup(final ProgressDialog dlgProg, final IRefreshable refreshable) {
        Runnable doEventRunnable = new Runnable() {
            public void run() {
                if (null != dlgProg)
                    dlgProg.setVisible(false);
                // Update the device status panel
                PXConnectApp.getInstance().updateStatus();

                if (null != refreshable)
                    refreshable.refresh();

                // Clear the busy state set at the start of the transfer.
                MainFrame.busy(false);

            }
        };

        // The UI work is queued, but the flag is cleared and waiters are woken at once, so a
        // waiter may resume before the dialog is hidden.
        SwingUtilities.invokeLater(doEventRunnable);
        sendProcessingActive = false;
        notifyAll();
    }

    protected IPXFile mkUniqueCopyFolder(String prefix1, String prefix2, IPXFile currentFile) throws DeviceException {
        IPXFile theFile = null;
        int count = 1;

        // A bundle's display name lacks the bundle extension, so it is added back to build the
        // copy's name.
        String file = currentFile.isBundle() ? currentFile.getDisplayName()
                + LessonBundleAPI.LESSON_BUNDLE_EXT : currentFile.getDisplayName();

        // Tries "P1 P2 N", then "P1 (2) P2 N", "P1 (3) P2 N" and so on up to count 998 in the same
        // parent; it returns null if every name exists.
        while (null == theFile && count < 999) {
            if (count == 1)
                theFile = currentFile.getDevice().getFile(currentFile.getParentPath(),
                        prefix1 + " " + prefix2 + " " + file);
            else
                theFile = currentFile.getDevice().getFile(currentFile.getParentPath(),
                        prefix1 + " (" + count + ") " + prefix2 + " " + file);

            if (theFile.doesExist()) {
                count++;
                theFile = null;
            }

        }
        return theFile;
    }

    /**
     * A plain string comparison of the source's parent path with the destination's full path; a
     * null argument gives false.
     */
    protected boolean srcParentEqualsDest(IPXFile src, IPXFile dest) {
        // src parent path equals destination path, skip and file already exist handling
        if (null != src && null != dest) {
            String srcParentPath = src.getParentPath();
            String destPath = dest.getFullPath();
            if (srcParentPath.equals(destPath))
                return true;
        }

        return false;
    }

    /**
     * Dest path parent match is an invalid state.
     * 
     * @param src
     * @param dest
     * @return
     */
    protected boolean badSrcDestRelationship(IPXFile src, IPXFile dest)
    {
        boolean ret = false;

        try {
            // Same device and index of src path found in destination path is zero
            if (null != dest && null != src && src.getDevice() == dest.getDevice() && src.isFolder()
                    && isSameOrInside(dest.getFullPath(), src.getFullPath()))
                ret = true;
        }
        catch (DeviceException dex) {
        }

        return ret;
    }

    /**
     * "/A" holds "/A" and "/A/b" but not "/AB", since the character after the prefix must be a
     * separator; a source ending in a separator holds any path that starts with it.
     */
    public static boolean isSameOrInside(String destPath, String srcPath) {
        if (destPath.indexOf(srcPath) != 0)
            return false;
        if (destPath.length() == srcPath.length() || srcPath.endsWith("/") || srcPath.endsWith("\\"))
            return true;
        char c = destPath.charAt(srcPath.length());
        return c == '/' || c == '\\';
    }

    protected boolean hierarchyRuleViolated(IPXFile[] fileArray, IPXFile origDestFolder) throws DeviceException {
        boolean ret = false;

        // Only destinations on a PXDevice are checked; other destinations never violate the rule.
        if (null != fileArray && fileArray.length >= 1 && origDestFolder.getDevice() instanceof PXDevice) {
            // Root folder of the destination device
            IPXFile root = ((PXDevice) origDestFolder.getDevice()).getRoot();
            // Depth of the first entry's parent, used as the base for the relative depth of every
            // entry.
            int parentLevel = fileArray[0].getDevice().getFile(fileArray[0].getParentPath()).getHierarchy().length;

            // adjustRootLevel
            int rootLevel = ((root == origDestFolder) ? 1 : 0);

            // Check that the all files are okay with the phone criteria(the array usually contains objects of the same
            // type)
            IPXFile currentFile = null;

            for (int i = 0; i < fileArray.length && !ret; i++) {
                currentFile = fileArray[i];

                // Violated -- will exceed hierarchy
                if (currentFile.getHierarchy().length - parentLevel > rootLevel + (currentFile.isFolder() ? 0 : 1))
                    ret = true;
            }
        }

        return ret;
    }

    public void compatibilityCheck(IPXFile[] fileArray, IPXFile origDestFolder) throws DeviceException {
        // Only PXDevice destinations whose device lacks nested-folder support are checked; all
        // other destinations pass.
        if (origDestFolder.getDevice() instanceof PXDevice) {

            // Device does not support nested folders.
            if (!(((PXDevice) origDestFolder.getDevice()).isNestedFoldersSupported())) {
                m_logger.log(Level.INFO, "Nested folders are not supported");
                // Returns array where all folders are unnested.
                Vector fileList = FileProcessingUtils.expandFoldersInFileArray(fileArray);
                fileArray = (IPXFile[]) fileList.toArray(new IPXFile[fileList.size()]);
                if (hierarchyRuleViolated(fileArray, origDestFolder)) {
                    // The message is a resource key, which the worker's catch turns into text for
                    // the error dialog.
                    throw new DeviceHierarchyException("Error.DeviceVersionHirarchyRule");
                }
            }
            // Device supports nested folders.
            else {
                m_logger.log(Level.INFO, "Nested folders are supported");

            }
        }
    }

    /**
     * An interrupt is swallowed, so the pause may end early and the thread's interrupt status is
     * not kept.
     */
    protected static void sleep(long milis) {
        try {
            Thread.sleep(milis);
        }
        catch (InterruptedException ex) {
        }
    }
}// end SendProcessing
