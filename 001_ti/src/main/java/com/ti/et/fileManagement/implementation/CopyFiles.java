package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.IWebFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Copies or moves a selection of files and folders to a destination folder, converting files where
 * the destination device needs it. Every entry point reports problems through the progress
 * observer rather than by throwing.
 */
public class CopyFiles {
	static final Logger LOGGER = Logger.getLogger(CopyFiles.class.getName());

	// Results of doConversion()
	private static final int CONVERSION_SUCCESS = 0; // Default
	private static final int CONVERSION_HOST_FILE_MISSING = 1; // Conversion failed since host file is missing

	private static final int CONVERSION_NO_CONVERTER = 2; //  No converter available to convert file
	private static final int CONVERSION_FAILED = 3; // Conversion problem
	private static final int CONVERSION_NO_CONVERSION_FRAMEWORK = 4; // File Conversion framework not available

	// Results of checkFileArray()
	static final int ErrorItemsHaveDifferentIDevices = -1;
	static final int AllItemsShareSameParentFolder = 0;
	static final int ItemsHaveDifferentParentFolders = 1;

	public static void copyFiles(IFile[] fileArray, IFile destination, IProgressObserver obs, IResourceManagement resmgr,
			IFileConversion conversionFramework) {
		// A null conversionFramework is not rejected here; it is only dereferenced once a file
		// actually needs conversion.
		if (null == destination || null == fileArray || null == obs || null == resmgr) {
			LOGGER.severe("NULL args passed in or empty file array");
			return;
		}
		// Only the first item is tested against the destination, since the items are later
		// required to share one device.
		if (fileArray.length == 0 || badSrcDestRelationship(fileArray[0], destination)) {
			obs.reportError(fileArray.length > 0 ? fileArray[0] : null, new Status("Error.BadSendDestination"));
			LOGGER.severe("Empty fileArray or destination is a child of source");
			return;
		}
		// Items from different devices are refused outright. Items from several parent folders are
		// copied one at a time, so each recursive call sees a single parent and a single relative
		// root.
		switch(checkFileArray(fileArray)){
		case ErrorItemsHaveDifferentIDevices:
			LOGGER.severe("Items in fileArray are from different IDevice(s)");
			return;
		case ItemsHaveDifferentParentFolders:
			LOGGER.info("Calling copyFiles recursively since items have different parent folders");

			int ict = 0;
			try {
				// The expanded count sizes the shared progress adapter. If expansion fails, the
				// count stays 0, the error is reported, and the copy still goes ahead.
				ict = FileManagementUtils.expandFoldersInFileArray(fileArray).size();
			} catch (FileManagementException e) {
				obs.reportError(null, e.getStatus());
			}
			// The adapter wraps the caller's observer so that every single-item call advances one
			// overall count.
			ProgressAdapterForRecursion pafr = new ProgressAdapterForRecursion(ict, obs);
			for(int i = 0 ; i < fileArray.length ; i++ )
			{
				IFile []tempArray = new IFile[1];
				tempArray[0] = fileArray[i];
				copyFiles(tempArray, destination, pafr, resmgr, conversionFramework);
			}
			return;
			//default is: AllItemsShareSameParentFolder (== 0)
		default:
			break;
		}

		boolean unsupportedSkipped = false;
		boolean cgFailed = false;
		int destIsSrcParent = 0;
		HashMap folderMap = new HashMap();
		boolean overwrite = false;

		IFile[] expandedFiles;
		try
		{
			Vector expandedVector = FileManagementUtils.expandFoldersInFileArray(fileArray);
			expandedFiles = (IFile[]) expandedVector.toArray(new IFile[expandedVector.size()]);
			/*
			 * If the destination is the parent folder of the source, there is no
			 * need to confirm overwrites.
			 */
			if(srcParentEqualsDest(fileArray[0], destination))
			{
				// When copying into the source's own parent folder, the confirm prompt is skipped,
				// because every item would otherwise collide with itself.
				destIsSrcParent = 1;
			}
			String currentDestinationFolderPath = null;
			IFile destFile = destination; // Holds original destination folder before determineCurrentDestFolder()
			IFile first = expandedFiles[0];
			int total = expandedFiles.length;

			// This check runs before any file is written, so a hierarchy violation aborts the
			// whole copy with nothing copied.
			compatibilityCheck(expandedFiles, destination); // Will throw exception if there is an incompatible file

			int i;
			// After the loop, i is read to tell a full run from one cut short by cancel, a missing
			// host file or a user abort.
			for(i = 0 ; i < total && !obs.hasBeenCanceled() ; i++)
			{
				IFile source = expandedFiles[i];
				// Define the destination folder based on source file selections.
				if (currentDestinationFolderPath == null) { // Set to first file's parent path
					currentDestinationFolderPath = first.getParentPath();
				}
				// The destination is rebuilt for each item from its path relative to the first
				// item's parent. For example, a first parent of /a and an item under /a/b/c gives
				// the destination folder destFile/b/c.
				destination = determineCurrentDestFolder(currentDestinationFolderPath, source, destFile,
						resmgr.lookupMessage("NameOfDocumentsFolder"));
				// Is this path a replacement path? Some paths need to be changed to be unique,
				// because there is more than one source folder, whose children (files and/or folders)
				// match.
				String destPath = null;
				// Folders copied under a unique "copy" name are stored in folderMap. Any
				// destination starting with the original path is rewritten so its children land
				// inside the renamed folder.
				Iterator iter = folderMap.keySet().iterator();
				String destStr = destination.getFullPath();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					int ix = destStr.indexOf(key);
					if (ix == 0) {
						destPath = (String) folderMap.get(key) + destStr.substring(key.length());
						break;
					}
				}
				if (null != destPath) {
					destination = destination.getDevice().getFile(destPath);
				}
				// The source may be replaced by its converted version, so it is passed in a holder.
				IFileHolder sHolder = new IFileHolder(source);
				// The holder may come back holding a converted temp file; from here on, source
				// refers to that converted file.
				int convFlag = doConversion(conversionFramework, sHolder, destination, obs);
				// Get the host version of the source file being converted to device, if necessary
				source = sHolder.ifile;
				// A missing host file ends the whole loop, not just this item. i stays below
				// total, so the final summary message is suppressed.
				if (convFlag == CONVERSION_HOST_FILE_MISSING) {
					// The host file to convert no longer exists; stop copying.
					break;
				} else if (convFlag == CONVERSION_NO_CONVERTER) {
					// A message will be posted regarding whether unsupported types were skipped.
					unsupportedSkipped = true;
					continue;
				}
				obs.setCurrentFile(source);
				obs.setOverallCompletionCount(i, total);
				// potentialDup is where source would land, and may not exist yet.
				IFile potentialDup = destination.getDevice().getFile(destination.getFullPath(), source.getName());
				boolean duplicate = potentialDup.doesExist();
				/*
				 * If source is a folder, make sure it will not be called
				 * recursively.
				 */
				if(source.isFolder())
				{
					// This compares against the original destination, not the rewritten per-item
					// one. A folder copied into its own parent gets a unique name instead of
					// merging into itself.
					if(srcParentEqualsDest(source, destFile))
					{
						// mkUniqueCopyFolder returns null after 998 taken names, and this line
						// dereferences the result without a check.
						IFile uniqueFolder = mkUniqueCopyFolder(resmgr.lookupMessage("DuplicateFileName.Prefix1"), resmgr.lookupMessage("DuplicateFileName.Prefix2"), potentialDup);
						uniqueFolder.mkDir();
						folderMap.put(potentialDup.getFullPath(), uniqueFolder.getFullPath());
					} 
					else if (!duplicate) {
						potentialDup.mkDir();
					}
				} 
				else if (duplicate && source.isFile() && potentialDup.isFolder() && !(source instanceof IWebFile)) {
						obs.reportError(source, new Status("Error.RenameAlreadyExists"));
						continue; 
				} 
				else {

					/*
					 * Ask before overwriting an existing file, then copy.
					 */
					int response = 0;
					// The confirm responses are: 0 skips this item, 2 overwrites this and all
					// later items without asking, and 3 stops the loop. Any other value overwrites
					// just this item.
					if(duplicate && !overwrite && destIsSrcParent == 0) { 
						response = obs.confirm(source);
						if(response == 0) 
							continue;
						else if(response == 2)
							overwrite = true;
						else if(response == 3){
							break;
						}
					}							
					// CONVERSION_FAILED falls through both branches below, so the file is neither
					// copied nor flagged. Its error was already reported inside doConversion.
					if (convFlag == CONVERSION_SUCCESS) {
						/*
						 * Between two different non-host devices, copy the data to a temp file
						 * on the host first and then transfer it to the destination device.
						 */
						if(source.getDevice().getDeviceType() != 1 && destination.getDevice().getDeviceType() != 1 && !source.getDevice().equals(destination.getDevice()))
						{
							IProgressObserver source2tempTransferObs = new ProgressAdapterForSplitProgress(obs, 0, 50);
							IProgressObserver temp2destTransferObs = new ProgressAdapterForSplitProgress(obs, 50, 100);							

							//copy to temp file
							IFile tmpFile = HostDevice.getInstance().getFile(HostFile.createTempFolder().getFullPath(), source.getName());
							source.copyTo(tmpFile, source2tempTransferObs);
							//xfer to the device
							tmpFile.copyTo(destination, temp2destTransferObs);
						}
						else			
							source.copyTo(destination, obs);
					} 
					else if (convFlag == CONVERSION_NO_CONVERSION_FRAMEWORK) {
						// If the conversion framework is not available, then there are no converters either.
						cgFailed = true;
					}
				}
			}
			String dlgmsg = null;
			// The summary message is only posted when every item was visited.
			if (i >= total) {
				dlgmsg = getLastInfoMessage(cgFailed, unsupportedSkipped);
				if (null != dlgmsg) {
					obs.reportError(null, new Status(dlgmsg));
				}
			}
			return;
		}
		catch(FileManagementException fme)
		{
			obs.reportError(null, fme.getStatus());
		}
	}	

	/*
	 * Copies a single source file to a destination file.
	 * Like copyFiles(), but the source must be a file, not a folder.
	 * 
	 * @param fileArray the source file
	 * @param destFile the destination file
	 * @param obs a progress observer
	 */
	public static void saveSingleFileToFile(IFile fileArray, IFile destFile, IProgressObserver obs)
	{
		try
		{
			// The destination must already be a file, so a nonexistent destFile returns here
			// silently if isFile() is false for it.
			if(null == destFile || null == fileArray || null == obs || fileArray.isFolder() || !destFile.isFile())
			{
				LOGGER.severe("NULL args passed in or file is a folder or destFile is a folder");
				return;
			}

			obs.setCurrentFile(fileArray);
			obs.setOverallCompletionCount(0, 1);		

			if(destFile.doesExist())
			{
				int confirm = obs.confirm(fileArray);

				// Both "no" and "cancel" return without copying. Any other response overwrites.
				if(confirm == 0)
					return; //user does not want to overwrite	
				else if(confirm == 3)
					return; //user has canceled
			}
			fileArray.copyTo(destFile, obs);
			return;
		}
		catch(FileManagementException fme)
		{
			obs.reportError(fileArray, fme.getStatus());
		}
	}

	/**
	 * Method used to determine if a conversion is necessary and performing conversion
	 * @param conversionFramework The file conversion framework that will do the actual conversion
	 * @param icolSrc Holder of the source file; receives the converted file if a conversion occurred
	 * @param destination The destination file
	 * @param obs progress operation interface
	 * @return one of the CONVERSION_* result codes
	 */
	private static int doConversion(IFileConversion conversionFramework, IFileHolder icolSrc, 
			IFile destination, IProgressObserver obs) throws FileManagementException
			{
		// Only non-document files written to a device need conversion
		IFile icol = icolSrc.ifile;
		// Conversion applies only when the destination device type is 3. Folders, web files and
		// files already in a document type pass through unchanged as CONVERSION_SUCCESS.
		if(destination.getDevice().getDeviceType() != 3 || icol.isFolder() ||
				icol instanceof IWebFile || SupportedFileTypes.isDocumentFileType(icol.getName()))
		{
			return CONVERSION_SUCCESS;
		}


		if(conversionFramework.isFileConversionAPIAvailable() == false)
		{
			LOGGER.log(Level.SEVERE, "File conversion framework unavailable");		
			return CONVERSION_NO_CONVERSION_FRAMEWORK;
		}
		// The framework check comes first, so a missing framework masks the per-file converter
		// check.
		if(icol.isConvertibleToSupported() == false)
		{
			LOGGER.log(Level.SEVERE, "No converter for file " + icol.getName());
			return CONVERSION_NO_CONVERTER;
		}
		try
		{
			if ( icol.doesExist() ) {
				IFile temp = icol.convertToTempFile(SupportedFileTypes.docExt);
				// On success, the caller copies the temp file instead of the original.
				icolSrc.ifile = temp;
			} else {
				// Can't convert what doesn't exist.
				obs.reportError(icol, new Status("Error.DeviceFileXfer.HostIOFailed"));
				return CONVERSION_HOST_FILE_MISSING;
			}
		}
		catch(FileManagementException fme)
		{
			LOGGER.log(Level.SEVERE, fme.getMessage(),fme);
			obs.reportError(icol, new Status("Error.FileConversionFailed"));
			return CONVERSION_FAILED;
		}
		return CONVERSION_SUCCESS;
			}

	/**
	 * A missing framework takes priority over skipped unsupported files, so at most one message is
	 * returned.
	 */
	private static String getLastInfoMessage(boolean cgFailed, boolean unsupportedSkipped) {
		String dlgmsg = null;
		if (cgFailed) {
			dlgmsg = "Error.NoFileConversionFramework";
		} else if (unsupportedSkipped) {
			dlgmsg = "SendFile.UnsupportedFilesSkipped.Message";
		}
		return dlgmsg;
	}

	/** 
	 * Checks to see if the given source and destination has a bad relationship.
	 * @param source the source file
	 * @param destination the destination file
	 * @return true if the destination is a child of the source
	 */
	protected static boolean badSrcDestRelationship(IFile source, IFile destination)
	{
		try
		{
			// The device comparison uses reference identity, and the path test is a prefix test
			// that ends at a separator, so a source /ab and a destination /abc/x are no bad
			// relationship.
			if(	destination != null &&
					source != null &&
					source.getDevice() == destination.getDevice() && 
					source.isFolder() && 
					SendProcessing.isSameOrInside(destination.getFullPath(), source.getFullPath()))
			{
				return true;
			}
		}
		catch(FileManagementException e)
		{
			return false;
		}
		return false;
	}

	/**
	 * Returns true when destination is exactly source's parent folder on an equal device.
	 */
	protected static boolean srcParentEqualsDest(IFile source, IFile destination)
	{
		if (source == null || destination == null)
			return false;
		if (source.getParentPath().equals(destination.getFullPath())
				&& source.getDevice().equals(destination.getDevice())) 
		{
			return true;
		}
		return false;
	}

	/**
	 * Check if the file can be stored in the destination. If the destination 
	 * cannot support the depth of the folder hierarchy an exception will be thrown.
	 * @param files the files to be checked
	 * @param destination the device to store the files in
	 */
	protected static void compatibilityCheck(IFile[] files, IFile destination) throws FileManagementException
	{
		// Only devices are checked.
		if(destination.getDevice().getDeviceType() != 3)
			return;

		if(!destination.getDevice().getCapabilities().isNestedFoldersSupported())
		{
			LOGGER.log(Level.INFO, "Nested folders are not supported");
			Vector expandedVector = FileManagementUtils.expandFoldersInFileArray(files);
			IFile[] expandFileArray = (IFile[])expandedVector.toArray(new IFile[expandedVector.size()]);
			if(hierarchyRuleViolated(expandFileArray, destination))
				throw new FileManagementException(new Status("Error.DeviceVersionHierarchyRule"));				
		}
	}

	/**
	 * Helper method to see if the hierarchy rule is violated: A file or folder cannot be child of folder 
	 * if its deepest descendent (file or empty folder) will change the depth of the existing folder 
	 * hierarchy on the destination device.
	 * @param files files to check
	 * @param destination device that manages final file storage
	 * @return a boolean indicating whether the rule is violated
	 */
	protected static boolean hierarchyRuleViolated(IFile[] files, IFile destination) throws FileManagementException
	{
		if( files == null || files.length < 1 || destination.getDevice().getDeviceType() != 3 )
			return false; // Rule applies to specified device only

		IFile folder = destination; // iFile container
		IFile root = folder.getDevice().getRoot();
		int fileHeight = 0;
		int folderHierarchyHeight = 0;
		boolean destIsRoot = false;
		boolean violated = false;

		IFile sampleFile = files[0]; // heights are measured relative to the first file's parent folder
		// Depths are measured relative to the first file's parent. The check assumes every file
		// shares that parent, which copyFiles guarantees before calling.
		int srcHierHeight = sampleFile.getDevice().getFile(sampleFile.getParentPath()).getHierarchy().length;
		destIsRoot = root == destination;
		// make comparisons relative to nested source folder hierarchy
		int allowedHeight = destIsRoot ? 1 : 0;
		IFile dir = null;

		for (int i = 0 ; i < files.length && !violated ; i++) {
			fileHeight = files[i].isFolder() ? 0 : 1;
			dir = files[i];
			folderHierarchyHeight = dir.getHierarchy().length;
			// Check if candidate directory hierarchy depth (plus file if destination is root)
			// invalidates parent folder hierarchy depth
			if ( (folderHierarchyHeight - srcHierHeight) > allowedHeight + fileHeight) {
				violated = true;
			}
		}
		return violated;
	}

	/**
	 * Set the new name of the folder being copied or moved to a destination
	 * that contains a folder with the same name.
	 * @return the new folder, or null if no free name was found
	 */
	protected static IFile mkUniqueCopyFolder(String prefix1, String prefix2, IFile fromfolder) throws FileManagementException
	{
		IFile newfolder;
		IDevice destDevice = fromfolder.getDevice();
		// Host folders take their display name as the base name; other devices use the raw name.
		String fromfname = fromfolder.getClass() == HostFile.class ? fromfolder.getDisplayName() : fromfolder.getName();		
		int count = 1;
		newfolder = null;
		// Candidate names run "P1 P2 name", then "P1 (2) P2 name" up to "(998)". null is returned
		// when all of them exist.
		while (newfolder == null && count < 999) {
			if (count == 1) {
				newfolder = destDevice.getFile(fromfolder.getParentPath(), 
						prefix1 + " " + 
						prefix2 + " " + 
						fromfname);
			} 
			else {
				newfolder = destDevice.getFile(fromfolder.getParentPath(), 
						prefix1 + " (" + 
						count + ") " + 
						prefix2 + " " + 
						fromfname);
			}
			if (newfolder.doesExist()) {
				count++;
				newfolder = null;
			}
		}
		return newfolder;
	}
		
	/**
	 * Determines the destination path for files being copied.
	 * The path is dependent upon the source and destination file folder structures.
	 * Upon return, the supplied destination folder may not exist.
	 * @param selFolderPath the top level source folder
	 * @param currItem the child to be copied
	 * @param topDestinationFolder the destination folder associated with the top-level source folder
	 * @param documentsFolderName the host folder used for files copied from a device root
	 * @return the destination folder for currItem, or null if topDestinationFolder is null
	 */
	protected static IFile determineCurrentDestFolder(String selFolderPath, IFile currItem, 
			IFile topDestinationFolder, String documentsFolderName) {

		String currentDestinationFolderPath;
		if (null == topDestinationFolder) {
			return null;
		}
		String parentPath = currItem.getParentPath();
		if (currItem instanceof HostFile) {
			// Convert paths to canonical for host files, since symbolic paths do not
			// compare as "starts with".
			try {
				// If canonicalization fails, the original paths are kept as they were.
				selFolderPath = new File(selFolderPath).getCanonicalPath();
				parentPath = new File(parentPath).getCanonicalPath();
			} catch (Exception e) {
				// keep the original paths
			}
		}
		int len = selFolderPath.length();
		// This assumes parentPath starts with selFolderPath. If parentPath is shorter, substring
		// throws StringIndexOutOfBoundsException.
		currentDestinationFolderPath = parentPath.substring(len);
		String sep = currItem.getDevice().getSeparator();
		if(currentDestinationFolderPath.startsWith(sep))
		{
			currentDestinationFolderPath = currentDestinationFolderPath.substring(1);
		}
		// If source device is a target and the source path is the root,
		// then destination directory is set to a special "Documents" folder on the host
		// so as not to collide with System folders in the destination path
		if (currItem.getDevice().getDeviceType() == 3 && 
				selFolderPath.equals("") && 
				topDestinationFolder.getDevice().getDeviceType() == 1) {
			currentDestinationFolderPath = documentsFolderName + System.getProperty("file.separator") + currentDestinationFolderPath;
		}
		return topDestinationFolder.getDevice().getFile(topDestinationFolder.getFullPath(), currentDestinationFolderPath);
	}
	
	/*
	 *  helper method to determine if all items are from one parent folder
	 *  and if all items come from one device.
	 *  
	 *  @param fileArray The file array to be tested
	 *  @return AllItemsShareSameParentFolder (expected default return) 
	 *  all items are from the same parent folder
	 *  and the device is always the same
	 *  @return ItemsHaveDifferentParentFolders
	 *  the array items do not share the same parent
	 *  but the array items share the same device.
	 *  @return ErrorItemsHaveDifferentIDevices
	 *  the array items belongs to different devices.
	 *  
	 */
	
	protected static int checkFileArray(IFile[] fileArray){

		// Checking stops at the first device mismatch. A parent-folder mismatch is remembered, but
		// the loop keeps scanning for a device mismatch, which takes precedence.
		int returnVal = AllItemsShareSameParentFolder; //0 means no error

		String FileParentFolderTemp = null;
		IDevice deviceTemp = null;

		IFile result = null;
		// An empty array returns AllItemsShareSameParentFolder.
		for(int i =0; i < fileArray.length; i++){
			result = fileArray[i];
			if(deviceTemp == null){
				deviceTemp = result.getDevice();
				FileParentFolderTemp = result.getParentPath();
			}
			else{
				if(!result.getDevice().equals(deviceTemp)){
					returnVal = ErrorItemsHaveDifferentIDevices;
					break;
				}
				//now check that the files happen to have the same parent folder
				else if(!result.getParentPath().equals(FileParentFolderTemp)){
					returnVal = ItemsHaveDifferentParentFolders;
				}
			}

		}

		return returnVal;
	}
}
