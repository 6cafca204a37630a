/*
 * Handles drops onto a lesson bundle container. dragEnter rejects a plain file list that holds a
 * directory, and for other transfers it asks the helper whether they are valid. If the container
 * is not read-only, drop reads the IFile items, keeps those that are not folders, and resolves the
 * bundle as the destination. It then moves or copies the files through FileManagementUIWrapper,
 * refreshes the container and notifies its listeners with "ADD_FILE". openDocument only logs
 * whether a path exists.
 */
package com.ti.et.lb;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Implement drop action in BundleWindow
 * 
 * 
 */
class LBDropTargetAdapter implements DropTargetListener {
    private static final Logger LOG = Logger.getLogger("LBDropTargetAdapter");
    private LBContainer lbContainer = null;
    private ILBDragAndDropHelper dragAndDropAPI;

    /**
     * Constructor
     * @param lbContainer - container for bundle.
     * @param dragAndDropHelper
     */
    public LBDropTargetAdapter(LBContainer lbContainer, ILBDragAndDropHelper dragAndDropHelper) {
        this.lbContainer = lbContainer;
        dragAndDropAPI = dragAndDropHelper;
    }

    /**
     * dragEnter
     * @param event - 
     */
    @SuppressWarnings("unchecked")
    public void dragEnter(DropTargetDragEvent event) {
        
        Transferable transferable = event.getTransferable();

        try {
            // A plain operating-system file list skips the helper's validity check; only a
            // directory in it causes rejection.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List<File> dragedList = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                for (File f : dragedList) {
                    if (f.isDirectory()) {
                        // There is no break, so a list with two directories calls rejectDrag
                        // twice.
                        event.rejectDrag();
                    }
                }
            } else if (!dragAndDropAPI.isTransferableValid(transferable, lbContainer)) {
                event.rejectDrag();
            }
        } catch (Exception e) {
        	// Any failure here is printed and the drag is not rejected.
        	e.printStackTrace();
        }
    }

    /**
     * dragExit
     * @param event -
     */
    public void dragExit(DropTargetEvent event) {
    }

    /**
     * dragOver
     * @param event -
     */
    public void dragOver(DropTargetDragEvent event) {
    }

    /**
     * dropActionChanged
     * @param event -
     */
    public void dropActionChanged(DropTargetDragEvent event) {
    }

    /**
     * drop
     * @param event -
     */
    public void drop(DropTargetDropEvent event) {
    	LOG.finest("drop event received");

        // In read-only mode the drop is neither accepted nor completed.
        if (!lbContainer.isReadOnlyMode()) {
            // The drop is accepted before its data is read, the order AWT expects for
            // getTransferData during a drop.
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

            TransferableObject transferableObject = new TransferableObject(event.getTransferable());

            IFile[] dataArray = null;

            try {
                if (transferableObject.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                    ArrayList data = (ArrayList) transferableObject.getTransferData(TransferableObject.IFILE_FLAVOR);
                    /*
                     * check validity of file object
                     */
                    if (data == null) {
                        // Null data ends the drop here, before any copy or move.
                        return;
                    }
                    // keep only files, folders are skipped
                    ArrayList<IFile> list = new ArrayList<IFile>();
                    for (Object obj : data) {
                        // Non-IFile objects and folders are left out; for example two files and
                        // one folder give a two-element array.
                        if (obj instanceof IFile && !(((IFile) obj).isFolder())) {
                            list.add((IFile) obj);
                        }
                    }

                    dataArray = new IFile[list.size()];
                    // toArray fills the presized array, so dataArray holds exactly the kept files.
                    dataArray = list.toArray(dataArray);
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
            	e.printStackTrace();
            } catch (FileManagementException e) {
            	e.printStackTrace();
            }

            // An array with no files is skipped as well, so dataArray[0] below always exists.
            if (dataArray != null && dataArray.length > 0) {

                IFile dest = null;

                // resolve the bundle that is the destination of the drop
                if (lbContainer.getBundle() instanceof IFile) {
                    dest = (IFile) lbContainer.getBundle();
                } else if (lbContainer.getBundle() instanceof LessonBundlePXHostFile) {
                    // A host-side bundle is turned into an IFile through the host file factory,
                    // using its full path.
                    dest = FileManagementFactory.hostFileFactory(((LessonBundlePXHostFile)lbContainer.getBundle()).getFullPath());
                }

                // Errors reported through this listener are ignored.
                FileManagementUIWrapper.getInstance().addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {

                    public void errorOccurred(IStatus status) {
                    }
                    
                });
                
                // Moves only when the user chose move and the first file's device type is not 3.
                // The first file alone decides for the whole batch, and every other case,
                // including copy-or-move, copies.
                if (event.getDropAction() == DnDConstants.ACTION_MOVE && dataArray[0].getDevice().getDeviceType() != 3) {
                    FileManagementUIWrapper.getInstance().moveFiles(dataArray, dest);
                    LOG.info("MOVING Files to: " + dest);
                } else {
                    FileManagementUIWrapper.getInstance().copyFiles(dataArray, dest);
                    LOG.info("COPYNG Files to: " + dest);
                }

                /* Refresh the table */
                lbContainer.refresh();

                //capture notify of add file
                lbContainer.notifyListeners("ADD_FILE");
            } else {
            	// Also logged when nothing usable was dropped, for example when only folders were
            	// dragged.
            	LOG.severe("Files to drop are null dest!!");
            }
            // Reported as successful even when no file was moved or copied.
            event.dropComplete(true);
        }

    }

    /**
     * openDocument
     * @param document file absolute path
     */
    public static void openDocument(String document) {

        File f = new File(document);
        LOG.info("File Dropped in viewer, Opening..." + document);
        
        // The file is only checked for existence and logged; nothing is opened here.
        if (!f.exists()) {
        	LOG.severe("documentOpen failed " + document + " invalid? ");
        }
    }

}
