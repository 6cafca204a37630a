/*
 * A view whose selected item can be renamed, when canRename allows it.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

public interface IRenameable
{
    public boolean canRename();

    public void rename();
}
