package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.util.EditableListModel;

import javax.swing.DefaultListModel;

/**
 * Modeling the data on the file list view
 */
class FileListModel extends DefaultListModel implements EditableListModel
{
	private static final long serialVersionUID = 1L;

	private IPXFile[] allChildren = null;
    private FileNode mFolderNode = null;

	public FileListModel() 
	{
		super();
	}
    
	public int getSize()
	{
		// With no folder set, the model is empty and the list shows nothing.
		return allChildren == null ? 0 : allChildren.length;
	}
	
	public Object getElementAt(int i) {
		
		if(allChildren != null)
		{
			return allChildren[i];
		}
		else
		{
			return null;
		}
	}
    
    /**
     * Set the folder node that this view is using
     * @param folderNode folderNode to set 
     */
    public void setFolderNode(FileNode folderNode)
    {
        mFolderNode = folderNode;
		
        if(null == mFolderNode)
        {
        	allChildren = null;
        }
        else
        {
        	// Get the children
        	allChildren = mFolderNode.getAllChildren();
        }
        
        // The change covers the new child count; when the list shrinks or clears, it still
        // notifies from index 0.
        fireContentsChanged(this, 0, (null == allChildren ? 0 : allChildren.length));
    }
    
    /**
     * Refresh this view from the device
     */
    public void refresh()
    {
    	// A folder node must already be set, because refresh has no null check.
    	allChildren = mFolderNode.getFreshAllChildren();
		
    	fireContentsChanged(this, 0, allChildren.length);
    }
    
    
    /**
     * Get the folder node
     * @return folder node
     */
    public FileNode getFolderNode()
    {
        return mFolderNode;
    }

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.EditableListModel#isCellEditable(int)
	 */
	public boolean isCellEditable(int row) {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.EditableListModel#setValueAt(java.lang.Object, int)
	 */
	public void setValueAt(Object value, int row) {
	}
}
