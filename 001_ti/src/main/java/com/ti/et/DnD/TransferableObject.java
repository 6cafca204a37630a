package com.ti.et.DnD;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dragged or pasted transferable seen as a list of the program's files (IFile): files dragged
 * inside the program come as such a list, files dragged from the desktop as a Java file list that
 * this turns into files of the computer.
 */
public class TransferableObject implements Transferable
{
    /** an ArrayList of IFile */
    public static final DataFlavor IFILE_FLAVOR = new DataFlavor(ArrayList.class, "IFile list");

    /**
     * Every flavor the source offers stays available through this wrapper.
     */
    private final Transferable transferable;

    public TransferableObject(Transferable transferable)
    {
        this.transferable = transferable;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        List<DataFlavor> flavors = new ArrayList<DataFlavor>(Arrays.asList(transferable.getTransferDataFlavors()));
        // IFILE_FLAVOR is added only when the source lacks it but offers a Java file list, so
        // desktop drops also appear as IFile lists.
        if (!flavors.contains(IFILE_FLAVOR) && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            flavors.add(IFILE_FLAVOR);
        }
        return flavors.toArray(new DataFlavor[flavors.size()]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Must agree with getTransferDataFlavors, which offers the IFile flavor under the same
        // condition.
        if (IFILE_FLAVOR.equals(flavor) && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            return true;
        }
        return transferable.isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        // A source's own IFile list is returned as it is. Conversion happens only when it has
        // none.
        if (IFILE_FLAVOR.equals(flavor) && !transferable.isDataFlavorSupported(IFILE_FLAVOR)
                && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            ArrayList<IFile> files = new ArrayList<IFile>();
            for (Object f : (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor))
            {
                // Each dropped File is looked up by absolute path in the host's file management.
                files.add(FileManagementFactory.getFileManagement().hostAsDevice().getFile(((File) f).getAbsolutePath()));
            }
            // A new list on every call.
            return files;
        }
        return transferable.getTransferData(flavor);
    }
}
