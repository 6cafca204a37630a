/*
 * Lets host files be dropped onto a table of connected devices and copies them to the root of the
 * device under the pointer. The drag enter and drag over callbacks track the pointer and select
 * the table row beneath it, so the user can see the target. Drag enter also checks the transfer,
 * selects the view, and scrolls the enclosing viewport near its edges. A drop looks up the device
 * at the last tracked point through IAllDevicesView and hands the transfer to the SendProcessing
 * singleton. The drag callbacks cast the target component to JTable, so it must be one.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

public class AllDevicesViewDropTarget implements DropTargetListener {

	public static final Logger m_logger = Logger.getLogger(FileViewDropTarget.class.getName());
	DropTarget target; 
	JComponent mTargetComponent; 
	/**
	 * Last pointer position in component coordinates, shared between the drag callbacks and drop;
	 * it is null before the first drag event or when the pointer is outside the component.
	 */
	Point mCurrentDragLocation = null;
	/**
	 * Scrolling happens only when more than 5 ms have passed since this millisecond time.
	 */
	long mRecurenceOfSameLocationTime; 
	DropTargetDragEvent auxDropTarget = null;
	IFileView allDevicesView = null;
	int origSelection[] = new int[0];
	int newSelection[]  = new int[0];

	/**
	 * Creating the DropTarget registers this listener on the component.
	 */
	public AllDevicesViewDropTarget(JComponent targetC, IFileView fileView) {
		mTargetComponent = targetC; 
		target = new DropTarget(mTargetComponent, this);
		allDevicesView = fileView;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		auxDropTarget = dtde;
		auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
		// getMousePosition returns null when the pointer is not over the component.
		Point thisPoint = mTargetComponent.getMousePosition();

		// A non-null array means the transfer held a file list that resolved to host files.
		if (null != isValidTransfer(auxDropTarget.getTransferable())) {
			auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			auxDropTarget.rejectDrag();
		}

		if (!allDevicesView.isViewSelected()) {
			allDevicesView.selectView(true);
		}

		// The row is reselected only when the pointer has moved, so repeated events at one spot
		// change nothing.
		if ((null == mCurrentDragLocation) || (!mCurrentDragLocation.equals(thisPoint))) {
			mCurrentDragLocation = thisPoint;

            ListSelectionModel lsm = ((JTable) mTargetComponent).getSelectionModel();
            if (null != mCurrentDragLocation) {
                int rowIndex = ((JTable) mTargetComponent).rowAtPoint(mCurrentDragLocation);
                lsm.setSelectionInterval(rowIndex, rowIndex);
            }
		}
	    // scroll the viewport by one row when dragging near its top or bottom edge
	    if (mTargetComponent instanceof DragMultipleTable) {
	        DragMultipleTable table = (DragMultipleTable) mTargetComponent; 
	        // Assumes the table sits directly in a JViewport, as it does inside a JScrollPane.
	        JViewport parent = (JViewport) table.getParent();
	        int parentHeight = parent.getHeight();
	        // The edge bands are 5 px at the top and 8 px at the bottom. With a 200 px viewport it
	        // scrolls down when the pointer's y is above 192 and up when below 5, and only when
	        // the table is taller than the viewport.
	        int parentLowerValue = 5;
	        int parentUpperValue = parentHeight - 8;
	        Point tempP = parent.getMousePosition();
	        if ((null != tempP) && (tempP.y > parentUpperValue) && (parentHeight < mTargetComponent.getHeight())) {
	            // Stops scrolling down once the pointer is within 8 px of the table's own bottom.
	            if (thisPoint.y < mTargetComponent.getHeight() - 
	                8) {
	                if ((new Date().getTime() - mRecurenceOfSameLocationTime) > 5 ) {
	                    Point p = parent.getViewPosition();
	                    // Moves the view down by exactly one row height.
	                    p.translate(0, table.getRowHeight());
	                    parent.setViewPosition(p);
	                    parent.updateUI();
	                }
	            }
	        }
	        if ((null != tempP) && (tempP.y < parentLowerValue) && (parentHeight < mTargetComponent.getHeight())) {
	            // Scrolls up only while the pointer is more than 5 px below the table's top.
	            if (thisPoint.y > parentLowerValue) {
	                if ((new Date().getTime() - mRecurenceOfSameLocationTime) > 5 ) {
	                    Point p = parent.getViewPosition();
	                    p.translate(0, -table.getRowHeight());
	                    parent.setViewPosition(p);
	                    parent.updateUI();
	                }
	            }
	        }
	    }
		// Taken after the row under the pointer has been selected.
		origSelection = ((JTable)mTargetComponent).getSelectedRows();
		newSelection = new int[origSelection.length+1];
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
        // get the Point of the drag 
        Point thisPoint = mTargetComponent.getMousePosition();
        
        // Same row-following as in dragEnter, without the validity check or the scrolling.
        if ((null == mCurrentDragLocation) || (!mCurrentDragLocation.equals(thisPoint))) {
            mCurrentDragLocation = thisPoint;
            
            ListSelectionModel lsm = ((JTable) mTargetComponent).getSelectionModel();
            if (null != mCurrentDragLocation) {
                int rowIndex = ((JTable) mTargetComponent).rowAtPoint(mCurrentDragLocation);
                lsm.setSelectionInterval(rowIndex, rowIndex);
            }

        }    
	}
	
	@Override
	public void drop(DropTargetDropEvent dtde) {
		// If the view is not an IAllDevicesView, the drop is neither accepted nor rejected.
		if(allDevicesView instanceof IAllDevicesView){
			Transferable tr = dtde.getTransferable();

			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				// The device comes from the last point recorded during the drag, not from the drop
				// event's location.
				IPXDevice aTarget = ((IAllDevicesView)allDevicesView).getDeviceAtPoint(mCurrentDragLocation);
				// The target is cast to PXDevice and files always go to its root folder.
				SendProcessing.getInstance().doSendProcessing(dtde.getTransferable(), (((PXDevice)aTarget).getRoot()), null);
				dtde.dropComplete(true);
			} 
			else {
				dtde.rejectDrop();
			}
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * Maps the dropped host files to files of the host device, or returns null
	 * when the transfer carries no usable file list.
	 */
	private IPXFile[] isValidTransfer(Transferable tr) {
		IPXConnectApp app = PXConnectApp.getInstance();
		if(tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
			DataFlavor df = DataFlavor.javaFileListFlavor;
			try {
				// The javaFileListFlavor data is a List of File.
				List<File> theObjectList = (List<File>) tr.getTransferData(df);
				IPXFile[] toReturn = new IPXFile[theObjectList.size()];
				for(int i = 0; i < theObjectList.size(); i++){
					if(df.equals(DataFlavor.javaFileListFlavor)){
						File theFile = theObjectList.get(i);
						// Each dropped path is looked up on the host treated as a device, keeping
						// the same index as the dropped list.
						toReturn[i] = app.hostAsDevice().getFile(theFile.getAbsolutePath());
					}
					else
						return null;
				}
				return toReturn;
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		// Also reached when the transfer does not offer a file list.
		m_logger.severe("isValidTransfer is not returning valid data.");
		return null;
	}
}
