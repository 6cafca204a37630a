/*
 * Decides whether items dragged over a tree panel may be dropped on a folder, and passes accepted
 * drops to SendProcessing. dragEnter records the drag event and starts a 100 ms Swing timer. Each
 * tick re-judges acceptance from the mouse position, the device state and whether the drag holds
 * only folders. When the mouse rests on one point for over 750 ms, the tick expands and selects
 * the folder there. drop applies the root check to the selected folder and sends the transfer;
 * dragExit and drop stop and discard the timer and reset the cursor.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXFile;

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
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.Timer;

class TreeDropTarget implements DropTargetListener 
{
	public final static Logger m_logger = Logger.getLogger(TreeDropTarget.class.getName());
	
    DropTarget target;
    JComponent mTargetComponent;
    
    TreePanel mTreePanel;
    /**
     * The last mouse point seen by the timer and the time it was first seen there; together they
     * drive the hover-to-open delay.
     */
    Point mCurrentDragLocation = null;
    long mRecurenceOfSameLocationTime;
    Timer mTimer = null;
    
    /**
     * Kept from dragEnter so the timer, which gets no drag event of its own, can accept or reject
     * the drag and read its transferable; drop also reads the transferable from here.
     */
    DropTargetDragEvent auxDropTarget = null;
    
    public TreeDropTarget(JComponent component, TreePanel panel) 
    {
    	mTargetComponent = component;
    	mTreePanel = panel;
    	target = new DropTarget(mTargetComponent, DnDConstants.ACTION_COPY, this);
    }
    
    public void dragEnter(DropTargetDragEvent e) 
    {	
    	System.out.println("[TreeDropTarget] - Drag Enter");
    	
    	auxDropTarget = e;
    	
    	IPXFile selectedFolder = mTreePanel.getSelectedFolder();
    	
        if ( selectedFolder != null) 
        {
        	try {
        	
	        	// Rejects at once when the device lacks nested folders, the drag carries at least
	        	// one file and the selected folder has an empty parent path. Any exception is
	        	// swallowed, which leaves the drag neither accepted nor rejected here.
	        	if (!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
	        			!hasOnlyFolders(auxDropTarget.getTransferable()) && selectedFolder.getParentPath().length() == 0)
	        	{
	        		System.out.println("RD - drag enter");
	        		auxDropTarget.rejectDrag();
	        	}
        	} catch (Exception ex)
        	{
        		
        	}
        }else
        	e.acceptDrag(DnDConstants.ACTION_COPY);
    	
        // Stops any timer left over from an earlier drag, so only one timer ticks at a time.
        if (mTimer != null)
        {
        	mTimer.stop();
        	mTimer = null;
        }
        
        // A Swing timer, so each tick runs on the event dispatch thread, every 100 ms until
        // dragExit or drop stops it.
        mTimer = new Timer(100, new ActionListener() 
        {
        	public void actionPerformed(ActionEvent e) 
        	{
        		 //From the mouse's position get the folder under it and decide whether
        		 //the drag is accepted; without nested folder support, files cannot be
        		 //dropped on the root.
        		
			    Point currentLocation = mTargetComponent.getMousePosition();
			    IPXFile selectedFolder = mTreePanel.getSelectedFolder();   
			    
			    // This branch needs a responsive device on the panel named "device", a path under
			    // the mouse, no nested-folder support and a drag that holds a file.
			    if ( PXConnectApp.getInstance().connectedDevice().isNonResponsive() == false && 
			    			mTreePanel.getName().equalsIgnoreCase("device") == true
			    			&&  mTreePanel.getPathAtPoint(currentLocation) != null &&
			    			!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
			    		   && !hasOnlyFolders(auxDropTarget.getTransferable())    			
			    	 )
			    {			    	
			    	// A node under the mouse whose parent path is null is rejected as the root;
			    	// any other folder accepts the copy.
			    	if ( mTreePanel.getPathAtPoint(currentLocation).getParentPath() == null  )
		    		{			    		
		    			System.out.println("RD - location");
		    			auxDropTarget.rejectDrag();
		    		}
			    	else
			    	{
			    		
			    		System.out.println("AD - location");
			    		auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
			    	}		    	
			    	
			    	
			    }else
			    	 if ( PXConnectApp.getInstance().connectedDevice().isNonResponsive() == true && 
			    		mTreePanel.getName().equalsIgnoreCase("device") == true )
	        	{
			    		
	        		// While the device is non-responsive, every tick over the device panel rejects
	        		// the drag.
	        		auxDropTarget.rejectDrag();
	        		
	        	}
			    else
	        	 if ( !PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()	&&
	        			 !hasOnlyFolders(auxDropTarget.getTransferable())	        			 
		        	)
	        	{	
					
				    // With no usable path under the mouse, the selected folder decides: anything
				    // but "/" is accepted, and a folder with an empty parent path is then rejected
				    // again, so the later call wins.
				    if ( selectedFolder != null && !selectedFolder.getFullPath().equals("/") )
				    {
				    	 System.out.println("AD - selection");
				    	 auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
				    }
				    
				    try
				    {				    
				    	if ( selectedFolder != null) 
				        {
				        	if (!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
				        			!hasOnlyFolders(auxDropTarget.getTransferable()) &&  selectedFolder.getParentPath().length() == 0)
				        	{
				            	System.out.println("RD - selection");
				            	auxDropTarget.rejectDrag();
				        	}	    				        	
				        }

				    }catch (Exception ex)
				    {
				    	
				    }
	        		
	        	}else
					{
						 // Reached when the device supports nested folders or the drag holds only
						 // folders, so any target accepts.
						 auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
					}
			    
			    // Restarts the hover clock on the first tick and whenever the mouse moves. If the
			    // mouse stays at one point from t=0, the tick near t=800 ms is the first past 750
			    // and opens the folder.
			    if (null == mCurrentDragLocation || !mCurrentDragLocation.equals(currentLocation)) 
			    {
			    	mCurrentDragLocation = currentLocation;
			        mRecurenceOfSameLocationTime = new Date().getTime();
			    }
			    
			    //If the difference between the current time and the reccurence of the same
			    //location is bigger than 0.75 seconds automatically select the origin and the folder.
			    if ((new Date().getTime() - mRecurenceOfSameLocationTime) > 750) 
			    {
			    	// After opening, the clock is reset and the location cleared, so the next tick
			    	// starts a fresh wait instead of firing again.
			    	mTreePanel.expandFolderAtPoint(currentLocation);
			        mTreePanel.selectFolderAtPoint(currentLocation);
			        mRecurenceOfSameLocationTime = new Date().getTime();
			        mCurrentDragLocation = null;   
			        
			        // Re-judges the drag for the newly selected folder: "/" with no nested folders
			        // and a drag holding a file is rejected, and anything else is accepted.
			        if ( mTreePanel.getSelectedFolder().getFullPath().equals("/") && 
			        		!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported()
			        		&&   !hasOnlyFolders(auxDropTarget.getTransferable())
			        	
			        	)
			        {
			        	 System.out.println("RD - selection changed");
			        	 auxDropTarget.rejectDrag();
			        }
			        else
			        {
			        	
			        	System.out.println("AD - selection changed");
			        	auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);			        	
			        }
			    }
			}
        });
    	 
    	
    	mTimer.start();
    }

    /**
     * Empty because the timer ticks, not drag-over events, drive acceptance.
     */
    public synchronized void dragOver(DropTargetDragEvent e) 
    {
    }

    public void dragExit(DropTargetEvent e) 
    {
    	
    	System.out.println("[TreeDropTarget] - Drag Exit");
    	
        mTimer.stop();
        mTimer = null;
        
        e.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
    }

    public void dropActionChanged(DropTargetDragEvent e)
    {
    	System.out.println("dropActionChanged");
    }
    
    public void drop(DropTargetDropEvent e) 
    {
        // This is the folder the timer's hover selection may have changed during the drag.
        IPXFile selectedFolder = mTreePanel.getSelectedFolder();
      
      if ( selectedFolder != null) 
      {
      	try 
      	{
	      	// Same root rule as dragEnter, plus a doesExist check; the transferable is the one
	      	// recorded in dragEnter.
	      	if (!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
	      			!hasOnlyFolders(auxDropTarget.getTransferable()) && (selectedFolder.doesExist()) && selectedFolder.getParentPath().length() == 0)
	      	{
	      		e.rejectDrop();
	      	}else{
	      		
	      		
	      		e.acceptDrop(DnDConstants.ACTION_COPY);
		      	mTimer.stop();
		      	
		        e.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		        
		        System.out.println("Drop");
		        
		        // Selects the folder at the drop point, so the node read next reflects where the
		        // drop landed.
		        mTreePanel.selectFolderAtPoint(e.getLocation());
		        
		        Transferable transferable = e.getTransferable();
		        
		        IPXFile node = mTreePanel.getSelectedFolder();
		        
		        try 
		        {
		        	// A folder that no longer exists gets a refresh instead of a send. Exceptions
		        	// from either are swallowed, and the drop is still reported complete.
		        	if ( node.doesExist() ) 
		            {
		                SendProcessing.getInstance().doSendProcessing(transferable, node, mTreePanel.mFileBrowser);
		            } else {
		                mTreePanel.refresh();
		            }
		        } catch (Exception ex ) 
		        {
		        }
		        
		        
		        e.dropComplete(true);
	        }
        }
        catch (DeviceException de)
        {
        	// A DeviceException from the checks ends the drop as complete without sending
        	// anything.
        	e.dropComplete(true);
        }
      } else
      {
      	e.rejectDrop();
      }
        
        // Cleanup runs on every path, including rejection.
        mTimer.stop();
        mTimer = null;
        
        e.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
    }

    
	/**
	 * Returns false as soon as one item reports isFile, and true otherwise, including for an empty
	 * list. Host files are looked up through hostAsDevice by absolute path; device entries are
	 * cast to PXFile. An unknown flavor returns false, which callers treat as a drag holding a
	 * file. An item whose check throws DeviceException is skipped.
	 */
	private boolean hasOnlyFolders(Transferable transferable) 
	{
		IPXConnectApp ipxConnectApp = PXConnectApp.getInstance();
		boolean retVal = false;

		List list = null;
		
		DataFlavor supportedDataFlavor = null;
		
		// Host file lists take precedence when both flavors are offered.
		if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			supportedDataFlavor = DataFlavor.javaFileListFlavor;
		}
		else if (transferable.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) 
		{
			supportedDataFlavor = DeviceFileList.deviceFileListFlavor;
		}
		else
		{
			m_logger.severe("hasOnlyFolders is not returning valid data.");
			
			return retVal;
		}
		
		try 
		{
			list = (List) transferable.getTransferData(supportedDataFlavor);
		} catch (UnsupportedFlavorException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		IPXFile [] ipxFiles = new IPXFile[list.size()];

		for (int index = 0; index < list.size(); index++) 
		{
			if (supportedDataFlavor.equals(DataFlavor.javaFileListFlavor)) 
			{
				File file = (File) list.get(index);
				ipxFiles[index] = ipxConnectApp.hostAsDevice().getFile(file.getAbsolutePath());
			} else {
				ipxFiles[index] = (PXFile) list.get(index);
			}
		}
		
		for (IPXFile file : ipxFiles )
		{
			try 
			{
				if (!file.isFile()) 
				{
					continue;
				} 
				else 
				{
					return false;
				}
			} catch (DeviceException e) 
			{
				e.printStackTrace();
			}
		}
		
		retVal = true;		
		
		return retVal;
    }  
}
