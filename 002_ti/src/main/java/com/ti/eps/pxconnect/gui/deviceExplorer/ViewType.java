package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * What the handheld file table shows: the files of a handheld, the list of connected handhelds,
 * or a message saying why it is empty.
 */
public enum ViewType
{
    FILES_TABLE, DEVICES_TABLE, MESSAGE
}
