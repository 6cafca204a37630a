/*
 * Serves the lesson bundle window's drag and drop. It checks whether an incoming transfer may be
 * dropped on a bundle, wraps dragged files as a transferable, and builds the drag source and drop
 * listener. It passes itself to both of them, so their validation and transferable creation call
 * back into this helper. It keeps no state apart from its logger.
 */
package com.ti.et.lb;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.eps.pxconnect.gui.deviceExplorer.JavaFileList;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

/**
 * Encapsulate details about Drag and Drop from the UI components
 * 
 * 
 */
class LBDragAndDropHelper implements ILBDragAndDropHelper {
    private static final Logger LOG = Logger.getLogger("LBDragAndDropHelper");
    
    @SuppressWarnings("static-access")
    public boolean isTransferableValid(Transferable transferable, LBContainer bundleWindow) {
        // A transfer counts as valid unless the combined rejection test below holds.
        boolean bValidFile = true;

        TransferableObject transferableObject = new TransferableObject(transferable);
        IFile[] dataArray = null;
        IFile bundle = (IFile) bundleWindow.getBundle();
        // Only a transfer that offers the IFile flavor fills dataArray. Otherwise dataArray stays
        // null.
        if (transferableObject.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
            ArrayList data = null;

            try {
                data = (ArrayList) transferableObject.getTransferData(TransferableObject.IFILE_FLAVOR);
            } catch (UnsupportedFlavorException e) {  
            	LOG.log(Level.SEVERE, "Drag on Lesson Bundle Window", e);
            } catch (IOException e) {  
            	LOG.log(Level.SEVERE, "Drag on Lesson Bundle Window", e);
            }

            // If extraction threw (logged above) or gave no list, the drag is treated as invalid.
            if (data == null) {
                return false;
            }
            // Only IFile items are copied, packed from index 0 in list order.
            dataArray = new IFile[data.size()];
            int i = 0;
            for (Object currentItem : data) {
                if (currentItem instanceof IFile) {
                    dataArray[i] = (IFile) currentItem;
                    i++;
                }

            }

        }
        // Rejected only when both parts hold. Either file management rejects the files or one of
        // them is the bundle itself, and PXConnect also calls the transferable invalid. For
        // example, dragging a bundle onto its own window is refused unless PXConnect accepts the
        // transfer.
        if ((FileManagementFactory.getFileManagement().shouldWeReject(dataArray) || isFileOnArray(bundle, dataArray))
                && PXConnectExternalAPI.getInstance().isTransferableValid(transferable) == false) {
            bValidFile = false;
        }
        return bValidFile;
    }

    public Transferable createTransferableFileList(List<File> files) {
        return new JavaFileList(files);
    }

    /**
     * Passing this helper lets the drag source build its transferable through
     * createTransferableFileList.
     */
    public DragSourceAdapter createLBDragSourceAdapter(JTable bundleTable, int action) {
        return new LBDragSource(bundleTable, action, this);
    }

    public DropTargetListener createLBDropTargetListener(LBContainer bundleWindow) {
        return new LBDropTargetAdapter(bundleWindow, this);
    }

    /**
     * Matches by full path, so a dragged file whose path equals the bundle's path counts as
     * already present.
     */
    private boolean isFileOnArray(IFile bundle, IFile[] dataArray) {
        for (IFile file : dataArray) {
            if (bundle.getFullPath().equals(file.getFullPath())) {
                return true;
            }
        }
        return false;
    }

}
