/*
 * Copies a web file or folder tree onto the computer. downloadFile first picks the target: a child
 * of the destination folder named after the source, or the destination itself. It then either
 * recurses over the source's children, when listFiles returns an array, or streams the source URL
 * into the target file. One progress observer is shared through the whole recursion: it receives
 * each current file and per-file percentages, and is polled for cancel before each child and each
 * chunk.
 */
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.web.file.IWebFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads web files to the computer. An activity becomes a folder of its files; a file is
 * written under its own name into a destination folder, or to the destination file itself.
 */
public class FileHandler {

    public void downloadFile(IWebFile sourceFile, IFile destination, IProgressObserver progressObserver)
            throws FileManagementException, WebException {
        // Only destinations on a device of type 1 are accepted; any other device fails before
        // anything is read or written.
        if (destination.getDevice().getDeviceType() != 1) {
            throw new WebException(new Status("Error.BadSendDestination"), destination.getFullPath());
        }
        IFile target = destination.isFolder()
                ? destination.getDevice().getFile(destination.getFullPath(), sourceFile.getName())
                : destination;
        progressObserver.setCurrentFile(sourceFile);
        IFile[] children = sourceFile.listFiles(false, null);
        // A non-null child list marks a folder: its target is made when missing and filled by
        // recursion. A cancel here ends the loop quietly, with no exception.
        if (children != null) {
            if (!target.doesExist()) {
                target.mkDir();
            }
            for (IFile child : children) {
                if (progressObserver.hasBeenCanceled()) {
                    break;
                }
                downloadFile((IWebFile) child, target, progressObserver);
            }
            return;
        }

        File file = new File(target.getFullPath());
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection connection = new URL(sourceFile.getFullPath()).openConnection();
            long total = connection.getContentLengthLong();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            progressObserver.setPercentage(0);
            while ((read = in.read(buffer)) != -1) {
                if (progressObserver.hasBeenCanceled()) {
                    out.close();
                    // The partial file is closed and deleted, so a cancelled download leaves no
                    // file behind. WebException is not an IOException, so it passes the catch
                    // below.
                    file.delete();
                    throw new WebException(new Status("Error.OperationCancelled"), sourceFile.getFullPath());
                }
                out.write(buffer, 0, read);
                done += read;
                // getContentLengthLong gives -1 when the length is unknown; the percentage then
                // stays 0 until the final 100. The long arithmetic keeps large sizes from
                // overflowing: 8192 of 20000 bytes gives 819200 / 20000 = 40.
                if (total > 0) {
                    progressObserver.setPercentage((int) (done * 100 / total));
                }
            }
            progressObserver.setPercentage(100);
        } catch (IOException e) {
            file.delete();
            throw new WebException(new Status("Error.DownloadFailed"), sourceFile.getFullPath(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
    }
}
