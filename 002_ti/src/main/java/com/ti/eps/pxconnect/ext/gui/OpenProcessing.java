/*
 * Turns each given file into a path on the computer, copying handheld files into the host's temp
 * folder first. The collected paths are then opened together by the Nspire document helper when
 * one is set, or one by one with the platform opener otherwise. A file that cannot be copied or
 * opened makes the result false but does not stop the others.
 */
package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens computer and handheld files: in the host program when it embeds this one, else with the
 * desktop. A handheld file is first copied into the computer's temporary folder.
 */
public class OpenProcessing
{
    private static final Logger LOG = Logger.getLogger(OpenProcessing.class.getName());
    private static OpenProcessing sInstance = null;

    /**
     * A lazily created single instance; the method is synchronized so two threads cannot each
     * create one.
     */
    public static synchronized OpenProcessing getInstance()
    {
        if (sInstance == null)
            sInstance = new OpenProcessing();
        return sInstance;
    }

    /**
     * @return true when every file was opened
     */
    public boolean doOpenProcessing(IPXFile[] files)
    {
        boolean ok = true;
        List<String> paths = new ArrayList<String>();
        for (IPXFile file : files) {
            String path = toComputerPath(file);
            if (path == null)
                ok = false;
            else
                paths.add(path);
        }
        // If no file produced a path, which includes an empty input array, nothing is opened and
        // the result is false.
        if (paths.isEmpty())
            return false;
        if (PXConnectExternalAPI.getInstance().getNspireDocumentHelper() != null) {
            PXConnectExternalAPI.getInstance().getNspireDocumentHelper().openDocuments(paths.toArray(new String[paths.size()]));
            // On this branch, ok reflects only the copy step, because the helper call returns
            // nothing to check.
            return ok;
        }
        for (String path : paths) {
            try {
                PlatformManagement.open(new File(path));
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Cannot open " + path, e);
                ok = false;
            }
        }
        return ok;
    }

    private String toComputerPath(IPXFile file)
    {
        // Files already on the computer are opened where they are, with no copy.
        if (file instanceof PXHostFile)
            return file.getFullPath();
        IPXFile temp = PXHost.getInstance().getTempFolder();
        ProgressStatus status = new ProgressStatus();
        PXConnectApp.getInstance().copyFile(file, temp, status);
        // A failed copy is logged and gives null, and the caller counts it as a failure.
        if (status.errorOccured()) {
            LOG.severe("Cannot copy " + file.getFullPath() + ": " + status.getError());
            return null;
        }
        // The opened path is built from the temp folder and the file's own name.
        return new File(temp.getFullPath(), file.getName()).getPath();
    }
}
