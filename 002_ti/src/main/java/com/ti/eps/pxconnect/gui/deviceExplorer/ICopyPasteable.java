/*
 * A view whose selection can be copied and pasted into.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

public interface ICopyPasteable
{
    public boolean canCopy();

    public void copy();

    public boolean canPaste();

    public void paste();
}
