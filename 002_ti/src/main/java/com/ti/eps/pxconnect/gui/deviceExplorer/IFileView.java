package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * A view (list or table) of the files of the folder selected in a file browser's tree; it follows
 * the tree's selection.
 */
public interface IFileView extends ISelectableView, IRefreshable, SelectionChangedListener
{
    public int[] getSelectedRows();

    public void setSelectedRows(int[] rows);

    public IPXFile[] getSelectedFiles();

    public boolean selectFile(IPXFile file);

    public void selectAll();

    public IPXFile getFileAtPoint(Point p);

    public int getRowAtPoint(Point p);

    public boolean openFolderAtPoint(Point p);

    public FileNode getFolderNode();

    public TreePanel getTreePanel();

    public FileBrowser getFileBrowser();

    public boolean canGoToParentFolder();

    public void toParentFolder();

    public boolean isEditing();

    /**
     * The Rename action uses this for file views that are not IRenameable.
     */
    public void rename();

    public boolean isHostPanel();

    public void fireCurrentPanelChanged();

    /**
     * Same signature as JComponent's, so a JComponent view already implements it.
     */
    public JPopupMenu getComponentPopupMenu();

    public void loadUserSettings();

    public void persistUserSettings();
}
