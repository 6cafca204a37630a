/*
 * Accepts drops onto a lesson bundle container. dragEnter screens what is dragged in, rejecting
 * file lists that contain a directory and any other data the helper deems invalid. drop then
 * either adds the dropped local files to the container or, for device file lists, sends them into
 * the bundle through PXConnect send processing.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;
import java.util.logging.Logger;

class PXLessonBundleDropTargetAdapter implements DropTargetListener
{
    private LBContainer lbContainer = null;
    private ILBDragAndDropHelper dragAndDropAPI;
    private final static Logger LOG = Logger.getLogger("NspireDropTargetAdapter");

    public PXLessonBundleDropTargetAdapter(LBContainer lbContainer, ILBDragAndDropHelper dndAPI)
    {
        this.lbContainer = lbContainer;
        dragAndDropAPI = dndAPI;
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        Transferable t = dtde.getTransferable();

        try {
            // For local file lists only directories are screened, and any one directory rejects
            // the whole drag.
            if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor) )
            {
                for (File file : (List<File>) (t.getTransferData( DataFlavor.javaFileListFlavor ))) {
                    if (file.isDirectory()) {
                        dtde.rejectDrag();
                    }
                }
            } else if ( !dragAndDropAPI.isTransferableValid( t , lbContainer ) ) {
                dtde.rejectDrag(); return;
            }
        } catch ( Exception e ) { e.printStackTrace(); }

        return;
    } //dragEnter

    public void dragExit(DropTargetEvent dte) { return; }
    public void dragOver(DropTargetDragEvent dtde) {return;}
    
    public void dropActionChanged(DropTargetDragEvent dtde) {return;}

    public void drop(DropTargetDropEvent dtde)
    {
        LOG.finest("drop event received");

        // In read-only mode the method returns before accepting, so the container is left
        // unchanged.
        if (lbContainer.isReadOnlyMode() ) return;
        // accept it!
        dtde.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );

        Transferable t = dtde.getTransferable();
        // Only the local file-list branch sets this to true; a device send or an exception leaves
        // it false in the dropComplete report.
        boolean dropSuccessful = false;

        try {
            if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            {
                for (File file : (List<File>) (t.getTransferData( DataFlavor.javaFileListFlavor ))) {
                    lbContainer.addFile(file);
                }
                // The refresh and the ADD_FILE notice run once after all files are added, not once
                // per file.
                lbContainer.refresh();
                lbContainer.notifyListeners("ADD_FILE");    
                dropSuccessful = true; 
                
                
            }
            else if ( t.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor) ) {
                // The container's bundle is cast to a PXConnect file, and send processing runs
                // only when that file reports that it exists.
                IPXFile bundle = (IPXFile) lbContainer.getBundle();
                if ( bundle.doesExist() ) {
                    SendProcessing.getInstance().doSendProcessing(t, bundle, null);
                    
                    lbContainer.refresh();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            // Once the drop has been accepted, this runs after success or exception alike, so the
            // drag source is always told the drop ended.
            dtde.dropComplete(dropSuccessful);
        }
    }

    public static void openDocument ( String f )
    {
        File file = new File(f);
        LOG.info( "File Dropped in viewer, Opening..." + f );
        if ( !file.exists() ) {
            LOG.severe(  "documentOpen failed " + f + " invalid? " );
        }
    }

}
