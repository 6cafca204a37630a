/*
 * Copies files between a handheld and a computer folder for backup and restore. The copying
 * itself, with its progress and cancel, is delegated to the send processing singleton. A backup
 * collects every file under the given folders and wraps the success callback: after the copy, an
 * index of the destination folder is serialized into it before the caller's callback runs. A
 * restore copies the given files except those whose names start with the index name. The single
 * shared instance is created lazily under a lock.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.deviceExplorer.IRefreshable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Backs a handheld up into a computer folder (its files as they lie on the handheld, plus the
 * index BackupFilesMap) and restores such a folder onto a handheld. The copying is the send
 * processing's, with its progress and cancel.
 */
public class BackupAndRestoreProcessing
{
    private static final Logger LOG = Logger.getLogger(BackupAndRestoreProcessing.class.getName());

    /** The name (without the map extension) of the index in a backup. */
    public static final String MAP_FILE_NAME = "BackupFilesMap";

    private static BackupAndRestoreProcessing sInstance = null;

    /**
     * Synchronized, so two threads cannot both see null and create two instances.
     */
    public static synchronized BackupAndRestoreProcessing getInstance()
    {
        if (sInstance == null)
            sInstance = new BackupAndRestoreProcessing();
        return sInstance;
    }

    /**
     * Backup: copies the content of the given folders (the handheld's root) into dest, then writes
     * the index there before runOnSuccess.
     */
    public void doBackupAndRestoreProcessing(boolean isBackup, IPXFile[] files, IPXFile dest, IRefreshable refreshable,
            String progressTitle, Runnable runOnSuccess, Runnable runCleanup, String progressMessage, boolean canCancel)
    {
        // Delegates to the overload below with no map.
        doBackupAndRestoreProcessing(isBackup, files, dest, refreshable, progressTitle, runOnSuccess, runCleanup,
                progressMessage, canCancel, null);
    }

    /**
     * Restore: copies the backed-up files (all but the index) onto dest (the handheld's root).
     */
    public void doBackupAndRestoreProcessing(boolean isBackup, IPXFile[] files, final IPXFile dest, IRefreshable refreshable,
            String progressTitle, final Runnable runOnSuccess, Runnable runCleanup, String progressMessage, boolean canCancel,
            BackupFilesMap map)
    {
        // Listing the files can throw DeviceException. In that case the error is shown, cleanup
        // runs, and nothing is copied.
        List<IPXFile> toCopy = new ArrayList<IPXFile>();
        Runnable onSuccess = runOnSuccess;
        try {
            if (isBackup) {
                for (IPXFile folder : files)
                    for (IPXFile f : folder.listAllFiles())
                        toCopy.add(f);
                // The wrapper writes the index into dest, opened as a local folder through its
                // full path. If that write fails, the caller's success callback is skipped.
                onSuccess = new Runnable() {
                    public void run()
                    {
                        if (writeMap(new File(dest.getFullPath())) && runOnSuccess != null)
                            runOnSuccess.run();
                    }
                };
            } else {
                // This is a prefix test, so any name starting with BackupFilesMap, with or without
                // an extension, is left out of the restore.
                for (IPXFile f : files)
                    if (!f.getName().startsWith(MAP_FILE_NAME))
                        toCopy.add(f);
            }
        } catch (DeviceException e) {
            LOG.log(Level.SEVERE, "Cannot list the files to copy", e);
            // The exception message is used as the resource key for the displayed error.
            PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(e.getMessage()));
            if (runCleanup != null)
                runCleanup.run();
            return;
        }
        // With nothing to copy, the send step is skipped. Success still runs (for a backup, that
        // includes writing the index), followed by cleanup.
        if (toCopy.isEmpty()) {
            if (onSuccess != null)
                onSuccess.run();
            if (runCleanup != null)
                runCleanup.run();
            return;
        }
        // Cleanup is handed on, and the send processing decides when it runs.
        SendProcessing.getInstance().doSendProcessing(toCopy.toArray(new IPXFile[toCopy.size()]), dest, refreshable,
                progressTitle, onSuccess, runCleanup, progressMessage, canCancel);
    }

    /**
     * Refuses a restore onto a handheld that cannot hold the backup's folders (nested folders on a
     * handheld without them).
     */
    public void compatibilityCheckForRestore(String[] docTypeList, String[] folderList, IPXFile root) throws DeviceException
    {
        // Only a PXDevice reports whether it supports nested folders. On one that does not, any
        // folder path containing a slash is refused: "docs/old" throws, but "docs" passes.
        if (root.getDevice() instanceof PXDevice && !((PXDevice) root.getDevice()).isNestedFoldersSupported()) {
            for (String folder : folderList)
                if (folder != null && folder.indexOf('/') >= 0)
                    throw new DeviceHierarchyException("Error.DeviceVersionHirarchyRule");
        }
        // A document type of null is only logged and does not stop the restore.
        for (String type : docTypeList)
            if (type == null)
                LOG.info("A backed-up document has no entry in the backup index");
    }

    private boolean writeMap(File folder)
    {
        BackupFilesMap map = new BackupFilesMap();
        // The index is built from the computer folder as it stands after copying, with paths
        // relative to that folder.
        index(map, folder, "");
        File mapFile = new File(folder, MAP_FILE_NAME + SupportedFileTypes.bckFileMapExt);
        try {
            // The stream is closed in finally even if writeObject throws. Any IOException from
            // opening, writing or closing is logged and reported as false.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mapFile));
            try {
                out.writeObject(map);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot write " + mapFile, e);
            return false;
        }
    }

    /**
     * Recurses depth-first: each folder is recorded, then its children are indexed with the
     * folder's path and a slash as prefix. For example, b.txt inside folder a becomes "a/b.txt".
     * listFiles returns null when the path is not a readable directory, which ends that branch.
     */
    private static void index(BackupFilesMap map, File folder, String prefix)
    {
        File[] children = folder.listFiles();
        if (children == null)
            return;
        for (File f : children) {
            String path = prefix + f.getName();
            if (f.isDirectory()) {
                map.putFolder(path);
                index(map, f, path + "/");
            } else if (!path.startsWith(MAP_FILE_NAME)) {
                map.putFile(path, SupportedFileTypes.getFileExtension(f.getName()));
            }
        }
    }
}
