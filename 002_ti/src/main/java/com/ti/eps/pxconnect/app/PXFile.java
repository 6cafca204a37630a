package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.FileAttributes;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.NavFileSystemView;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.navnetcommproxy.FileAttributesProxy;
import com.ti.et.navnetcommproxy.MockNavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * A file or folder on a device, addressed by its full path; equality, sorting and parent lookup
 * all work from that path. Attributes are fetched lazily and cached in mAttrs.
 */
public class PXFile implements IPXFile 
{
    
    private String          mFullPath = "";
    private IPXDevice       mDevice = null;
    private FileAttributes  mAttrs = null;
    
    // Stuff to get nice icons
    
    static NavFileSystemView fileSystemView    = new NavFileSystemView();
    static JFileChooser      fileChooser       = new JFileChooser();
    static Icon              folderIcon        = NavFileSystemView.getDefaultDirectoryIcon();
    static String            folderDescription = "Folder";
    static Icon              fileIcon          = NavFileSystemView.getDefaultFileIcon();
    static String            fileDescription   = "File";
    private boolean          mIsConverted     = false;

   // Look up what icons are used for folders and files.
    static 
    {
        // Runs once, when the class is loaded, and reaches PXHost and the host temp folder at that
        // point. If the temp file can't be created, the default file icon and the "File"
        // description stay in place.
        File folder = new File(PXHost.getInstance().getTempFolder().getFullPath());
        folderIcon          = FileSystemView.getFileSystemView().getSystemIcon(folder);
        folderDescription   = fileSystemView.getSystemTypeDescription(folder);
        File file = null;
        try { file = File.createTempFile("PXC", SupportedFileTypes.docExt); } catch (IOException e) {}
        if (null != file) {
            fileIcon          = UIUtilities.createImageIcon(ResourceManagement.getString("DocumentFileType.Icon"));
            fileDescription   = fileSystemView.getSystemTypeDescription(file);
            file.deleteOnExit();
        }
    }
    
   // This is an object to call if you are starting an open document process
    private File             mFileObject       = null;
    
    
   // These are used to synchronize file opening to see if it succeeded
    volatile boolean resultCode;
    /**
     * Set by the callbacks that open() passes to SendProcessing, so they may be written from
     * another thread; volatile makes the writes visible to readers.
     */
    volatile boolean cleanupCalled;

    
    /**
     * @brief This method is used for testing only.  It can be called to
     * set a MockNavNetCommProxy as the implementation to use, instead of 
     * using the real/live NetserviceAPI via PXConnectApp.
     * 
     * @param connectionInstance The object to perform interactions with.
     */
    public static void setCommProxyOverride(NavNetCommProxy connectionInstance)
    {
        // Every PXFile reads this through getCommProxy(). Passing null goes back to the
        // application's proxy.
        connectivityAPIOverride = connectionInstance;
    }
    
    /**
     * Creates a file object for the given path on the device.
     */
    public PXFile(IPXDevice device, String fullPath)
    {
        mDevice = device;
        
        // Drops one trailing separator so "a/b/" and "a/b" compare equal, but a path that is only
        // the separator is kept, so the root path never becomes empty.
        if (fullPath.equals(mDevice.getSeparator()))
            mFullPath = fullPath;
        else if (fullPath.endsWith(mDevice.getSeparator()))
            mFullPath = fullPath.substring(0, fullPath.length()-1);
        else
            mFullPath = fullPath;
        
        // Built from the path as passed in, before trimming and before any bundle rewrite, so it
        // can differ from mFullPath.
        mFileObject  = new File(fullPath);
        
        if (LessonBundleAPI.isLessonBundle(mFullPath)) {
            mFullPath = LessonBundleAPI.makeBundleAFolder(mFullPath);
            
        }
        
    }
    
    /**
     * Does this file exist?
     */
    public boolean doesExist()
        throws DeviceException
    {
        // Clears the cache so existence is checked against the device, not against attributes
        // fetched earlier.
        mAttrs = null;
        
        try {
            return (null != getAttrs());
        } catch (DeviceException e) {
            // A not-found error means "doesn't exist". Any other error is thrown again as a new
            // DeviceException that keeps only the message.
            if (e.getMessage().equals("Error.DeviceFileNotFound"))
                return false;
            else
                throw new DeviceException( e.getMessage() );
        }
    }
    
