/*
 * Lets the user drag selected rows out of a JTable. The constructor registers a default gesture
 * recognizer on the table for the given action, with this object as its listener. When a gesture
 * is recognized, the File in column 0 of each selected row is collected. The helper wraps those
 * files as a transferable and the drag starts. turnOffDragAndDrop sets a flag that makes later
 * gestures do nothing.
 */
package com.ti.et.lb;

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

/**
 * Implement dragging source for jtable
 * 
 * 
 */
class LBDragSource extends DragSourceAdapter {

    DragSource source;

    DragGestureRecognizer recognizer;

    Transferable transferable;

    JTable mTable;

    boolean dndDisabled = false;

    ILBDragAndDropHelper dragAndDropAPI;

    /**
     * Constructor
     * @param table - jtable
     * @param action - action
     * @param dragAndDropAPI 
     */
    public LBDragSource(JTable table, int action, ILBDragAndDropHelper dragAndDropAPI) {
        mTable = table;
        this.dragAndDropAPI = dragAndDropAPI;
        source = new DragSource();
        // This registration is what makes dragGestureRecognized fire for drags on this table.
        this.recognizer = source.createDefaultDragGestureRecognizer(mTable, action, this);
    }

    /**
     * disable dnd.
     */
    public void turnOffDragAndDrop() {
        dndDisabled = true;
    }

    /**
     * on start dragging
     * 
     * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
     * @param dragGestureEvent
     *            the recognized gesture event
     */
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
        if (source != null) {
            int[] rows = mTable.getSelectedRows();

            // The flag is read on each gesture, so turning drag and drop off affects the next drag
            // without removing the recognizer.
            if (!dndDisabled) {
                if (null == rows) {
                    return;
                }
                // Only gestures that the inherited isLeftMouseDrag accepts go on to start a drag.
                if (!isLeftMouseDrag(dragGestureEvent)) {
                    return;
                }
                List<File> files = new ArrayList<File>(rows.length);
                for (int i = 0; i < rows.length; i++) {
                    // Column 0 of the table model must hold a File, or this cast throws.
                    File file = (File) mTable.getModel().getValueAt(rows[i], 0);
                    files.add(file);
                }

                Transferable transferable = dragAndDropAPI.createTransferableFileList(files);
                // A null cursor leaves the choice to DragSource, and this adapter receives the
                // drag source events.
                source.startDrag(dragGestureEvent, null, transferable, this);
            }
        }
    }
    
}
