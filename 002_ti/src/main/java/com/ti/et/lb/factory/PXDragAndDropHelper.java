/*
 * Supplies the PXConnect-backed drag-and-drop pieces for lesson bundle views. Validity checks go
 * to the external API, and file lists are wrapped as JavaFileList transferables. The drag source
 * and drop target adapters receive this helper, so they build and check transferables through it.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.eps.pxconnect.gui.deviceExplorer.JavaFileList;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JTable;

class PXDragAndDropHelper implements ILBDragAndDropHelper
{

    public boolean isTransferableValid( Transferable transferable , LBContainer lbContainer) {
        return PXConnectExternalAPI.getInstance().isTransferableValid(transferable);
    }

    public Transferable createTransferableFileList(List<File> fileList) {
        return new JavaFileList(fileList);
    }

    public DragSourceAdapter createLBDragSourceAdapter(JTable table, int dragAction) {
        // The drag source calls back into createTransferableFileList when a drag starts.
        return new PXLessonBundleDragSource(table, dragAction, this);
    }

    public DropTargetListener createLBDropTargetListener(final LBContainer lbContainer) {
        return new PXLessonBundleDropTargetAdapter(lbContainer, this);
    }

}
