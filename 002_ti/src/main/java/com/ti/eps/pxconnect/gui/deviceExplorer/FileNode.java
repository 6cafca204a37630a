package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node extension, displays a hierarchy of folders.
 * IPXFile = user object.
 *
 */
public class FileNode extends DefaultMutableTreeNode implements ExplorableTreeNode 
{
    
    private static final long serialVersionUID = 1L;
    public static String HIERARCHY_SEPARATOR = "/";
    private boolean explored = false;
    private static final int HOST_INDEX = 0;
    private static final int DEVICE_INDEX = 1;
    
    /**
     * A single cached child listing is shared by all nodes on the host side and one by all nodes
     * on the device side, so fetching another folder on the same side replaces it.
     */
    private static IPXFile[][] sFileChildren = {null, null};
    private static FileNode[] sFileNodeChildrenBelongTo = {null, null};
    
	public FileNode(IPXFile iPXDeviceFile)
	{
		setUserObject(iPXDeviceFile);
	}
	
	public boolean getAllowsChildren()
	{
		return isDirectory();
	}
	
	public boolean isLeaf()
	{
		return !isDirectory();
	}
	
    public IPXFile getFile()
    {
        return (IPXFile)getUserObject();
    }
    
    /**
     * Get the all children of this node.
     * Only one cached set of children is kept for the host and one for the device;
     * it is reused if it belongs to this node, otherwise it is fetched fresh.
     */
    public IPXFile[] getAllChildren()
    {
    	int indexOfNode = findNodeIndex(this);
    	// The cache is reused only if this exact node, compared by identity, was the last one
    	// fetched on its side and the listing was not null.
    	if( (indexOfNode != -1) && (null != sFileChildren[indexOfNode]) )
        {
    		return sFileChildren[indexOfNode];
    	}
    	else
        {
    		return getFreshAllChildren();
    	}
    }
    
    /**
     * Find the index of the node in the list of file children
     * @param node
     * @return the array index of the file node
     */
    private int findNodeIndex(FileNode node)
    {
    	int index = -1;
    	
    	if(node.getFile().getDevice() instanceof PXHost)
    	{
    		if(sFileNodeChildrenBelongTo[HOST_INDEX] == node)
    		{
    			index = HOST_INDEX;
    		}
    	}
    	else
    	{
    		if(sFileNodeChildrenBelongTo[DEVICE_INDEX] == node)
    		{
    			index = DEVICE_INDEX;
    		}
    	}
    	
    	return index;
    }
    
    /**
     * Fresh get the all children of this node.
     */
    public synchronized IPXFile[] getFreshAllChildren()
    {
        ProgressStatus progressStatus = new ProgressStatus();
        int indexToUse = (getFile().getDevice() instanceof PXHost) ? HOST_INDEX : DEVICE_INDEX;

    	// The cache is cleared before the fetch, so if the listing throws, no stale listing is
    	// left marked as current.
    	sFileChildren[indexToUse] = null;
    	sFileChildren[indexToUse] = PXConnectApp.getInstance().dirListing(getFile(), progressStatus);
    	if (progressStatus.errorOccured())
    	{
            IUserInfoAndPrompt userInfo = PXConnectApp.getInstance().getUserInfoAndPrompt();

            // A device that does not respond gets no pop-up, since that state is shown elsewhere.
            // Other errors use the error string as a resource key.
            if (userInfo != null
                    && !"Error.DeviceNotResponse".equals(progressStatus.getError()))
            {
                userInfo.displayError(
                    ResourceManagement.getRes().getString(
                        progressStatus.getError()));
            }
        }
        // The node records ownership of the cache even after an error, so it will reuse whatever
        // listing came back.
        sFileNodeChildrenBelongTo[indexToUse] = this;
    	return sFileChildren[indexToUse];
    }
    
    public boolean isDirectory()
    {
		boolean isDirectory = false;
		
    	IPXFile iPXDeviceFile = getFile();
    	
    	try
        {
    		// A bundle is a folder that is treated as a leaf, and so never gets children in the
    		// tree.
    		isDirectory = (iPXDeviceFile.isFolder() && !iPXDeviceFile.isBundle());
        }
        catch (DeviceException e)
        {
			// Treated as not a directory
		}
    	
    	return(isDirectory);
    }
    
    /**
     * Returns the display name of the file
     * @return the display name
     */
	public String toString()
	{
		IPXFile userObject = (IPXFile)getUserObject();
		return(userObject.getDisplayName());
	}

	/**
	 * Are the contents of this folder explored?
	 * @return
	 */
	public synchronized boolean isExplored()
    {
		return explored;
	}
    
    /**
     * Unexplore this folder, removing all of its child nodes
     */
    public synchronized void unExplore()
    {
        if(explored)
        {
            this.removeAllChildren();
            explored = false;
        }
    }
	
    /**
	 * Explore the contents of this folder - just get the folders though
	 */
	public synchronized void explore()
    {
		// Every call discards the existing child nodes and fetches the folder again, so explore
		// always reloads.
		unExplore();

		if(!isExplored() && (!((IPXFile)getUserObject()).isBundle()) )
		{
			IPXFile[] allChildren = getFreshAllChildren();
            try
            {
                for(int i=0; i < allChildren.length; i++)
                {
                	// Only folders become tree nodes; plain files appear in the file list only.
                	// Bundles are added too, and later show as leaves.
                	if(allChildren[i].isFolder())
                    {
                		add(new FileNode(allChildren[i]));
                	}
                }

                explored = true;
            }
            catch (DeviceException e)
            {
                explored = false;
            }
        }
    }
    
    public synchronized String getHierarchy()
    {
		String rootName = "";

    	// The path is the display names from the root down joined with "/". For example, a root
    	// "Host" with a child "Docs" gives "Host/Docs", and a root "/" with a child "tmp" gives "/tmp".
    	TreeNode[] path = getPath();
    	for(int i=0; i < path.length; i++)
    	{
			if(i != 0 && !rootName.endsWith(HIERARCHY_SEPARATOR)) 
				rootName += HIERARCHY_SEPARATOR;
			FileNode fileNode = (FileNode)path[i];
			rootName = rootName.concat(fileNode.getFile().getDisplayName());
		}
		
		return(rootName);
	}
}
