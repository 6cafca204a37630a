package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A tree node whose children are read (explored) only when it is expanded.
 */
public interface ExplorableTreeNode
{
    public boolean isExplored();

    public void explore();

    public void unExplore();
}
