/*
 * Lets the host program supply the drag and drop for a bundle's file table. A bundle view asks it
 * for drop listeners and a drag source. It checks what is dropped against a bundle view and builds
 * the file list that is dragged out.
 */
package com.ti.et.lb.exports;

import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JTable;

/**
 * The host program's drag and drop for a bundle's file table.
 */
public interface ILBDragAndDropHelper
{
    public boolean isTransferableValid(Transferable transferable, LBContainer container);

    public Transferable createTransferableFileList(List<File> files);

    public DragSourceAdapter createLBDragSourceAdapter(JTable table, int dragAction);

    public DropTargetListener createLBDropTargetListener(LBContainer container);
}
