/*
 * Carries a list of computer files under the platform's file-list flavor alone. Any other flavor
 * is rejected with UnsupportedFlavorException.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Computer files as the platform's file list flavor, for drags and copies to other programs.
 */
public class JavaFileList implements Transferable
{
    private final List<File> mFiles;

    public JavaFileList(List<File> files)
    {
        // Copies the list, so later changes to the caller's list do not change what is
        // transferred.
        mFiles = new ArrayList<File>(files);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { DataFlavor.javaFileListFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        // Returns the held list itself, not a copy. A receiver that changes it changes this
        // object's content.
        return mFiles;
    }
}
