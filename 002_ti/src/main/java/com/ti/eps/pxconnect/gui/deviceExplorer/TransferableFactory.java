/*
 * Wraps a list of files in a Transferable that offers it as a DeviceFileList under two flavors.
 * When every file is a computer file, the transferable also offers the files as a platform file
 * list. The flavors are fixed when the transferable is created.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the transferable that a copy or drag of files from a view carries.
 */
public class TransferableFactory
{
    /**
     * The files as a DeviceFileList; computer files are offered as a platform file list too.
     */
    public static Transferable createIPXFileListTransferable(List<IPXFile> files)
    {
        final DeviceFileList deviceFiles = new DeviceFileList(files);
        final List<File> hostFiles = new ArrayList<File>();
        // A single non-computer file empties hostFiles and stops the loop. Example: [computer
        // file, handheld file] ends with hostFiles empty, so only the two DeviceFileList flavors
        // are offered. An empty input also gives only those two flavors and an empty
        // DeviceFileList.
        for (IPXFile file : files) {
            if (!(file instanceof PXHostFile)) {
                hostFiles.clear();
                break;
            }
            hostFiles.add(new File(file.getFullPath()));
        }
        // also under the name the file table's paste looks for (FileTable.innerCanPaste)
        final DataFlavor named = new DataFlavor(DeviceFileList.class, "DeviceFileList");
        final DataFlavor[] flavors = hostFiles.isEmpty()
                ? new DataFlavor[] { DeviceFileList.deviceFileListFlavor, named }
                : new DataFlavor[] { DeviceFileList.deviceFileListFlavor, named, DataFlavor.javaFileListFlavor };
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors()
            {
                // Returns a copy so callers cannot change the flavors this object offers.
                return flavors.clone();
            }

            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                for (DataFlavor f : flavors)
                    if (f.equals(flavor))
                        return true;
                return false;
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
            {
                // Both DeviceFileList flavors return the same DeviceFileList instance.
                if (DeviceFileList.deviceFileListFlavor.equals(flavor) || named.equals(flavor))
                    return deviceFiles;
                // The only other supported flavor is the platform file-list flavor, which exists
                // only when every file was a computer file.
                if (isDataFlavorSupported(flavor))
                    return hostFiles;
                throw new UnsupportedFlavorException(flavor);
            }
        };
    }
}
