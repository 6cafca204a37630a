/*
 * Starts drags from a lesson bundle file table. The constructor registers a default drag gesture
 * recognizer on the table, with this object as its listener. When a gesture arrives, the files of
 * the selected rows are collected and handed to the helper to wrap in a transferable, and then the
 * drag starts.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.et.lb.exports.ILBDragAndDropHelper;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

class PXLessonBundleDragSource extends DragSourceAdapter
{
    DragSource source;
    DragGestureRecognizer recognizer;
    Transferable transferable;
    JTable mTable;
    /**
     * Once turnOffDragAndDrop sets it, it stays set and every later gesture is ignored.
     */
    boolean dndDisabled = false;
    ILBDragAndDropHelper dragAndDropAPI;
    
    public PXLessonBundleDragSource( JTable pTable , final int dragAction, ILBDragAndDropHelper dndAPI ) {
        mTable = pTable;
        dragAndDropAPI = dndAPI;
        source=new DragSource();

        
        // The drag action passed in, such as copy or move, sets which drag actions the recognizer
        // permits.
        recognizer = source.createDefaultDragGestureRecognizer(
                mTable, dragAction, this );
    }
    public void turnOffDragAndDrop(){
    	dndDisabled=true;
    }

    //------------------------------
    // DragGestureListener overrides
    //------------------------------
    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        if (source != null)
        {
            int[] selectedRows = mTable.getSelectedRows();
            List<File> fileList = null;
            Transferable transferable = null;
            if( dndDisabled )
            	return;
            if(selectedRows == null)
            {
                return;
            }
            else if( isLeftMouseDrag(e) )
            {
                // A list is built only for left-mouse drags, as judged by the inherited
                // isLeftMouseDrag; other gestures start nothing.
                fileList = new ArrayList<File>(selectedRows.length);
                for( int i=0; i<selectedRows.length; i++ )
                {
                    // the file is held in the first column of the table model
                    File file = (File) mTable.getModel().getValueAt(selectedRows[i], 0);
                    fileList.add(file);
                }
                // For example, three selected rows give a three-file list wrapped by the helper.
                transferable = dragAndDropAPI.createTransferableFileList(fileList) ;
                source.startDrag( e, null, transferable, this );
            }
        }
    }


}
