/*
 * Draws tree nodes with their file's icon and display name, two pixels taller than the default
 * row. When reading the file fails, the node is drawn blank and the root's children are dropped.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

class FileTreeCellRenderer extends DefaultTreeCellRenderer {
	@Override
	public Dimension getPreferredSize() {
        Dimension oldSize = super.getPreferredSize();
        if (oldSize != null) {
            // For example, a 16-pixel default height becomes 18.
            return new Dimension(oldSize.width, oldSize.height + 2);
        }
        return oldSize;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);

		try
		{
			setIcon(((FileNode) value).getFile().getIcon());
			setText(((FileNode) value).getFile().getDisplayName());
		}
		catch(DeviceException ex)
		{
			setIcon(null);
			setText("");

			// Removing everything under the root and firing nodeStructureChanged collapses the
			// tree to its root once a file can no longer be read; a root with no children is left
			// alone.
			DefaultTreeModel treeModel = ((DefaultTreeModel) tree.getModel());
			FileNode node = (FileNode)treeModel.getRoot();
			
			//Clear out all the children of the root, if there are any.
			if(node.getChildCount() > 0)
			{
				node.removeAllChildren();
				treeModel.nodeStructureChanged(node);
			}
		}

		return this;
	}
}
