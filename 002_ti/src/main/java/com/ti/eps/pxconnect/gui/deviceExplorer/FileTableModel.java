/*
 * Adapts a folder node's children into a four-column Swing table of name, size, type and modified
 * date, with headers from the resource bundle. setFolderNode or refresh loads the child array and
 * fires a full data change. getRowCount and getValueAt then read that array, and with no node set
 * the table has zero rows.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private String[] columnNames = { ResourceManagement.getRes().getString("FileTable.FileName.Name"),
									 ResourceManagement.getRes().getString("FileTable.Size.Name"),
									 ResourceManagement.getRes().getString("FileTable.Type.Name"),
									 ResourceManagement.getRes().getString("FileTable.Date.Name") };
	/**
	 * Rows of the table in order; null means no folder is shown, and getRowCount then reports 0.
	 */
	private IPXFile allChildren[] = null;
	private FileNode mFolderNode = null;

	public FileTableModel()
	{
		
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public int getRowCount()
	{
		if(null == allChildren)
			return 0;
		else
			return allChildren.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Only the name column can be edited, which is where in-place renaming happens.
		if (column == 0)
			return true;
		else
			return false;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		IPXFile theFile = allChildren[row];

		try
		{
			if (column == 0)
				return theFile;
			if (column == 1) //Size
			{
				// Plain folders report -1 as a no-size marker, while bundles, though folders,
				// report their real size.
				if (theFile.isFolder())
				{
					if(theFile.isBundle())
						return new Long(theFile.getSize());
					else
						return new Long(-1);
				}
				else
				{
					return new Long(theFile.getSize());
				}
			}
			if (column == 2) //Type
				return theFile.getTypeString();
			if (column == 3)
				return new Date(theFile.getModifiedDate());
		}
		catch (DeviceException e)
		{
			// A DeviceException while reading any property leaves that cell blank instead of
			// failing the paint.
			return "";
		}

		return "";
	}

	@Override
	public Class getColumnClass(int column)
	{
		return String.class;
	}

	public void setFolderNode(FileNode folderNode) {
		mFolderNode = folderNode;
		if(null == folderNode)
			allChildren = null;
		else
			allChildren = mFolderNode.getAllChildren();
		
		fireTableDataChanged();
	}
	
	public void refresh() {
		if(mFolderNode != null)
		{
			// This re-reads children through getFreshAllChildren, whereas setFolderNode uses
			// getAllChildren; without a node nothing happens.
			allChildren = mFolderNode.getFreshAllChildren();
			fireTableDataChanged();
		}
	}

	public FileNode getFolderNode() {
		return mFolderNode;
	}

}
