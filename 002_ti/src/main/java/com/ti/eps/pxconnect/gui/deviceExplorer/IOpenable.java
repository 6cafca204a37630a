/*
 * A view whose selection can be opened, when canOpen allows it.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

public interface IOpenable
{
    public boolean canOpen();

    public void open();
}
