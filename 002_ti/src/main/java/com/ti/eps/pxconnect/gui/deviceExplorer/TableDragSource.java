/*
 * Starts a drag from a JTable that carries the IPXFile objects of the selected rows. The
 * constructor registers this object with a new DragSource as the gesture listener, so each
 * recognized gesture calls dragGestureRecognized. That method builds the list and starts the drag.
 * After turnOffDragAndDrop sets its flag, later gestures do nothing.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

class TableDragSource extends DragSourceAdapter 
{
    DragSource source;
    DragGestureRecognizer recognizer;
    Transferable transferable;
    
    JTable mTable;
    boolean dndDisabled = false;

    public TableDragSource(JTable table, int action) 
    {
    	mTable = table;
    	source = new DragSource();
    	recognizer = source.createDefaultDragGestureRecognizer(mTable, action, this);
    }
    
    /**
     * Only this method writes the flag, and it only sets it to true, so the table stays
     * non-draggable from then on.
     */
    public void turnOffDragAndDrop()
    {
    	dndDisabled = true;
    }
    
    public void dragGestureRecognized(DragGestureEvent e) 
    {
    	int []selRows = mTable.getSelectedRows();
    	
    	if(dndDisabled || (null == selRows) || (!isLeftMouseDrag(e)))
    		return;
    	
    	List<IPXFile> fileList = new ArrayList<IPXFile>(selRows.length); 

    	// The list keeps the order of getSelectedRows, so selecting rows 2 and 5 gives [file at
    	// row 2, file at row 5].
    	for (int index = 0; index < selRows.length; index++) 
    	{
    		// The file object is held in the first column
    		IPXFile fileEntry = (IPXFile) mTable.getModel().getValueAt(selRows[index], 0);

    		fileList.add(fileEntry);
    	}

    	Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList); 
    	source.startDrag(e, null, transferable, this);
    }
}
