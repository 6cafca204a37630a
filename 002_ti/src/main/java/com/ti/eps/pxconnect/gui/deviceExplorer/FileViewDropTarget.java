package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXFile;

import java.awt.Component;
import java.awt.Cursor;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Timer;

/**
 * 
 * This is a Drop target that used in any component
 * implementing IFileView interface - e.g. table, list.
 * 
 */
class FileViewDropTarget implements DropTargetListener {
	public static final Logger m_logger = Logger.getLogger(FileViewDropTarget.class.getName());
	DropTarget target;
	JComponent mTargetComponent;
	IFileView  mFileView;
	Point      mCurrentDragLocation = null;
    long       mRecurenceOfSameLocationTime; 
	Timer      mTimer               = null; 
	DropTargetDragEvent auxDropTarget = null;
	int[]      origSelection         = new int[0];	
	int[]      newSelection          = new int[0];
	
	/**
	 * @param targetComponent
	 * @param filesPanel
	 */
	public FileViewDropTarget(JComponent targetComponent, IFileView filesPanel) {
		this.mTargetComponent = targetComponent;
		this.mFileView        = filesPanel;
		// Registering this listener with a new DropTarget on the component is what makes the
		// component receive drag and drop events; the constructor has no other side effect.
		target= new DropTarget(mTargetComponent, this);
	}

