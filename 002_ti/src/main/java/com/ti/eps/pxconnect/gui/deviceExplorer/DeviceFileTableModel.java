package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * The file table model of a handheld's files: the same columns as the computer's.
 */
class DeviceFileTableModel extends FileTableModel
{
    /**
     * Adds no members; the columns and behaviour are FileTableModel's.
     */
    private static final long serialVersionUID = 1L;
}
