/*
 * Represents a file or folder on the host computer as an IPXFile by wrapping a java.io.File. The
 * constructor resolves directory shortcuts (.lnk) to their target path. Attributes such as folder
 * flag, size, display name, type text, icon and modified date are computed on first use and cached
 * in fields, with -1 or null meaning "not yet known". Directory listings run as a Runnable handed
 * to CouldTakeAwhile under a class-wide lock, and results pass back through static fields. Copies
 * go through FileCopy between host files, or through the NavNetCommProxy when the source is on a
 * connected PXDevice.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.fileConversion.FileConversionException;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.PinyinCollator;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileCopy;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.eps.util.FileUtility;
import com.ti.eps.util.NavFileSystemView;
import com.ti.eps.util.ShortcutDirectory;
import com.ti.eps.util.ShortcutParser;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;

public class PXHostFile implements IPXFile {

	/**
	 * Matched against the lowercased file name in determineIfFolderIsBundle, and only folders can
	 * count as bundles.
	 */
	public static String BUNDLE_EXTENSION = LessonBundleAPI.LESSON_BUNDLE_EXT;
	/**
	 * Used by isPublisher, the listing filter and getIcon, always against the lowercased name or
	 * ignoring case.
	 */
	public static String PUBLISHER_EXTENSION = ".tnsp";
	
	/**
	 * Icons are loaded once, when the class loads, from resource keys; getIcon chooses among them
	 * by file extension.
	 */
	private static ImageIcon CAS_OS_ICON 			= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.casOS.icon"));
	private static ImageIcon NONCAS_OS_ICON 		= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.nonCasOS.icon"));
	private static ImageIcon CASCOLOR_OS_ICON 		= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.casColorOS.icon"));
	private static ImageIcon NONCASCOLOR_OS_ICON 	= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.nonCasColorOS.icon"));
	
	private static ImageIcon CM_NONCAS_OS_ICON 		= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.cmNonCasColorOS.icon"));
	private static ImageIcon CM_CASCOLOR_OS_ICON 	= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.cmCasColorOS.icon"));
	
	private static ImageIcon LAB_CRADLE_OS_ICON 		= UIUtilities.createImageIcon(ResourceManagement.getString("InstallOS.labCradleOS.icon"));

	private static ImageIcon LB_ICON 				= UIUtilities.createImageIcon(ResourceManagement.getString("LessonBundle.Icon"));
	private static ImageIcon DOCUMENT_FILE_TYPE_ICON 	= UIUtilities.createImageIcon(ResourceManagement.getString("DocumentFileType.Icon"));
	private static ImageIcon PUBLISHER_ICON 	= UIUtilities.createImageIcon(ResourceManagement.getString("PublisherDocument.Icon"));
	
	/**
	 * Holds the shortcut target rather than the .lnk path when the constructor resolves a
	 * directory shortcut; equals and hashCode use this value.
	 */
	private String mFullPath = "";
	private IPXDevice mDevice = null;
	/**
	 * The cache fields use -1 or null for "not yet computed"; mIsFolder is tri-state: -1 unknown,
	 * 1 folder, 0 not a folder.
	 */
	private long mSize = -1;
	private Icon mIcon = null;
	private String mTypeDescription = null;
	private String mDisplayName = null;
	private byte mIsFolder = -1;
	private long mModifiedDate= -1;
	
	/**
	 * May be a ShortcutDirectory whose path differs from mFullPath; nonThreadedListFiles swaps it
	 * for a plain File of mFullPath.
	 */
	private File mFileObject = null;
	private boolean mIsConverted = false;
	
	static NavFileSystemView fileSystemView = new NavFileSystemView();
	/**
	 * Static result slots that the background Runnable in listFiles writes and the calling thread
	 * then reads; they are only touched while holding the class lock.
	 */
	private static IPXFile[] currentDirListing = null;
	private static DeviceException currentDirListingException = null;
	/**
	 * Chosen once, at class load, by getCollator and shared by every compareTo call.
	 */
	private static final Collator collator = getCollator();
	/**
	 * Base names that isInvalidFileNameOnHost rejects on non-Mac hosts, compared ignoring case.
	 */
	private static String[] invalidNames = {"lpt1","lpt2","lpt3","lpt4","lpt5","lpt6","lpt7","lpt8","lpt9","com1","com2","com3","com4","com5","com6","com7","com8","com9"};


	/**
	 * Constructs a new {@code PXHostFile} instance...
	 * @param file
	 */
	public PXHostFile(File file) {
		mFullPath = file.getAbsolutePath();
		mFileObject = file;
		// Only names ending in ".lnk" with exactly that case are parsed as shortcuts; other files
		// keep their own absolute path.
		if (mFullPath.endsWith(".lnk")) {
			ShortcutParser parser = new ShortcutParser(file);
			if (parser.isLink() && parser.isDirectory()) {
				/*
				 * This is a directory shortcut, so the full path is taken
				 * from the shortcut's target.
				 */
				mFileObject = new ShortcutDirectory(file.getAbsolutePath());
				// The target path replaces the .lnk path, so getFullPath, equals and listing all
				// refer to the target folder.
				mFullPath = parser.getFullPath();
				// A target that resolves to a bare "\" is not used; both fields go back to the
				// .lnk file itself.
				if (mFullPath.equals("\\")) {
					mFileObject = file;
					mFullPath = file.getAbsolutePath();
				}
			}
		}
		// Each host file reports the PXHost singleton as its device, whichever constructor created
		// it.
		mDevice = PXHost.getInstance();
	}

	/**
	 * Constructs a new <code>PXHostFile</code> instance...
	 * @param fullPath
	 */
	public PXHostFile(String fullPath) {
		this(new File(fullPath));
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#doesExist()
	 */
	@Override
	public boolean doesExist() {
		return mFileObject.exists();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getDevice()
	 */
	@Override
	public IPXDevice getDevice() {
		return mDevice;
	}

	@Override
	public String getExtension() {
		// The result includes the dot, e.g. "a.b.tns" gives ".tns"; a name whose only dot is at
		// index 0, such as ".profile", gives "".
		String fileName = getName();
		String extension = "";
		int i = fileName.lastIndexOf('.');
		if (i > 0 &&  i < fileName.length()) {
			extension = fileName.substring(i);
		}
		return extension;
		
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getFullPath()
	 */
	@Override
	public String getFullPath() {
		return mFullPath;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getName()
	 */
	@Override
	public String getName() {
		return mFileObject.getName();
	}

	@Override
	public String getDisplayName() {
		// Computed once and cached; rename clears the cache so the new name is picked up.
		if (null == mDisplayName) {
			try {
				mDisplayName = fileSystemView.getSystemDisplayName(mFileObject);
				// Bundle names lose everything from their last dot, so a bundle shown as
				// "Lesson.x" displays as "Lesson".
				if (isBundle()) {
					mDisplayName = mDisplayName.substring(0, mDisplayName.lastIndexOf("."));
				}
			} catch (NullPointerException e) {
				if (mFileObject.exists()) {
					mDisplayName = mFileObject.getName();
				}
			}
		}
		return mDisplayName;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getRenameablePortionOfName()
	 */
	@Override
	public String getRenameablePortionOfName() {
		String name = getDisplayName();
		// Plain folders can be renamed in full. Files and bundles drop the part from the last dot:
		// "notes.tns" gives "notes", and a bundle already shown as "My.Lesson" gives "My".
		if (isFolder() && ! isBundle()) {
			return name;
		} else {
			int i = name.lastIndexOf('.');
			if (i > 0) {
				return name.substring(0, i);
			} else
				return name;
		}
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#isFile()
	 */
	@Override
	public boolean isFile() {
		return ! isFolder();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#isFolder()
	 */
	@Override
	public boolean isFolder() {
		// The directory check runs once; later changes on disk are not seen by this instance.
		if (mIsFolder == -1) {
			mIsFolder = (byte) (mFileObject.isDirectory() ?  1 : 0);
		}
		return mIsFolder == 1;
	}
	
	@Override
	public boolean isBundle () {
		// A regular file whose name has the bundle extension is not a bundle, because the folder
		// test comes first.
		return (isFolder() && determineIfFolderIsBundle());
	}
	
	public boolean isPublisher () {
		return (mFileObject.getName().toLowerCase().endsWith(PUBLISHER_EXTENSION));
	}

	private boolean determineIfFolderIsBundle () {
		return (mFileObject.getName().toLowerCase().endsWith(BUNDLE_EXTENSION));
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#isReadable()
	 */
	@Override
	public boolean isReadable() {
		return mFileObject.canRead();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#isWritable()
	 */
	@Override
	public boolean isWritable() {
		return mFileObject.canWrite();
	}

	public IPXFile[] nonThreadedListFiles(boolean filterOutFilesNotSendableToHH) throws DeviceException {
		File fileObjectLocal = mFileObject;
		
		// Special case for ShortcutDirectory to change it back to a normal directory for this call.
		if (fileObjectLocal instanceof ShortcutDirectory) {
			fileObjectLocal = new File(mFullPath);
		}			

		List<IPXFile> fileList = new ArrayList<IPXFile>();
		// A missing or null file gives an empty array, not null and not an exception.
		if ((null != fileObjectLocal) && fileObjectLocal.exists()) {
			File[] files = null;
			try {
				// Any Throwable from the file system view is reported as
				// DeviceFileNotFoundException carrying the resource key.
				files = fileSystemView.getFiles(fileObjectLocal, true);
			} catch (Throwable t) {
				System.out.println("Exception occured during PXHostFile.listFiles(): " + t);
				throw new DeviceFileNotFoundException("Error.CantAccessHostFolder");
			}
			File[] macVolumesFiles = null;
			// On a Mac, listing the device root (compared by identity with getRoot) also appends
			// the entries under /Volumes, and these are added without the filter.
			if (PlatformManagement.isMac() && (getDevice().getRoot() == this)) {
				macVolumesFiles = fileSystemView.getFiles(new File("/Volumes"), true);
			}
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					if (filterOutFilesNotSendableToHH) {
						// The filter keeps directories, supported document or OS types, and names
						// ending in .tnsp after lowercasing and trimming.
						if (isValidPXConnectFile(files[i]) || files[i].getName().toLowerCase().trim().endsWith(PUBLISHER_EXTENSION)) {
							// Filtering out non-PXConnect files here
							fileList.add(new PXHostFile(files[i]));
						}
					} else {
						fileList.add(new PXHostFile(files[i]));
					}
				}
				if (macVolumesFiles != null) {
					for (int i = 0; i < macVolumesFiles.length; i++) {
						fileList.add(new PXHostFile(macVolumesFiles[i]));
					}
				}
			} 
		}

		return fileList.toArray(new IPXFile[0]);
	}
	
	protected boolean isValidPXConnectFile(File file) {
		// Returns false only for a non-directory that SupportedFileTypes recognises neither as a
		// supported document type nor as an OS type.
		if (!file.isDirectory() && !SupportedFileTypes.isDocumentFileTypeSupported(file.toString())
				&& !SupportedFileTypes.isOSType(file.toString())) {
			return false;
		}
		return true;
	}
	
	private IPXFile[] listFiles(boolean filterOutFilesNotSendableToHH) throws DeviceException {
		// The class object is the lock, so listings from all instances run one at a time; this is
		// needed because results travel through static fields.
		synchronized(this.getClass()) {
			
			// Clears the slots so a result or error left by the previous listing cannot be
			// returned for this one.
			PXHostFile.currentDirListing = null;
			PXHostFile.currentDirListingException = null;
			
			CouldTakeAwhile dirListing = new CouldTakeAwhile(new Runnable() {
				public void run() {
					
					try {
						// Plain folders first have extractLessonBundlesFromFolder called on their
						// path; an IOException there is printed and the listing still runs.
						if(isFolder() && !isBundle()) {
							try {
								LessonBundleAPI.extractLessonBundlesFromFolder(getFullPath());
							
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						PXHostFile.currentDirListing = nonThreadedListFiles(filterOutFilesNotSendableToHH);
					} catch (DeviceException dEx) {
						PXHostFile.currentDirListingException = dEx;
					}
				}
				
			});
			// The static slots are read as soon as start returns, so the result depends on the
			// Runnable having finished by then.
			dirListing.start();

			// Throw the exception from the listing, if any
			if (PXHostFile.currentDirListingException != null) {
				throw currentDirListingException;
			}
			// return the result of the list operation.
			return PXHostFile.currentDirListing;
		}
	}


	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#listFiles()
	 */
	public IPXFile[] listFiles() throws DeviceException {
		// Lists only entries that pass the filter in nonThreadedListFiles.
		return listFiles(true);
	}	

	/**
	 * Lists every entry, with no filter.
	 */
	public IPXFile[] listAllFiles() throws DeviceException {
		return listFiles(false);
	}

	public String toString() {
		// Gives "typeName:fullPath"; compareTo falls back to this text when the other object is
		// not an IPXFile.
		return getDevice().getTypeName() + ":" + getFullPath();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getSize()
	 */
	public long getSize() {
		// Bundle size is recomputed through LessonBundlePXHostFile on every call; other sizes are
		// cached after the first File.length call.
		if (isBundle()) {
			return new LessonBundlePXHostFile(mFileObject).getSize();
		}
		if (mSize == -1) {
			mSize = mFileObject.length();
		}
		return mSize;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getHierarchy()
	 */
	public String[] getHierarchy() {
		// The separator is escaped for the regex, so with separator "\" the path "C:\a\b" splits
		// into "C:", "a", "b".
		return mFullPath.split("\\"+mDevice.getSeparator());
	}

	private static Collator getCollator() {
		// The locale of a new JTable decides the collator. Only exact matches for zh, zh_CN and
		// zh_TW get the pinyin collator; any other locale gets the collator of the default locale.
		JTable table = new JTable();
		if (table.getLocale().equals(Locale.CHINESE)       || // Chinese (zh)
				table.getLocale().equals(Locale.SIMPLIFIED_CHINESE)  || // simplified Chinese (zh-CN)
				table.getLocale().equals(Locale.TRADITIONAL_CHINESE)) { // traditional Chinese (zh-TW)
			return PinyinCollator.getPinyinCollator();
		} else {
			return Collator.getInstance(java.util.Locale.getDefault());
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object other) {
		if (other instanceof IPXFile) {
			IPXFile otherFile = (IPXFile) other;
			String myCmpType = "";
			String otherCmpType = "";
			try {
				// A prefix of "1" for plain folders and "2" for files and bundles sorts folders
				// first: folder "Zeta" becomes "1zeta" and sorts before file "alpha", which
				// becomes "2alpha". If a DeviceException occurs, a prefix not yet set stays "".
				myCmpType = ((isFolder()) && (!isBundle())) ? "1" : "2";
				otherCmpType = ((otherFile.isFolder()) && (!otherFile.isBundle())) ? "1" : "2";
			} catch (DeviceException dEx){
			}
			String myName = myCmpType + getDisplayName();
			String otherName = otherCmpType + otherFile.getDisplayName();
			// Both keys are lowercased before collation, so names differing only in case compare
			// as equal.
			return collator.compare(myName.toLowerCase(), otherName.toLowerCase());
		} else {
			return toString().compareTo(other.toString());
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getIcon()
	 */
	public Icon getIcon() {
		// Cached after the first call. Bundles are checked first, then known extensions ignoring
		// case, then document types, then the publisher extension, and finally the system icon.
		if (null == mIcon) {
			if (isBundle()) {
				mIcon = LB_ICON;
			} else {
				String extension = "." + FileUtility.getExtension(mFileObject);
				
				if(mFileObject != null && extension != null) {
					if (extension.equalsIgnoreCase(".tnc")) {
						mIcon = CAS_OS_ICON;
					} else if (extension.equalsIgnoreCase(".tno")) {
						mIcon = NONCAS_OS_ICON;
					} else if (extension.equalsIgnoreCase(".tcc")) {
						mIcon = CASCOLOR_OS_ICON;
					} else if (extension.equalsIgnoreCase(".tco")) {
						mIcon = NONCASCOLOR_OS_ICON;
					} else if (extension.equalsIgnoreCase(".tmc")) {
						mIcon = CM_CASCOLOR_OS_ICON;
					} else if (extension.equalsIgnoreCase(".tmo")) {
						mIcon = CM_NONCAS_OS_ICON;
					} else if (extension.equalsIgnoreCase(".tlo")) {
						mIcon = LAB_CRADLE_OS_ICON;
					} else if (SupportedFileTypes.isDocumentFileType(mFileObject.getName())) {
						mIcon = DOCUMENT_FILE_TYPE_ICON;
					} else if (extension.equalsIgnoreCase(PUBLISHER_EXTENSION)) {
						mIcon = PUBLISHER_ICON;
					} else {
						mIcon = FileSystemView.getFileSystemView().getSystemIcon(mFileObject);
					}
				}
			}
		} 
		return mIcon;
	}

	protected PXHostFile mkUniqueCopyFile(String prefix1, String prefix2, String name) throws DeviceException {
		PXHostFile newFile = null;
		// Tries up to 998 names: first "P1 P2 name", then "P1 (2) P2 name", "P1 (3) P2 name", and
		// so on. It returns null if every candidate already exists.
		for (int i=1; (null == newFile) && (i < 999); i++) {
			if (i == 1) {
				newFile = new PXHostFile(mDevice.makeFullPath(getFullPath(), prefix1+" "+prefix2+" "+name));
			} else {
				newFile = new PXHostFile(mDevice.makeFullPath(getFullPath(), prefix1+" ("+i+") "+prefix2+" "+name));
			}
			if (newFile.doesExist()) {
				newFile = null;
			}
		}
		return newFile;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#copyFromWithNewName(com.ti.eps.pxconnect.app.IPXFile, java.lang.String, com.ti.et.navnetcommproxy.ProgressStatus)
	 */
	@Override
	public void copyFromWithNewName(IPXFile srcFile, String newName, ProgressStatus status) throws DeviceException {
		// The destination is newName placed inside this folder.
		copy(srcFile, getDevice().makeFullPath(getFullPath(), newName), status);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#copyFrom(com.ti.eps.pxconnect.app.IPXFile, com.ti.et.navnetcommproxy.ProgressStatus)
	 */
	@Override
	public void copyFrom(IPXFile srcFile, ProgressStatus status)throws DeviceException {
		// The destination keeps the source file's own name inside this folder.
		copy(srcFile, getDevice().makeFullPath(getFullPath(), srcFile.getName()), status);
	}
	
	private void copy(IPXFile srcFile, String destPath, ProgressStatus status) throws DeviceException {
		NavNetCommProxy commProxy = PXConnectApp.getInstance().getCommProxy();
		// An existing non-folder target is reported through status rather than thrown; a target
		// that does not exist yet is allowed through.
		if (doesExist() && !isFolder()) {
			status.setError("InternalError.MustCopyToFolder");   
		} else if (srcFile instanceof PXHostFile) {
			PXHostFile pxFile = (PXHostFile) srcFile;
			// Assumes the host device returns a PXHostFile for the path.
			PXHostFile destFile = (PXHostFile) getDevice().getFile(destPath);
			// Copying a file into its own parent folder picks a unique "copy" name so the source
			// is not overwritten.
			if (srcFile.getParentPath().equals(getFullPath())) {
				destFile = mkUniqueCopyFile(ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
						ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"), srcFile.getName());
			}

			try {
				FileCopy.copy(pxFile.mFileObject, destFile.mFileObject);
				// Progress is set to 100 only after FileCopy returns; an IOException is reported
				// through status instead of thrown.
				status.setProgressPercentage(100);
			} catch (IOException ioe) {
				status.setError("Error.DeviceFileXfer.HostIOFailed");
			}
		} else if (srcFile.isFolder()) {
			status.setError("InternalError.CantSendFolder");
		} else if (srcFile.getDevice() instanceof PXDevice) {
			// A device already marked non-responsive fails at once, before any transfer starts.
			if (srcFile.getDevice().isNonResponsive()) {
				throw new DeviceNotConnectedException();
			}
			try {
				// The reserved-name check happens only for transfers from a device, not for
				// host-to-host copies.
				if (isInvalidFileNameOnHost(srcFile.getName())) {
					throw new DeviceFileXferException("Error.InvalidFileName");
				}
							
				commProxy.getFile(((PXDevice) srcFile.getDevice()).getINodeID(),
								  srcFile.getFullPath(),
						          destPath,
						          status);
		    
			} catch (NodeNotResponsiveException e) {
				// The device is marked non-responsive so later copies fail fast at the check
				// above.
				srcFile.getDevice().setNonResponsive();
				throw new DeviceException("Error.DeviceNotResponse");
			} catch (NodeCommException nCexp){
				throw new DeviceException(nCexp.getMsg());
			}
		} else {
			status.setError("Error.BadSendDestination");   
		}
	}
	
	private boolean isInvalidFileNameOnHost(String fileName) {
		// On a Mac no name is treated as reserved.
		if (PlatformManagement.isMac()) {
			return false;
		}
		// Only the last extension is removed before comparing: "COM1.tns" gives "COM1", which
		// matches; "lpt1.bak.tns" gives "lpt1.bak" and "com10.tns" gives "com10", and neither
		// matches.
		int i = fileName.lastIndexOf('.');
		if (i > 0 &&  i < fileName.length()) {
			fileName = fileName.substring(0, i);
		}
		
		for (int j = 0; j < invalidNames.length; j++) {
			if (fileName.equalsIgnoreCase(invalidNames[j])) return true;
		}
		return false;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#mkDir()
	 */
	@Override
	public void mkDir() throws DeviceException {
		// File.mkdir creates only the last level and returns false if the folder exists or its
		// parent is missing; either case becomes MkDirException.
		if (!mFileObject.mkdir()) {
			throw new MkDirException();
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#mkUniqueChildDir(java.lang.String)
	 */
	@Override
	public IPXFile mkUniqueChildDir(String baseName) throws DeviceException {
		PXHostFile dir = null;
		// Candidate names are the base name with a number appended directly, e.g. "Folder1",
		// "Folder2", up to 998. If all are taken, MkDirException is thrown.
		for (int i=1; (null == dir) && (i < 999); i++) {
			dir = new PXHostFile(mDevice.makeFullPath(getFullPath(), baseName+i));
			if (dir.doesExist()) {
				dir = null;
			}
		}
		if (null == dir) {
			throw new MkDirException();
		}
		dir.mkDir();
		return dir;
	}
	
	public IPXFile mkUniqueLessonBundle(String baseName) throws DeviceException {
		PXHostFile dir = null;
		for (int i = 1; (null == dir) && (i < 999); i++) {
			// Same scheme, but each candidate also gets the bundle extension after the number, so
			// the new folder counts as a bundle.
			dir = new PXHostFile(mDevice.makeFullPath(getFullPath(), baseName+i+LessonBundleAPI.LESSON_BUNDLE_EXT));
			if (dir.doesExist()) {
				dir = null;
			}
		}
		if (null == dir) {
			throw new MkDirException();
		}
		dir.mkDir();
		return dir;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#delete()
	 */
	@Override
	public void delete() throws DeviceException {
		// Moves the file to the recycle bin through PlatformManagement; a false result becomes
		// DeleteFileException.
		if (!PlatformManagement.send2RecycleBin(mFileObject)) {
			throw new DeleteFileException();
		}
	}

	public void hardDelete() throws DeviceException {
		// Removes the file for good; File.delete fails on a non-empty directory, and that failure
		// becomes DeleteFileException.
		if (!mFileObject.delete()) {
			throw new DeleteFileException();
		}
	}	
	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#rename(java.lang.String)
	 */
	@Override
	public void rename(String newName) throws DeviceException {
		// Empty name is not allowed.
		if( newName.trim().length() == 0 )
		{
			// Whitespace-only names count as empty, and the method returns without an exception or
			// any change.
			return;
		}
		
		// A name containing the platform separator or "/" would move the file to another folder,
		// so it is refused.
		if ((newName.indexOf(File.separatorChar) == -1) && (newName.indexOf("/") == -1)) {
			// Don't rename a file device
			if (getDevice().getRoot().equals(this)) {
				throw new RenameFileException();
			} else {
				String lName = "";
				// Files and bundles keep their current extension: "old.tns" renamed to "new"
				// becomes "new.tns". Plain folders take the name as given.
				if ((isFile()) || isBundle())
					lName = newName + getExtension(); 
				else
					lName = newName;
				
				System.out.println(getExtension());
				
				String newPath = getParentPath() + getDevice().getSeparator() + lName;
				File newFile = new File(newPath);
				FilePathValidator fpv = new FilePathValidator(newFile);
				if (fpv.isPathLengthValid()) {
					// A rename that yields the same path does nothing and raises no error.
					if (!newPath.equals(this.getFullPath())) {  // Skip renames that don't change the path.
						System.out.println("host file rename: " + newPath);
						// An existing target is refused rather than overwritten.
						if (!newFile.exists()) {
							if (mFileObject.renameTo(newFile)) {
								// On success the path, the file and the cached display name are
								// updated; the other cached values are kept.
								mFullPath = newPath;
								mDisplayName = null;
								mFileObject = newFile;
							} else {
								throw new RenameFileException("Error.RenameFailedOnHost");
							}
						} else {
							throw new RenameFileException("Error.RenameFailedOnHost");
						}					
					}
				} else {
					throw new RenameFileException("Error.RenameFailedOnHost");
				}
		    }
		} else {
			throw new RenameFileException("Error.RenameFailedOnHost");   // rename can't change the hierarchy				
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getTypeString()
	 */
	@Override
	public String getTypeString() {
		// Computed once from the file system view and then cached.
		if (null == mTypeDescription) {
			mTypeDescription = fileSystemView.getSystemTypeDescription(mFileObject);
		}
		return mTypeDescription;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getModifiedDate()
	 */
	@Override
	public long getModifiedDate() {
		if (-1 == mModifiedDate) {
			// Drive roots such as "C:\" are skipped, so they keep -1 as their modified date.
			if (!mFullPath.endsWith(":\\")) {	// drive roots are skipped
				mModifiedDate = mFileObject.lastModified();
			}
		}
		return mModifiedDate;
	}

	@Override
	public String getParentPath() {
		// File.getParent returns null for a root.
		return mFileObject.getParent();
	}

	@Override
	public String getParentName(){
		return mFileObject.getParentFile().getName();
	}
	
	@Override
    public boolean equals(Object obj) {
		// Equality uses only the full path string and is case-sensitive, which matches hashCode.
		if (obj instanceof PXHostFile &&
			((PXHostFile) obj).getFullPath().equals(this.getFullPath())) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return getFullPath().hashCode();
	}
	
	public IPXFile getParent() {
		return new PXHostFile(mFileObject.getParentFile());
	}
	
	public void openTIFile() {
		// Only document types are opened, and any exception from the platform open is ignored.
		if (SupportedFileTypes.isDocumentFileType(getName())) {
			try {
				PlatformManagement.open(mFileObject);
			} catch (Exception e) {}			
		}
	}
	
	public boolean isConverted() {
		// The flag is only stored and returned here; nothing in this class sets it on its own.
		return mIsConverted;
	}
	
	public void setIsConverted(boolean converted){
		mIsConverted=converted;
	}

	@Override
	public IPXFile convert(String fullPath) throws DeviceException {
		IFileConversionAPI fileConversion = PXConnectApp.getInstance().getFileConversionAPI();
		// The result object is built for the target path before the conversion runs, and it is
		// returned whatever the conversion produced.
		PXHostFile resultFile = new PXHostFile(fullPath);
		fileConversion.convert(this, resultFile);
		
		return resultFile;
	}

	@Override
	public boolean isConvertibleFromSupported() {
		IPXConnectApp pxConnecApp = PXConnectApp.getInstance();
		IFileConversionAPI fileConversion = pxConnecApp.getFileConversionAPI();
		return fileConversion.isConvertibleFromSupported(this);
	}

	@Override
	public boolean isConvertibleToSupported() {
		IPXConnectApp pxConnecApp = PXConnectApp.getInstance();
		IFileConversionAPI fileConversion = pxConnecApp.getFileConversionAPI();
		return fileConversion.isConvertibleToSupported(this);
	}
	
	
	public IPXFile convertToTempFile(String newExtension) throws DeviceException {
		IPXDevice hostDevice = PXConnectApp.getInstance().hostAsDevice();
		// The temp path is the temp folder, the separator, the renameable name and the new
		// extension, so "notes.abc" with ".tns" becomes "<temp>/notes.tns".
		IPXFile result = convert(hostDevice.getTempFolder().getFullPath() + hostDevice.getSeparator() + getRenameablePortionOfName() + newExtension);
		// Delete-on-exit is registered only when the converted file actually exists.
		if ((null != result) && result.doesExist()) {
			File file = new File(result.getFullPath());
			file.deleteOnExit();
		}
		return result;
 	}
	
	public boolean isDeleteable() {
		// Bundles can always be deleted and plain folders never; files qualify only as document
		// types or with a .tnsp extension in any case.
		if (isBundle()) return true;
		if (isFolder()) return false;
		//The following is a quick way to make sure the user didn't pick something completely crazy.
		//It's not a valuable check for security since the user can just trick this by changing the extension.
		//tnsp files can be deleted at the user's risk
		if(SupportedFileTypes.isDocumentFileType(getName()) == false && getExtension().toUpperCase().equals(".TNSP") == false){
			return false;
		} else {
			return true;
		}
	}
	
	public void open() throws FileConversionException {
		// Order matters. An initialised external API takes openable or convertible files.
		// Otherwise a convertible file is converted to a temp .tns file, which goes through open
		// again, and any failure there becomes FileConversionException. A convertible file that
		// does not exist does nothing. Documents go to openTIFile, and everything else goes to the
		// platform opener.
		if (PXConnectExternalAPI.getInstance().wasInitialized() && (isOpenable() || isConvertibleToSupported())) {
			OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] {this});	
		} else if (isConvertibleToSupported()) {
			if (doesExist()) {
				try {
					convertToTempFile(".tns").open();
				} catch(Exception ex) {
					throw new FileConversionException();
				}	
			}
		} else if (SupportedFileTypes.isDocumentFileType(getName())) {
			openTIFile();			
		} else {
			PlatformManagementFactory.getInstance().open(mFileObject);
		}
	}	
	/*
	 * Windows/TI file
	 */
	public boolean isOpenable() {
		//The following is a quick way to make sure the user didn't pick something completely crazy.
		//It's not a valuable check for security since the user can just trick this by changing the extension.
		if(SupportedFileTypes.isDocumentFileType(getName()) == false && getExtension().toUpperCase().equals(".TNSP") == false){
			return false;
		} else {
			return true;
		}
	}
	
	/*
	 * Folder & Bundle
	 */
	public boolean IsSendToHandheld() {
		//The following is a quick way to make sure the user didn't pick something completely crazy like an unconvertible file type.
		if(SupportedFileTypes.isDocumentFileType(getName()) == false
				&& isBundle() == false && isFolder() == false && isConvertibleToSupported()==false){
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public String getCanonicalPath() {
		String path = null;
		try {
			// Falls back to the stored full path when resolution fails with IOException or
			// SecurityException.
			path = mFileObject.getCanonicalPath();
		} catch (IOException e) {
			path = this.mFullPath;
		} catch (SecurityException e) {	
			path = this.mFullPath;
		}
		return path;
	}
}
