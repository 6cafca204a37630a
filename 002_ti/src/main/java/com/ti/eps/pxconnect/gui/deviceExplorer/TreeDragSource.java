/*
 * Starts a drag from a JTree that carries only the folder the TreePanel reports as selected,
 * wrapped in a one-element list. The constructor registers this object as the gesture listener. A
 * gesture with no selected folder, or one that is not a left-button drag, is ignored.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

class TreeDragSource extends DragSourceAdapter 
{
    DragSource source;
    DragGestureRecognizer recognizer;
    Transferable transferable;
    
    JTree mTree;
    TreePanel mTreePanel;
    
    public TreeDragSource(JTree tree, TreePanel panel, int action) 
    {
    	mTree = tree;
    	mTreePanel = panel;
    	source = new DragSource();
    	recognizer = source.createDefaultDragGestureRecognizer(mTree, action, this);
    }
    
    public void dragGestureRecognized(DragGestureEvent e) 
    {
    	IPXFile folder = mTreePanel.getSelectedFolder();

    	if((null == folder) || (!isLeftMouseDrag(e)))
    		return;
    	
    	// The drag uses the same list-based transferable as the table source, so a drop target
    	// reads tree and table drags through one flavor.
    	List<IPXFile> fileList = new ArrayList<IPXFile>(1); 

    	fileList.add(folder);

    	Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList); 
    	source.startDrag(e, null, transferable, this);
    }
}
