/*
 * A view whose selected items can be deleted on request.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

public interface IDeletable
{
    public boolean canDelete();

    public void delete();
}