	/*
	 * Drag Events
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dragEnter(DropTargetDragEvent arg0) {
		auxDropTarget = arg0;
		arg0.acceptDrag(DnDConstants.ACTION_COPY);
		
		if (null != mTimer) {
		    mTimer.stop();
			mTimer = null;
		}

		// The timer polls every 100 ms during the drag. All accept/reject decisions, hover
		// highlighting, auto-open and auto-scroll run here, because dragOver is empty. Any timer
		// still running from an earlier enter is stopped first so two timers never poll at once.
		mTimer = new Timer(100, new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ev) {
				Point currentLocation = mTargetComponent.getMousePosition();
				
                //-- if we are over a non-null file, check its parent path
				//   and copy to its parent folder
				if ( 
				    (null != mFileView.getFileAtPoint(currentLocation)) &&
				    (null != (mFileView.getFileAtPoint(currentLocation)).getParentPath())
				   ) {
					// Hovering over a file that has a parent path always accepts; the copy goes to
					// that parent folder.
					auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
				}
				else if ((mFileView.canGoToParentFolder()                                           // host and device both mark root folder with "..", so feel free to drop your file
				         || PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() // special case, in case our device does not have a parent folder above them, 
				         || mFileView.getFileBrowser().getName().equalsIgnoreCase("host"))){         // then allow a drop on "at the same level" root path  
					auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
				}
                else if (!(PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()) && hasOnlyFolders(auxDropTarget.getTransferable()))  {
                    auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                }
				else {
					auxDropTarget.rejectDrag();
				}
				
				//-- track the dragNdrop operations recurrence frequency over same point
				if (mCurrentDragLocation == null || (false == mCurrentDragLocation.equals(currentLocation))) {
				    mCurrentDragLocation = currentLocation;
				    mRecurenceOfSameLocationTime = new java.util.Date().getTime();
				    
				    //-- highlight folder node under mouse
					try {
                        if (! mFileView.isViewSelected() ) {
                            //-- get focus so we can see the selected rows
                            mFileView.selectView(true);    
                        }

    					IPXFile locationPointFile = mFileView.getFileAtPoint(currentLocation);
                        if (null != locationPointFile && locationPointFile.isFolder()) { 
        				    //-- if we were hovering over a fileNode then add another row to the array of selected rows
        					for (int i = 0; i < origSelection.length; i++) {
                                // newSelection is one slot longer than origSelection. The extra
                                // last slot holds the hovered folder row, so the original
                                // selection stays visible alongside it.
                                newSelection[i] = origSelection[i];
        					}
        					int folderRowIndex = mFileView.getRowAtPoint(currentLocation);
        					if (folderRowIndex >= 0) {
        					    newSelection[newSelection.length - 1] = folderRowIndex;
        					    mFileView.setSelectedRows(newSelection);
        					} else {
        					    mFileView.setSelectedRows(origSelection);
        					}
        				} else {
        					//-- restore the selection in the fileView
        					mFileView.setSelectedRows(origSelection);
        				}
					} catch (DeviceException e) {
					}   
				} 
				
				//-- check if we hovered over the same node long enough we should open the folder node
				if ((new java.util.Date().getTime()) - mRecurenceOfSameLocationTime > 750) {
				    if (mFileView.openFolderAtPoint(currentLocation)) {  
				        // Once a folder opens, the old row indices no longer refer to the same
				        // files, so the saved selection is dropped and newSelection shrinks to the
				        // single hover slot.
				        origSelection = new int[0];		 //-- clear the selection so we see the displayed folder clearly 
                        newSelection  = new int[origSelection.length + 1];
				    }
					mRecurenceOfSameLocationTime = new java.util.Date().getTime();
					mCurrentDragLocation = null;
				}	
				
				//-- auto scroll the list view if mouse is at one of its ends and if the ScrollPane has scrollbars 
				if (mTargetComponent instanceof DragMultipleTable) {
					DragMultipleTable table = (DragMultipleTable) mTargetComponent;
					// This cast assumes the table sits directly inside a JViewport, as it does
					// inside a JScrollPane.
					final JViewport contentPane = (JViewport) table.getParent(); 				
					// Scrolling is triggered when the mouse is within the bottom 8 pixels or the
					// top 5 pixels of the viewport. Each tick moves the view by one row height,
					// and only when the table is taller than the viewport.
					final int bottomScrollAreaHeight = 8; 
					final int topScrollAreaHeight = 5; 
					final Point scrollPanePoint = contentPane.getMousePosition();  
		
					//-- scroll down
					if ((null != scrollPanePoint) && 
						(scrollPanePoint.y > (contentPane.getHeight() - bottomScrollAreaHeight)) && 
						(contentPane.getHeight() < mTargetComponent.getHeight()) &&
						(currentLocation.y < (mTargetComponent.getHeight() - bottomScrollAreaHeight)) &&					
						((new java.util.Date().getTime()) - mRecurenceOfSameLocationTime > 5)
					  ) {
						Point viewPosition = contentPane.getViewPosition();
						viewPosition.y += table.getRowHeight();				
						contentPane.setViewPosition(viewPosition);
						contentPane.updateUI();
					}
	
					//-- scroll up			
					if ((null != scrollPanePoint) &&
						(scrollPanePoint.y < topScrollAreaHeight) && 
						(contentPane.getHeight() < mTargetComponent.getHeight()) &&					
						(currentLocation.y > topScrollAreaHeight) &&					
						((new java.util.Date().getTime()) - mRecurenceOfSameLocationTime > 5)
					  ) {
						Point viewPosition = contentPane.getViewPosition();
						viewPosition.y -= table.getRowHeight();
						contentPane.setViewPosition(viewPosition);
						contentPane.updateUI();
					}			
				} 
			} // end of actionPerformed
		});
		mTimer.start();
		
		//-- save the selection of this panel
		origSelection = mFileView.getSelectedRows();
		newSelection  = new int[origSelection.length + 1];
    }

	/*
	 * Drag Events
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dragOver(DropTargetDragEvent arg0) {
	}

	/*
	 * Drag Events
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	@Override
	public void dragExit(DropTargetEvent arg0) {
		// Stopping the timer and restoring origSelection removes the temporary hover highlight of
		// the folder row.
		mTimer.stop();
		mTimer= null;
		mFileView.setSelectedRows(origSelection);
        Component targetComp = arg0.getDropTargetContext().getComponent();
        targetComp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/*
	 * Drag Events
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dropActionChanged(DropTargetDragEvent arg0) {
	}

	/*
	 * Drag Events
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	@Override
	public void drop(DropTargetDropEvent arg0) {
		mTimer.stop();
		mTimer= null;
        Component targetComp = arg0.getDropTargetContext().getComponent();
        targetComp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        //-- open the drop point folder node before starting the send processing
		IPXFile fileDropTargeted =  mFileView.getFileAtPoint(arg0.getLocation());
		mFileView.openFolderAtPoint(arg0.getLocation());
		
		arg0.acceptDrop(DnDConstants.ACTION_COPY);
		Transferable transferable= arg0.getTransferable();
		
		//-- find destination folder path
		FileNode fileNodeDropAt = mFileView.getFolderNode();
		IPXFile destinationFolder = null == fileNodeDropAt ? null : fileNodeDropAt.getFile();
		// If the drop lands on a bundle, the files go into the bundle instead of the currently
		// shown folder. When there is no folder node, the destination is null.
		if ((null != fileDropTargeted) && fileDropTargeted.isBundle())  { //-- file where we dropped is a bundle we can put files in
            destinationFolder = fileDropTargeted;
		}
		// The final true argument is passed straight through to SendProcessing and is not used
		// here.
		SendProcessing.getInstance().doSendProcessing(transferable, destinationFolder, mFileView.getFileBrowser(), true);
		arg0.dropComplete(true);
	}
	
	/**
	 * Checks whether all files in the transferable are folders.
	 *  
	 * @param transferable
	 * @return false if the transferable has an unsupported flavor or contains a file
	 */
	private boolean hasOnlyFolders(Transferable transferable) {
	    boolean hasOnlyFolders = true;
	    IPXConnectApp pxConnectApp = PXConnectApp.getInstance();
	    
        //-- find if all files in transferable are folders
        if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || 
            transferable.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
            DataFlavor flavor = null;
            // javaFileListFlavor, meaning files dragged from the host, takes priority over the
            // device list flavor when both are offered.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                flavor = DataFlavor.javaFileListFlavor;
            } else {
                flavor = DeviceFileList.deviceFileListFlavor;
            }
            
            List<?> fileList=null;
            try {
                fileList = (List<?>)transferable.getTransferData(flavor);
            } catch (UnsupportedFlavorException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            
            IPXFile[] files = new IPXFile[fileList.size()];
            for(int i=0; i<fileList.size();i++) {
                if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                    File javaFile = (File)fileList.get(i);
                    // Host java.io.File entries are wrapped as IPXFile through the host-as-device
                    // view by absolute path, so both sources can be checked through the same
                    // isFile call.
                    files[i] = pxConnectApp.hostAsDevice().getFile(javaFile.getAbsolutePath());
                } else {
                    PXFile pxFile = (PXFile)fileList.get(i);
                    files[i] = pxFile;
                }
            }
        
            for (IPXFile file: files) {
                try {
                    // The first plain file found makes the result false. If isFile throws a
                    // DeviceException for an entry, that entry is skipped and counts as a folder.
                    if (file.isFile()) {
                        hasOnlyFolders = false;
                        break;
                    }
                } catch (DeviceException e) {
                    e.printStackTrace();
                }
            }
        } else {
            m_logger.severe("hasOnlyFolders is not returning valid data.");
            hasOnlyFolders = false;
        }
        
        return hasOnlyFolders;
    
	}
}
