package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.NavFileSystemView;

import java.io.File;

// This class is singleton
public class PXHost implements IPXDevice
{    
    /**
     * Created lazily and not synchronized, so the first calls are expected from one thread.
     */
    private static PXHost sInstance = null;
    
    private IPXFile  mRoot = null;
    
    private PXHost() {}
    
    /**
     * What's the path separator?
     */
    public String getSeparator()
    {
        return File.separator;
    }
    
    
    /**
     * Make a full path from current path given.
     * @param fullPath Simple file/folder name.
     */
    public String makeFullPath(String base, String fullPath)
    {
        // Avoids a doubled separator when the base already ends with one, e.g. "C:\" + "a" gives
        // "C:\a".
        if (base.endsWith(File.separator))
            return base + fullPath;
        
        return base + File.separator + fullPath;
    }
    
    /**
     * Global reference for host.
     */
    public static PXHost getInstance()
    {
        if (null == sInstance)
            sInstance = new PXHost();
    
        return sInstance;
    }
    
    public IPXFile getRoot()
    {
        // Resolved once and cached. On Mac the root is the Desktop; elsewhere it is the first root
        // from the file system view.
        if (null == mRoot) 
        {
            if (PlatformManagement.isMac()) // Back to desktop on Mac, not Documents
                mRoot = new PXHostFile(System.getProperty("user.home") + "/Desktop");
            else
               mRoot = new PXHostFile( new NavFileSystemView().getRoots()[0] );
        }
        
        return mRoot;
    }
    
    /**
     * Human-meaningful description of device "type"
     * @return An arbitrary string.
     */
    public String getTypeName()
    {
        return "Host";
    }
    
    public IPXFile getFile(String fullPath)
    {
        return new PXHostFile(fullPath);
    }

    public IPXFile getFile(String path, String file)
    {
        return new PXHostFile(makeFullPath(path, file));
    }

    public void setNonResponsive() {
        // Stubbed out - host always should be responsive, whereas devices likely should track responsiveness.
    }
    public boolean isNonResponsive() { return false; }
    
    public IPXFile getTempFolder() {
        // Returns a new PXHostFile on every call; PXFile's static initializer depends on this.
        File tempDir = PlatformManagement.getTempFolder();
        return new PXHostFile(tempDir);
    }

    public Version getOSVersion() { 
		return null;
	}

	public boolean isNestedFoldersSupported() {
		return true;
	}
	
	public void identify(boolean bid) { }
	
	public String getDeviceNickname() {
		return null;
	}
	
	public void setDeviceNickname(String nickName) {	}

	public boolean isRecycleBinAvailable() {
		// send2RecycleBin has the Windows and Mac OS X recycle bins only.
		return PlatformManagement.isMac() || System.getProperty("os.name").startsWith("Windows");
	}
	
	public boolean isCXCDevice() {
	    return false;
	}
	public boolean isCXCCASDevice() {
        return false;
    }
	public boolean isCXCNonCASDevice() {
        return false;
    }
}
