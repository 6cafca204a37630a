/*
 * Holds a dialog together with the electronic ID of the handheld it is about. Both values are set
 * once at construction and only read afterwards. WarningOptionPane.createDialog creates these.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import javax.swing.JDialog;

/**
 * A disconnected-handheld warning dialog and the handheld it is about.
 */
public class WarningDialogWrapper
{
    private final JDialog mDialog;
    private final String mElectronicID;

    public WarningDialogWrapper(JDialog dialog, String electronicID)
    {
        mDialog = dialog;
        mElectronicID = electronicID;
    }

    public JDialog getWarningDialog()
    {
        return mDialog;
    }

    public String getElectronicID()
    {
        return mElectronicID;
    }
}
