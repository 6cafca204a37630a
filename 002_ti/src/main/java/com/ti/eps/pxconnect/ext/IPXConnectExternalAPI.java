/*
 * Defines what a host program calls to embed the handheld connection program. The host calls init
 * with its frame, folders and saveable factory, then fetches browsers and actions to place in its
 * own window, saves or opens documents, and calls shutdown when closing. In PXConnectExternalAPI
 * the browsers and the save-as and OS actions stay null until init has run, so init comes first.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXDevice;

import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * The handheld connection program as a host program embeds it: its file browsers, its actions on
 * files and handhelds, and saving and opening the host's documents on handhelds.
 */
public interface IPXConnectExternalAPI
{
    public void init(JFrame hostFrame, String appName, File preferencesFolder, File converterFolder,
            ISaveableFactory saveableFactory, File logFolder, boolean disableSoftQuickLink);

    public void shutdown();

    public boolean wasInitialized();

    public JComponent getComputerFileBrowser();

    public JComponent getHandheldFileBrowser();

    public Action getCopyAction();

    public Action getPasteAction();

    public Action getDeleteAction();

    public Action getCheckOSUpdateAction();

    public Action getInstallOSAction();

    public SelectHandheldAction getSelectHandheldAction();

    public SaveAsToHandheldAction getSaveAsToHandheldAction();

    public ISaveableFactory getSaveableFactory();

    public void setNspireDocumentHelper(INspireDocumentHelper helper);

    public INspireDocumentHelper getNspireDocumentHelper();

    public PXDevice getActiveHandheld();

    public boolean saveToHandheld(Saveable saveable);

    public boolean saveAsToHandheld(Saveable saveable);

    public boolean isTransferableValid(Transferable transferable);

    public boolean openFiles(Transferable transferable);

    public boolean openComputerFiles(String[] paths);

    public boolean isDocumentOpen(IPXFile file);

    public void selectFileInComputerFileBrowser(String path);

    public void refresh();

    /**
     * In PXConnectExternalAPI, OS update checks on handheld selection stay off until this is
     * called.
     */
    public void allowDeviceUpgradeChecks();
}
