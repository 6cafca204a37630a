package com.ti.eps.pxconnect.ext;

import java.io.File;

/**
 * The host program's documents: which are open, and opening more.
 */
public interface INspireDocumentHelper
{
    /**
     * PXConnectExternalAPI passes only computer files, made from a PXHostFile's full path.
     */
    public boolean isDocumentOpen(File file);

    public void openDocuments(String[] filePaths);
}
