package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class FileProcessingUtils {

    /**
     * Returns every entry in the array followed by its expansion: folders are walked recursively,
     * lesson bundles are not walked as folders but their bundle file list is appended as host
     * files. The order is depth-first, each parent before its contents.
     */
    public static Vector<IPXFile> expandFoldersInFileArray(IPXFile[] files) throws DeviceException
    {
        Vector<IPXFile> returnVector = new Vector<IPXFile>(files.length);
        for (int i = 0; i < files.length; i++) {
        	returnVector.add(files[i]);
        	// A bundle can also report itself as a folder, so this check must come before the
        	// folder branch to keep bundles from being expanded twice.
        	boolean isLessonBundle = LessonBundleAPI.isLessonBundle(files[i]);
            if(files[i].isFolder() && !isLessonBundle)
            {
                returnVector.addAll(expandFoldersInFileArray(files[i].listAllFiles()));
            }
            else if(isLessonBundle)
            {
        		List<File> bundleFileList = Arrays.asList(LessonBundleAPI.getBundleFileList(files[i]));
        		for(File bundleFile: bundleFileList)
        			returnVector.add(new PXHostFile(bundleFile.getAbsolutePath()));
        	}
        }
        return returnVector;
    }
	
	/**
	 * @param dest - the destination folder; the returned folder is resolved on its device.
	 */
	public static IPXFile determineCurrentDestFolder(String fullSourcePath, IPXFile file, IPXFile dest) {
		
		if(null == dest)
			return null;

        // Assumes the file's parent path starts with fullSourcePath; the remainder is the
        // subfolder path to recreate under dest. For example, a source of "/a" and a parent of
        // "/a/b/c" gives "/b/c", then "b/c".
        String extraDirs = file.getParentPath().substring(fullSourcePath.length());
        if (extraDirs.startsWith(file.getDevice().getSeparator())) {
        	extraDirs = extraDirs.substring(1);
        }
        
        // An empty source path means the copy starts at the device root.
        if (file instanceof PXFile && fullSourcePath.equals("") && dest instanceof PXHostFile) {
        	// Copying an item from the PXFiles root into the root of the host filesystem.
        	// On the host, we should create a new folder using the system directory name for the
        	// "Documents" folder in the users home folder.
        	extraDirs = ResourceManagement.getRes().getString("NameOfDocumentsFolder") + System.getProperty("file.separator") + extraDirs;
        }
        
        return dest.getDevice().getFile(dest.getFullPath(), extraDirs);
	}
	
	
    /**
     * Folders and bundles stay in the expanded list alongside their contents, so their own
     * getSize() values are added too.
     */
    public static long CalcTotalSizeOfDocuments(IPXFile[] files) throws DeviceException
    {
        long returnVal = 0;
        Vector<IPXFile> filesAndDirs = expandFoldersInFileArray(files); 
        for(int i = 0; i < filesAndDirs.size(); i++)
        {
            returnVal += filesAndDirs.elementAt(i).getSize();
        }
        return returnVal;
    }
	
}
