/*
 * Drag-and-drop listener that opens dropped .tns and .tnsp files through the player's
 * open-document action. dragEnter rejects any drag while the enabled flag is off, and any drag
 * whose file list contains a directory. drop accepts the drop, walks the file list, opens each
 * matching file and then reports completion. Both handlers read the same flag, which changes only
 * through setDragnDropEnabled. open(String) is a separate path that opens an existing file by path
 * through the applet's document application.
 */
package com.ti.et.phoenix.app.web.document.controller;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.actions.PlayerOpenDocumentAction;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.utils.Filename;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class PlayerDropDocumentListener implements DropTargetListener {

    /**
     * Starts true. When false, dragEnter rejects every drag and drop rejects every drop.
     */
    boolean dragnDropEnabled = true;

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        if (isDragnDropEnabled()) {
            Transferable transferable = dtde.getTransferable();
            try {
                if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    @SuppressWarnings("unchecked")
                    java.util.List<File> files = (java.util.List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    if(files!=null) {
                        for (File file : files) {
                            // The loop keeps going after a rejection, so rejectDrag runs once per
                            // directory. A list that mixes files with even one directory is
                            // rejected.
                            if(file.isDirectory()) dtde.rejectDrag();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reading the transfer data is only printed, and the drag is
                // neither accepted nor rejected here.
                e.printStackTrace();
            }
        } else { 
            dtde.rejectDrag();
        }
    }  

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        if (!isDragnDropEnabled()) {
            dtde.rejectDrop();
        } else {
            // The drop must be accepted before getTransferData is called inside drop, so this step
            // comes first.
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            Transferable transferable = dtde.getTransferable();
            boolean success = false;
            try {
                if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    @SuppressWarnings("unchecked")

                    ListIterator<File> files = ((List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor)).listIterator();
                    // Files with other extensions are skipped without notice.
                    while (files.hasNext()) {
                        File file = files.next();

                        // open every dropped .tns or .tnsp document
                        if((Filename.getExtension(file).equals(".tns") || 
                                Filename.getExtension(file).equals(".tnsp")) && file != null)
                        {                   	
                            // A new action is made for each matching file, and the stored document
                            // URL is set to empty before each open.
                            PlayerOpenDocumentAction act = new PlayerOpenDocumentAction();
                            PlayerUtilities.setDocumentURL("");
                            act.open(file);
                        }
                    }
                    // Set once the whole list has been walked, even if no file matched. Any
                    // exception leaves it false.
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so the drag source always gets an answer, which is false when
                // reading or opening failed.
                dtde.dropComplete(success);
            }
        }
    }

    public void setDragnDropEnabled(boolean newDragnDropEnabled) {
        dragnDropEnabled = newDragnDropEnabled;
    }

    private boolean isDragnDropEnabled() {
        return dragnDropEnabled;
    }

    /**
     * Prints the path, then opens the file only if it exists. A missing path does nothing.
     */
    public void open(String path) {
        System.out.println("DOC:" + path);
        File f = new File(path);
        if (f.exists()) {
            PlayerApplet.getPlayer().getDocumentApp().openDocument(f);
        }
    }

}