    /**
     * What device holds the file?
     */
    public IPXDevice getDevice()
    {
        return mDevice;
    }
    
    
    /**
     * For TI documents, what is the extension?
     * 
     * @return the extension, including '.' or "" if none.
     */
    public String getExtension()
    {
        String ret = "";
        String name = getName();
        
        int index = name.lastIndexOf('.');
        
        // index > 0 means a leading dot, as in ".profile", is not treated as an extension.
        if ((index > 0) && (index < name.length()))
        {
          ret = name.substring(index);
        }        
        
        return ret;
    }
    
    /**
     * Get full path for this file.
     */
    public String getFullPath()
    {
        return mFullPath;
    }
    
    
    
    /**
     * Get simple name for file
     */
    public String getName()
    {
        return getNameOfPath(mFullPath);
    }
    
    
    /**
     * Display name for file
     */
    public String getDisplayName()
    {
        if (mFullPath.equals( getDevice().getRoot().getFullPath()))
            return ResourceManagement.getRes().getString("NameOfDocumentsFolder");
        else
            return getName();
    }
    
    
    /**
     * Name portion of name
     */
    public String getRenameablePortionOfName()
    {
        String disp = getDisplayName();
        if (null != mAttrs && mAttrs.isFolder()) 
            return disp;
        
        // Keeps a leading dot and drops only the last extension, so "a.b.tns" gives "a.b". Folders
        // keep their full name, but only when cached attributes say they are folders.
        int lastPeriod = disp.lastIndexOf('.');
        if (lastPeriod > 0) {
           
            disp = disp.substring(0, lastPeriod);
        }
        return disp;
    }
    
    
    /**
     * Name of any given file path
     */
    protected String getNameOfPath(String fullpath)
    {
        int start = fullpath.lastIndexOf(mDevice.getSeparator());
        
        if (start == -1) return fullpath;
        
        return fullpath.substring(start+1);
    }
    
    
    /**
     * Get full path to parent folder of this file, "" if no parent.
     */
    public String getParentPath()
    {
      int start = mFullPath.lastIndexOf(mDevice.getSeparator());
      
      if (start == -1)
          return "";
      
      // For a top-level child such as "/x" the parent is "/", not "". Only the root itself has no
      // parent.
      if (start == 0) {
          // If this is the root, then no parent.
          if (mFullPath.equals(mDevice.getSeparator()))
            return "";
          
          // Otherwise include a separator.
          return mFullPath.substring(0, start+1);
      }
      
      return mFullPath.substring(0, start);
    }
    
    /**
     * Get simple name for parent file
     */
    public String getParentName()
    {
        return getNameOfPath(getParentPath());
    }
    
    
    /**
     * Does this file represent a (non-folder) file.
     * @throws DeviceException 
     */
    
    public boolean isFile()
        throws DeviceException
    {
        return !isFolder();
    }
    
    /**
     * Does this file represent a folder.
     * @throws DeviceException 
     */
    
    public boolean isFolder() 
        throws DeviceException
    {
        // Devices with device code 13 are always treated as folders
        if( getDevice() != null && getDevice() instanceof PXDevice) {
            // A device whose code is 13 always counts as a folder, and no attributes are fetched
            // for it.
            if (((PXDevice) getDevice()).getDeviceInfo() != null
                    && ((PXDevice) getDevice()).getDeviceInfo().getDeviceCode() == 13)
                return true;
        }
        
        return getAttrs().isFolder();    
    }
  
    /**
     * Does this file represent a lesson 
     * bundle.  Needed to accomodate 
     * "logical copy" of bundles
     * where they are treated as a folder but
     * still are bundles.
     */
    public boolean isBundle() {
        return false;
    }
  
    
    // Default behavior is that everything is readable and writable
    
