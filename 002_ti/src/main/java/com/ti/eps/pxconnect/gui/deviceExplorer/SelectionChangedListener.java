package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

/**
 * Told when the folder selected in a tree (and so the folder the other views show) changes.
 */
public interface SelectionChangedListener extends EventListener
{
    /**
     * Called with the node of the folder that is now selected.
     */
    public void selectionChanged(TreeNode treeNode);
}
