package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * The folder tree's look: a double click on a lesson bundle opens its window (see TreePanel)
 * instead of expanding it.
 */
class MyTreeUI extends BasicTreeUI
{
    private final TreePanel mTreePanel;

    MyTreeUI(TreePanel treePanel)
    {
        mTreePanel = treePanel;
    }

    @Override
    protected boolean isToggleEvent(MouseEvent event)
    {
        TreePath path = mTreePanel.getTree().getPathForLocation(event.getX(), event.getY());
        // Returning false for a lesson bundle keeps the double click from expanding it and leaves
        // it to TreePanel. Any other node, or empty space, toggles as usual.
        if (path != null && path.getLastPathComponent() instanceof FileNode
                && ((FileNode) path.getLastPathComponent()).getFile().isBundle())
            return false;
        return super.isToggleEvent(event);
    }
}