    public boolean isReadable()  { return true; }
    public boolean isWritable()  { return true; }
    
    
    /**
     * If this is a folder, what files/folders are inside it?
     */
    public IPXFile[] nonThreadedListFiles()
        throws DeviceException
    {
        if( getDevice() != null && getDevice() instanceof PXDevice) {
            if (((PXDevice) getDevice()).getDeviceInfo() != null
                    && ((PXDevice) getDevice()).getDeviceInfo().getDeviceCode() == 13)
                return new IPXFile[] {};
        }
        
        // a handheld marked as not responding (restarting after an OS install, or gone) is
        // answered as the link answers a node that does not respond
        if (getDevice().isNonResponsive() )
            throw new DeviceException("Error.DeviceNotResponse");
    
        try
        {
            // Null is returned for a non-folder. An empty array means an empty folder.
            IPXFile[] result = null;
            if (!isFolder())
                return null;
    
            // Read list from netP, and convert to arrays
            Vector<FileAttributes> temp = new Vector<FileAttributes>();
    
            Vector<FileAttributesProxy> fileInfo = getCommProxy().enumDirectory(   ((PXDevice) mDevice).getINodeID(),
                                                                     mFullPath );
            
            for (int i=0; i < fileInfo.size(); i++)
            {
                FileAttributes oneFile = new FileAttributes();
                oneFile.setDate(fileInfo.get(i).getDate());
                oneFile.setIsFolder(fileInfo.get(i).isDirectory());
                try {
                	// The mock proxy supplies names without a terminator. Names from the real
                	// proxy are cut at the first NUL; if there is none, indexOf returns -1 and
                	// substring throws.
                	if( MockNavNetCommProxy.getInstance().equals(getCommProxy())){
                		oneFile.setName( new String(fileInfo.get(i).getNameAsBytes(), "UTF-8") );
                	} else {
	                	String name = new String(fileInfo.get(i).getNameAsBytes(),"UTF-8");
						oneFile.setName(name.substring(0,name.indexOf(0)));
					}
                } catch (UnsupportedEncodingException e) {
                    oneFile.setName("");
                }
                oneFile.setSize(fileInfo.get(i).getSize());
                temp.add(oneFile);
            }
    
            FileAttributes[] files = temp.toArray(new FileAttributes[temp.size()]);
            result = new IPXFile[files.length];
            
            for (int i=0; i < files.length; i++) 
            {
                PXFile pxf = new PXFile(mDevice, mDevice.makeFullPath(mFullPath, files[i].getName()));
                // Sets the attributes before sorting, so compareTo can read isFolder() without a
                // device round trip for each child.
                pxf.mAttrs = files[i];
                result[i] = pxf;
            }
    
            // sorting equires that detailed attributes (folder/rofile) be set
            Arrays.sort(result);
            return result;
        }
        catch (NodeNotResponsiveException e)
        {
            getDevice().setNonResponsive();
            throw new DeviceException("Error.DeviceNotResponse");			
		}        
		catch (NodeCommException e)
		{
		    // If the folder itself is gone, isFolder() queries again and may throw. Otherwise the
		    // not-found error is reported as a missing folder.
		    if (e.getMessage().equals("Error.DeviceFileNotFound") 
		            && isFolder())
		        throw new DeviceException("Error.DeviceFolderNotFound");			
		    
		    throw new DeviceException( e.getMsg() );			
		}
    
    }
    
    
    // listFiles runs nonThreadedListFiles inside a CouldTakeAwhile job
    // for callers from the UI.
    
    
    private static IPXFile[]        currentDirListing = null;
    private static DeviceException  currentDirListingException = null;
    
