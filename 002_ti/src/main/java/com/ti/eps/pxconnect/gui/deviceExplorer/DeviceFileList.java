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

    /** Passed as it is within the program (its files are not serializable), also by drag and drop. */
    public static final DataFlavor deviceFileListFlavor = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DeviceFileList.class.getName(), "DeviceFileList");

    /**
     * The files are copied into this list when it is built.
     */
    public DeviceFileList(List<IPXFile> files)
    {
        super(files);
    }
}
