package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

/**
 * 
 * Listener that can initiate a dnd with a
 * file list view.
 */
class ListDragSource  extends DragSourceAdapter {
    DragSource source;
    DragGestureRecognizer recognizer;
    Transferable transferable;
    JList        mList;

	/**
	 * @param list
	 * @param model
	 * @param copyMove
	 */
	public ListDragSource(JList list, FileListModel model, int copyMove) {
		mList = list;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(mList, copyMove, this);
	}

    /*
     * drag Gesture Recognized
     * We start by capturing currently selected rows.  If we get that right,
     * we then start the drag!
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent DragGestureEvent) {
        int[] rowsToDrag     = mList.getSelectedIndices();
        // Only drags made with the left mouse button start a transfer. isLeftMouseDrag comes from
        // DragSourceAdapter.
        if ((null == rowsToDrag) || !isLeftMouseDrag(DragGestureEvent)) {
        	return;
        }
        List<IPXFile> listToDrag = new ArrayList<IPXFile>(rowsToDrag.length);
    	for (int i=0; i < rowsToDrag.length; i++) {
    		// The model elements are cast to IPXFile, so the list model must hold only IPXFile
    		// objects.
    		listToDrag.add((IPXFile)mList.getModel().getElementAt(rowsToDrag[i]));
    	}

        Transferable transferable = TransferableFactory.createIPXFileListTransferable(listToDrag);
        source.startDrag(DragGestureEvent, null, transferable, this);
    }
}