    public IPXFile[] listFiles()
        throws DeviceException
    {
        
        if( getDevice() != null && getDevice() instanceof PXDevice) {
            if (((PXDevice) getDevice()).getDeviceInfo() != null
                    && ((PXDevice) getDevice()).getDeviceInfo().getDeviceCode() == 13)
                return new IPXFile[] {};
        }
        
        // Locks on the class because the listing result is held in static fields shared by all
        // instances. This assumes job.start() returns only after the runnable has finished.
        synchronized(getClass()){
            currentDirListing = null;
            currentDirListingException = null;
            
            CouldTakeAwhile job = new CouldTakeAwhile(new Runnable() {
                public void run() {
            
                    try {
                        currentDirListing = nonThreadedListFiles();
                    } catch (DeviceException e) {
                        currentDirListingException = e;
                    }
                }
            });
            job.start();
            
            if (currentDirListingException != null)
                throw currentDirListingException;
                
            return currentDirListing;
        }
    }
    
    
    /**
     * Lists the children of this folder together with their attributes.
     * 
     * @return the same result as listFiles()
     * @throws DeviceException
     */   
    public IPXFile[] listAllFiles()
        throws DeviceException        
    {
        // All the data about file attributes is created when the list files
        // query is performed, so actually this method is the same as listFiles
        return this.listFiles();
    }
    
    
    /**
     * Find an unused name inside this folder, built from prefix, middle and suffix.
     * @param prefix A non-empty prefix for the name.
     * @param middle The middle of the name that separates prefix and suffix.
     * @param suffix A suffix for the name.
     * @return File object for an unused path, or null if none was found.
     * @throws DeviceException If the device couldn't be queried.
     */
    protected PXFile mkUniqueCopyFile(String prefix, String middle, String suffix)
        throws DeviceException
    {
        PXFile ret = null;
        
        // Tries at most 998 candidates. The first one has no number, later ones use " (i) ", e.g.
        // "Copy (2) of x.tns". Returns null when all of them exist.
        for (int i=1; (null == ret) && (i<999); i++)
        {
            if (i == 1) 
                ret = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(), prefix+" "+middle+" "+suffix));
            else
                ret = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(), prefix+" ("+i+") "+middle+" "+suffix));
            
            if (ret.doesExist()) 
            {
                ret = null;
                continue;
            }
        }
        
        return ret;
    }
    
    
    
    
    // Copy commands
    
    
    /**
     * Send a file to this file (which should be a folder). IMPLICIT override side effect.
     * @throws DeviceException 
     */
    public void copyFromWithNewName(IPXFile file, String newName, ProgressStatus status)
        throws DeviceException
    {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        
        String fullPath = getDevice().makeFullPath(getFullPath(), newName);
        copy( file, fullPath, status );
    }
    
    /**
     * Send a file to this folder, no rename
     * @throws DeviceException 
     */
    public void copyFrom(IPXFile file, ProgressStatus status)
        throws DeviceException
    {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        
        String fullPath = getDevice().makeFullPath(getFullPath(), file.getName());
        copy( file, fullPath, status );        
    }
    
    
    /**
     * Send file to PXFile object
     */
    private synchronized void copy(IPXFile source, String fullPath, ProgressStatus status)
        throws DeviceException
    {
        NavNetCommProxy connectionInstance = getCommProxy();
        
        // The target must be a folder, or a path that doesn't exist yet. Failures are reported
        // through status, not thrown.
        if (doesExist() && !isFolder())
        {
            status.setError("InternalError.MustCopyToFolder");
        }
        else if (source instanceof PXFile)                      // Handheld to handheld (probably on the same handheld).
        {
            // Copying into the source's own folder would overwrite the source, so a unique
            // duplicate name is used. If no free name is found, newFile is null and this throws.
            if (source.getParentPath().equals(getFullPath())) { // Copy within the same folder:
                                                                // use a unique duplicate name
                PXFile newFile = mkUniqueCopyFile(ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
                                                 ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"),
                                                 source.getName());
                fullPath  = newFile.getFullPath();
            }
            
            try
            {
                connectionInstance.copyFile(((PXDevice) mDevice).getINodeID(), source.getFullPath(), fullPath, status);
            }
            catch (NodeNotResponsiveException e)
            {
                getDevice().setNonResponsive();
                throw new DeviceException("Error.DeviceNotResponse");
            }
            catch (NodeCommException e) 
            {
                throw new DeviceException( e.getMsg() );
            }
        }
        else if (source.isFolder())
        {
            status.setError("InternalError.CantSendFolder");
        }
        else if (source.getDevice() == PXConnectApp.getInstance().hostAsDevice())
        {
            try
            {   
                // Devices without nested folders reject files sent to the root before any transfer
                // starts.
                if( getDevice().getRoot().equals(this) ) {  // root folder of the device
                    if( !getDevice().isNestedFoldersSupported() ) {
                        throw new DeviceFileXferException("Error.DeviceFileInTopFolder");
                    }
                }
                connectionInstance.sendFile(((PXDevice) mDevice).getINodeID(),source.getFullPath(), fullPath, status);
            }
            catch (NodeNotResponsiveException e)
            {
                getDevice().setNonResponsive();
                throw new DeviceException("Error.DeviceNotResponse");
            }
            catch (NodeCommException e) 
            {
                throw new DeviceException( e.getMsg() );
            }				
        }
        else
        {
            status.setError("Error.BadSendDestination");                
        }
    }
    
    
    // Folder creation.
    
    /**
     * Make a folder at this file's path. IMPLICIT side effect.
     * @throws DeviceException 
     */
    public synchronized void mkDir()
        throws DeviceException
    {
        if (getDevice().isNonResponsive()) throw new DeviceNotConnectedException();
        
        NavNetCommProxy connectionInstance = getCommProxy();
        
        try{
            
            connectionInstance.mkDir(((PXDevice) mDevice).getINodeID(), getFullPath());
            
        } catch (NodeNotResponsiveException e) {
            
            getDevice().setNonResponsive();
            throw new DeviceException("Error.DeviceNotResponse");
            
        } catch (NodeCommException e) {
            throw new DeviceException( e.getMsg() );
        
        }

    }
    
    
    /**
     * Create folder inside current, named baseName followed by the first free number
     * @param baseName What to name the folder.
     * @returns IPXFile of folder if created
     * @throws MkDirException If couldn't create folder.
     * @throws DeviceNotConnectedException If not connected to the device.
     * @throws DeviceException 
     */
    public IPXFile mkUniqueChildDir(String baseName)
        throws DeviceException
    {
        if (getDevice().isNonResponsive()) throw new DeviceNotConnectedException();
        
        PXFile ret = null;
        
        // Create a unique filename
        for (int i=1; (null == ret) && (i<999); i++)
        {
          // Numbering starts at 1, e.g. "NSPIRE1". Existence is checked before creating, so
          // another writer could take the name in between.
          ret = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(), baseName+i));
          if (ret.doesExist()) 
          {
              ret = null;
              continue;
          }
        }
        
        if (null == ret) 
          throw new MkDirException();
        
        ret.mkDir();
        
        return ret;
    }
    
    
    /**
     * Delete this file or folder (and everything it contains)
     */
    public void delete()
        throws DeviceException
    {
        hardDelete();
    }
    
    public void hardDelete()
        throws DeviceException
    {
        if (getDevice().isNonResponsive()) throw new DeviceNotConnectedException();
        
        NavNetCommProxy connectionInstance = getCommProxy();
        
        try{
                  
            if (isFile())
                connectionInstance.deleteFileFromNode(((PXDevice)mDevice).getINodeID(), getFullPath());            
            else
            {
                // Deleting the root is refused, and the check comes before any rmDir call.
                if ( equals( getDevice().getRoot() ))
                    throw new DeleteFileException();
                
                connectionInstance.rmDir(((PXDevice)mDevice).getINodeID(), getFullPath());
            }
        } catch (NodeNotResponsiveException e) {
            getDevice().setNonResponsive();
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException e) {
            throw new DeviceException( e.getMsg() );
        }
    }
    
    /**
     * Rename this file or folder.  IMPLICIT side effect
     * @param name the new name, without extension for files
     * @throws DeviceException 
     * @throws DeviceNotConnectedException 
     */
    public void rename(String name)
        throws DeviceException
    {
        String newName = name;
        
        // Returns quietly, with no device access, when the name is only whitespace.
        if (name.trim().length() == 0) return;  // Ignore whitespace only names.

        if (getDevice().isNonResponsive()) throw new DeviceNotConnectedException();

        if( getDevice().getRoot().equals(this) )
            throw new RenameFileException(); 

        NavNetCommProxy connectionInstance = getCommProxy();
        try{
                  
            // Callers pass the name without its extension, so the current extension is put back
            // for files.
            if (isFile())
                newName = newName + getExtension();
            
            String srcPath = getFullPath();
            // Keeps the source path up to and including the last user-data separator.
            // getUserDataPath returns "/" here, so this is the parent folder plus a trailing
            // slash.
            srcPath = srcPath.substring(0, srcPath.lastIndexOf(getUserDataPath( ((PXDevice)mDevice).getINodeID())) + 1);
            String targetPath = srcPath + newName;
            
            if( newName.contains("/") || newName.contains("\\"))
            {
                if( doesExist() )
                    throw new RenameFileException( "Error.RenameBadChars");
                else
                    throw new RenameFileException( "Error.RenameFailed");
            }
            connectionInstance.rename(((PXDevice)mDevice).getINodeID(), getFullPath(), newName, targetPath );
            
            String parentPath = getParentPath();
            if (!parentPath.endsWith(getDevice().getSeparator()))
                parentPath += getDevice().getSeparator();
            
            // The cached path is updated only after the device rename succeeds. mAttrs is kept,
            // since type and size don't change.
            mFullPath = parentPath + newName;
            
        } catch (NodeNotResponsiveException e) {
            getDevice().setNonResponsive();
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException e) {
            throw new DeviceException( e.getMsg() );
        }
    }
    
    
    /**
     * debugging - human readable ID for this file
     */
    public String toString()
    {
        return getDevice().getTypeName() + ":" + getFullPath();
    }
    
    
    public long getSize()
        throws DeviceException
    {
        return getAttrs().getSize();
    }
    
    
    /**
     * Our device-specific hierarchical id, split into pieces
     */
    
    public String[] getHierarchy()
    {
        // An empty path gives a single empty segment. Otherwise the first character is assumed to
        // be the separator. split takes a regex, which is fine for "/".
        if (mFullPath.length() == 0) return new String[] {""};
        
        String clipped = mFullPath.substring(1);  // remove slash at start
        
        return clipped.split(mDevice.getSeparator());
    }
    
    
    // Info about this instance
    private FileAttributes getAttrs()
    throws DeviceException
    {
        // Checking happens before the cache, so a non-responsive device throws even when
        // attributes are cached.
        if (getDevice().isNonResponsive()) throw new DeviceNotConnectedException();
        
        // Special case - our root directory has no name, so can't be queried.
        if ((getFullPath() == null) || (getFullPath().length() == 0))
        {
            mAttrs = new FileAttributes();
        }
        else if (null == mAttrs)
        {
            try {
            	com.ti.eps.navnet.FileAttributes attrs = getCommProxy().getFileAttributes(((PXDevice)mDevice).getINodeID(), getFullPath());
             
            	// Copy the device attributes into our own FileAttributes
            	mAttrs = new FileAttributes();
            	mAttrs.setDate(attrs.getDate());
            	mAttrs.setIsFolder(attrs.isDirectory());
            	mAttrs.setSize(attrs.getSize());
              
            } catch (NodeNotResponsiveException e) {
                getDevice().setNonResponsive();
                throw new DeviceException("Error.DeviceNotResponse");
            } catch (NodeCommException e) {
                // A not-found message is reported as a DeviceException carrying that key, so
                // doesExist() can answer false and other callers get an error, not null.
                throw new DeviceException( e.getMsg() );
            }
        }
        return mAttrs;
    }
    
    
    /**
     * Implement comparable interface, so that we can sort lists
     * When doing a direct comparison of two files, folders always ahead of files
     */
    private static final Collator collator = Collator.getInstance(Locale.getDefault());
    public int compareTo(Object file)
    {
        if (file instanceof IPXFile)
        {
            IPXFile rhs = (IPXFile)file;
            
            String lhsDir = "";
            String rhsDir = "";
            try {
   	            // Prefixes "1" for folders and "2" for files so folders sort first. If the device
   	            // throws, neither side gets a prefix and names are compared alone.
   	            lhsDir = (isFolder() ? "1" : "2") ;     // force order by folder status
   	            rhsDir = (rhs.isFolder() ? "1" : "2");
            } catch (DeviceException e) { }
            
            String lhsStr = lhsDir + getDisplayName();  // force grouping by folder status
            String rhsStr = rhsDir + rhs.getDisplayName();
            
            return collator.compare(lhsStr.toLowerCase(), rhsStr.toLowerCase());
        }
        else 
            return toString().compareTo(file.toString());
    }
    
    
    /**
     * Return an icon for this file
     */
    public Icon getIcon() 
        throws DeviceException
    {
        return (isFolder() ? folderIcon : fileIcon);
    }
    
    /**
     * Return a type description for this file
     */
    public String getTypeString() 
        throws DeviceException
    {
        return (isFolder() ? folderDescription : fileDescription);
    }
    
    /**
     * Return a modification date for this file in milliseconds
     */
    public long getModifiedDate()
        throws DeviceException
    {
           // Device dates are in seconds; multiplying by 1000 gives Java milliseconds, e.g. 1000
           // becomes 1000000.
           return (1000L * getAttrs().getDate());
    }
    
    // currently uses path to determine equality.
    public boolean equals(Object rhs) 
    {
        if ((rhs instanceof PXFile) 
                && ((PXFile)rhs).getFullPath().equals(getFullPath()))
            return true;
        
        return false;
    }
    
    public int hashCode() 
    {
        return getFullPath().hashCode();
    }
    
    
    public IPXFile getParent() 
    {
        return new PXFile(getDevice(), getParentPath());
    }
    
    
    public IPXFile mkUniqueLessonBundle(String baseName)
        throws DeviceException
    {
        return null;
    }
    

    public boolean isDeleteable() 
    {
        boolean ret = true;
        
        // Root cannot be deleted.
        if ( equals(getDevice().getRoot()) )
            ret = false;
        
        return ret;
    }

    public void openTIFile() {
       
        if (SupportedFileTypes.isDocumentFileType(getName())) {

            try {
                                
                OpenProcessing.getInstance().doOpenProcessing(new IPXFile[]{this});
                
                
            } catch (Exception e) {
                
            }

        }
        
    }
    
  
    /**
     * Whether this file was converted.
     */
    public boolean isConverted() {
        return mIsConverted;
    }
    
    /**
     * Conversion stub.  No-op here.
     */
    public IPXFile convert(String suffix) throws DeviceException {
        // no-op for "file" paths
        return this;
    }
    
    
    /**
     * Conversion into the temp folder.  No-op here.
     */
    public IPXFile convertToTempFile(String suffix) throws DeviceException {
        // no-op for "file" paths
        return this;
    }
    
    
    /**
     * Are file conversions possible
     */
    public boolean isConvertibleFromSupported() {
        return false;
    }

    /**
     * Conversion to another format is not supported here.
     */
    public boolean isConvertibleToSupported() {
        return false;
    }
    
    public void setIsConverted(boolean converted) {
        // Always stores false, whatever argument is passed.
        mIsConverted = false;
    }
      
    public synchronized String getUserDataPath(INodeID id)
        throws DeviceException
    {
      return "/";
    }
    
  
    public String getCanonicalPath() {
        return getFullPath();
    }
	
    
    // Opens this file: TI documents through OpenProcessing or a temp copy,
    // other files with the platform's default handler.
	public void open() {
        
		if (SupportedFileTypes.isDocumentFileType(getName())) {
			/*
			 * If the external API was initialized, hand the file to OpenProcessing;
			 * otherwise copy it to a temp folder and open it from there.
			 */
			if(PXConnectExternalAPI.getInstance().wasInitialized() )
				openTIFile();
			else {
				/**
				 * The file is copied into a unique subfolder of the host temp folder
				 * and a new File object is stored within this PXFile object (one per PXFile)
				 */
	            try {
		            IPXFile[] pxFiles = new IPXFile[] { this };
		            // Resets the callback flags before a new send, so results from an earlier open
		            // are not read by mistake.
		            resultCode = false;
		            cleanupCalled = false;
		            
		            IPXFile deviceDestination = com.ti.eps.pxconnect.app.PXHost.getInstance().getTempFolder().mkUniqueChildDir("NSPIRE");
		            
		            // The temp copy keeps the device name inside a fresh "NSPIRE<n>" folder, so
		            // repeated opens don't collide.
		            mFileObject = getTempFile(deviceDestination, this);
		              
		            Runnable whenDone = new Runnable()  {
		                public void run() {
		                	try { 
		                		// Runs after the send finishes. The file is opened only if the
		                		// copy actually landed.
		                		resultCode = true;
		                		// don't open if the temp file doesn't exist
		                		if(mFileObject.exists())
		                			PlatformManagement.open(mFileObject);
		                	} catch (Exception e) {}
		                }
		            };
		            
		            Runnable cleanUp = new Runnable()	{
		            	public void run() {
		            		cleanupCalled = true;
		            	}
		            };
		            
		            SendProcessing.getInstance().doSendProcessing(pxFiles, deviceDestination, null, 
		                    ResourceManagement.getString("OpenFile.Progress.Title"),
		                    whenDone,
		                    cleanUp,
		                    ResourceManagement.getString("OpenFile.Progress.Title"), false, false, true, true);
	                
	            } catch (Exception e) { }		
			}
        } else {
            // For non-document files this opens mFileObject. Unless an earlier open replaced it,
            // that is the File built from the constructor path.
            PlatformManagementFactory.getInstance().open(this.mFileObject);
        }
	}

	private static NavNetCommProxy connectivityAPIOverride = null;
	private static File getTempFile(IPXFile deviceLocation, IPXFile whichFile) {
		String fileName = deviceLocation.getFullPath() + java.io.File.separator + whichFile.getName();
		return new File(fileName);
	}
	
    private static NavNetCommProxy getCommProxy() {
    	// The test override, when set, takes priority over the application proxy for every
    	// instance.
    	if( connectivityAPIOverride == null ) {
    	    return PXConnectApp.getInstance().getCommProxy();
    	}
    	return connectivityAPIOverride;
    }

    public boolean IsSendToHandheld() {
		return false;
	}
    
}
