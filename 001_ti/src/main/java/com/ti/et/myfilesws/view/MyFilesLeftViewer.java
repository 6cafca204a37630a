package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.web.file.IWebLocation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The left side of the files panel: the places it browses, the computer, the connected handhelds
 * and the web locations with their activities and files, which the user's links reader reads.
 */
public class MyFilesLeftViewer extends JTree
{
    private static final long serialVersionUID = 1L;

    /**
     * Made together with the tree; the perspective has it read the links once the fixed places are
     * in.
     */
    private final MyLinksManager mLinksManager = new MyLinksManager();
    private final DefaultMutableTreeNode mRoot = new DefaultMutableTreeNode();

    public MyFilesLeftViewer()
    {
        setModel(new DefaultTreeModel(mRoot));
        // The root is hidden, so its children show as top-level places, and root handles let them
        // be expanded.
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus)
            {
                // A web location shows its device nickname and a file its display name. Anything
                // else, such as a place name, shows its string value.
                Object place = ((DefaultMutableTreeNode) value).getUserObject();
                String name = place instanceof IWebLocation ? ((IWebLocation) place).getDeviceNickname()
                        : place instanceof IFile ? ((IFile) place).getDisplayName() : String.valueOf(place);
                return super.getTreeCellRendererComponent(tree, name, sel, expanded, leaf, row, hasFocus);
            }
        });
    }

    public MyLinksManager getMyLinksManager()
    {
        return mLinksManager;
    }

    /**
     * Adds a place of its own (computer, handhelds) by its name.
     */
    public void addPlace(String name)
    {
        ((DefaultTreeModel) getModel()).insertNodeInto(new DefaultMutableTreeNode(name), mRoot, mRoot.getChildCount());
        // The root is expanded after each insert so that the new place shows under the hidden
        // root.
        expandPath(new TreePath(mRoot));
    }

    /**
     * Adds the web locations after the other places, each with its activities and their files.
     */
    public void addWebLocations(IDevice[] locations, IFile[][] activities)
    {
        // activities[i] belongs to locations[i], so activities needs at least as many rows as
        // there are locations.
        for (int i = 0; i < locations.length; i++)
        {
            // Each location node is filled completely before it is inserted, so the model reports
            // it once with all its children.
            DefaultMutableTreeNode location = new DefaultMutableTreeNode(locations[i]);
            for (IFile activity : activities[i])
            {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(activity);
                // A null listing leaves the activity with no children.
                IFile[] files = activity.listFiles(false, null);
                for (int j = 0; files != null && j < files.length; j++)
                {
                    node.add(new DefaultMutableTreeNode(files[j]));
                }
                location.add(node);
            }
            ((DefaultTreeModel) getModel()).insertNodeInto(location, mRoot, mRoot.getChildCount());
        }
    }

    /**
     * @return the place selected: its name, a web location or a web file; null when none is
     */
    public Object getSelectedPlace()
    {
        TreePath path = getSelectionPath();
        // Returns the node's user object, so a fixed place comes back as its name string.
        return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    /**
     * @return the web files (activities and their files) selected
     */
    public IFile[] getSelectedWebFiles()
    {
        List<IFile> files = new ArrayList<IFile>();
        TreePath[] paths = getSelectionPaths();
        // With nothing selected the paths are null, and the result is an empty array.
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            Object place = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            // Place names and web locations are skipped. Activities and their files can be mixed
            // in one selection.
            if (place instanceof IFile)
            {
                files.add((IFile) place);
            }
        }
        return files.toArray(new IFile[files.size()]);
    }
}
