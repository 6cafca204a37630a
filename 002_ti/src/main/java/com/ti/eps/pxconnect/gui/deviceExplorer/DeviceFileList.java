package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

/**
 * The files (computer or handheld) that a copy or a drag carries between the views.
 */
public class DeviceFileList extends ArrayList<IPXFile>
{
    private static final long serialVersionUID = 1L;

    public static final DataFlavor deviceFileListFlavor = new DataFlavor(DeviceFileList.class, "DeviceFileList");

    public DeviceFileList(List<IPXFile> files)
    {
        super(files);
    }
}
