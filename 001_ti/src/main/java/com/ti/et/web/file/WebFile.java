/*
 * Presents web content as read-only files of three kinds, chosen by the constructor: a feed, an
 * activity built from feed metadata, and a downloadable asset. Listing, copying and matching
 * branch on that kind. Feeds get their items and downloads through the shared WebHandler,
 * activities list the downloadable files of their ActivityMetadata, and assets have no children.
 * Write operations throw, and most conversion hooks return null or false. Static helpers create
 * and recognise a temporary directory whose name starts with the WEB prefix.
 */
package com.ti.et.web.file;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.web.handler.WebHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * Models an individual web file or a feed item. Danger ahead,
 * we tie in both representations (directly at least).
 * 
 *
 */
public class WebFile implements IWebFile, Cloneable, Comparable<IWebFile> {

	private String fullPath = null;
	private String name = null;
	private IWebFile parent = null;
	private IWebLocation location = null;
	private long modifiedDate;
	private int size;
	/**
	 * Set only for feed files.
	 */
	private SyndFeed syndFeed = null;
	/**
	 * Set only for activity files; supplies the children, the matching and the modified date.
	 */
	private ActivityMetadata metadata = null;
	private String mimeType = null;
	private Logger LOG = null;

	
	/*
	 * 0: feed
	 * 1: activity metadata
	 * 2: asset file
	 */
	private int webFileType = -1;

	/**
	 * Created lazily by isTmpDest and shared by all instances.
	 */
	private static IFile tmpDir = null;

	/**
	 * Prefix String to identify temporary directories created for the
	 * web feeds.
	 */
	private static final String TMP_DIR_PREFIX = "WEB";
	/**
	 * Shared by all instances and created on the first getIcon call.
	 */
	static JFileChooser fileChooser = null;
	
	
	/**
	 * Every public constructor goes through here, then sets webFileType and its kind-specific
	 * fields.
	 */
	private WebFile(IWebLocation aLocation,
			IWebFile aParent,
			String aName, 
			String aFullPath,
			String aMimetype,
			ActivityMetadata aMetadata,
			SyndFeed aSyndFeed) {
		this.location = aLocation;
		this.fullPath = aFullPath;
		this.name = aName;
		this.parent = aParent;
		this.metadata = aMetadata;
		this.syndFeed = aSyndFeed;
		this.mimeType = aMimetype;
		LOG = Logger.getLogger(this.getClass().getPackage().getName());
	}
	
	/**
	 * Constructor
	 */
	public WebFile() {
		// isInitialized checks for this placeholder name to tell that a root has not been filled
		// in yet.
		this(null, null, "DEFAULT_FILE_NAME", null, null, null, null);
		webFileType = 0;
	}

	/**
	 * Constructor
	 * @param syndFeed 
	 */
	public WebFile(IWebLocation aLocation, SyndFeed syndFeed) {
		// A feed is named by its title and addressed by its link.
		this(aLocation, null, syndFeed.getTitle(), syndFeed.getLink(), null, null, syndFeed);
		webFileType = 0;
		// A root feed is its own parent, so getParentName and getParentPath return its own title
		// and link.
		this.parent = this; /* Default is for root  */
	}


	/**
	 * Constructor
	 *
	 * @param aParent feed file this activity belongs to
	 * @param aName String name of the activity from the feed entry
	 * @param aUrl
	 * @param aActivityMetadata
	 */
	public WebFile(IWebFile aParent, String aName, String aUrl, ActivityMetadata aActivityMetadata) {
		this(null, aParent, aName, aUrl, null, aActivityMetadata, null);
		// The raw name is first stripped of disallowed characters, keeping the extension, and then
		// converted to a lesson bundle name.
		this.name = LessonBundleHostFile.convertToLessonBundleName(getAllowedFileName());
		// Must be set before the listFiles call below, which branches on the kind; with the
		// initial -1 it would return null.
		webFileType = 1;

		/* Set properties for the children of this LB */
		this.location = (IWebLocation) aParent.getDevice();
		int totalSize = 0;
		
		// The children are the activity's downloadable files. Each one is cast to WebFile,
		// reparented to this activity and has its size added. A child whose size cannot be read is
		// logged and left out of the total.
		IFile[] kids = listFiles(true, null);
		
		for (int i = 0; kids != null && i < kids.length; i++) {
			try {
				((WebFile)kids[i]).parent = this;
				((WebFile)kids[i]).location = (IWebLocation)getDevice();
				totalSize += kids[i].getSize();
				
			} catch (FileManagementException e) {
				LOG.log(Level.INFO, "Error computing file size for " + kids[i].getFullPath(), e);
			}
		}
		
		this.size = totalSize;
		// The modified date comes from the metadata's updated date, not from any child.
		this.modifiedDate = aActivityMetadata.getUpdatedDate();
	}
		
/**
 * Constructor
 *
 * @param aName
 * @param aUrl
 * @param aMimetype
 * @param size
 */
public WebFile(String aName, String aUrl, String aMimetype, int size) {
	// Assets have no parent or location until an activity constructor adopts them.
	this(null, null, aName, aUrl, aMimetype, null, null);
	this.size = size;
	webFileType = 2;
}

	@Override
	public String getFullPath() {
		return fullPath;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getParentName() {
		return parent == null ? null : parent.getName();
	}

	public String getParentPath() {
		return parent == null ? null : parent.getFullPath();
	}

	@Override
	public boolean isFile() throws FileManagementException {
		return !isFolder();
	}

	@Override
	public boolean isFolder() throws FileManagementException {
		return false;
	}

	@Override
	public boolean isReadable() throws FileManagementException {
		return true;
	}

	@Override
	public boolean isWritable() throws FileManagementException {
		return false;
	}

	@Override
	public void delete() throws FileManagementException {
		throw new FileManagementException(new Status("Error.DeleteFileFailed"));
	}

	public void hardDelete() throws FileManagementException {
		delete();
	}

	public boolean isDeleteable() {
		return false;
	}

	@Override
	public void copyTo(IFile aDestinationFile, IProgressObserver progressObserver) {
		
		// Activities and assets download through WebHandler; a feed cannot be copied and only
		// logs.
		if (getWebFileType() == 1 || getWebFileType() == 2) {
			WebHandler.instance.downloadFile(this, aDestinationFile, progressObserver);
		} else {
			LOG.info("Unable to copy " + this + " to " + aDestinationFile);
		}
	}

	@Override
	public IDevice getDevice() {
		return location;
	}

	@Override
	public long getModifiedDate() throws FileManagementException {
		return modifiedDate;
	}

	@Override
	public IFile getParent() {
		return parent;
	}

	@Override
	public long getSize() throws FileManagementException {
		return this.size;
	}

	@Override
	public IFile[] listFiles(boolean aRecursive, IProgressObserver progressObserver) {
		// Returns null for assets and for activities without files; aRecursive is not consulted.
		IWebFile[] result = null;
		
		if (getWebFileType() == 0) {
			result = WebHandler.instance.listFeedItems(this, progressObserver);
		} else if (getWebFileType() == 1) {
			if (metadata != null && metadata.getFiles() != null && metadata.getFiles().size() > 0) {
				result = (metadata.getFiles().toArray(new IWebFile[1]));
			}
		}
		
		return result;
	}

	@Override
	public void mkDir() throws FileManagementException {
		throw new FileManagementException(new Status("Error.MakeDirectoryFailed"));
	}

	@Override
	public IFile mkUniqueChildDir(String aPrefix) throws FileManagementException {
		throw new FileManagementException(new Status("Error.MakeDirectoryFailed"));
	}

	@Override
	public void rename(String aNewName) throws FileManagementException {
		throw new FileManagementException(new Status("Error.RenameFailed"));
	}

	@Override
	public IFile[] listFilesPerSearchCriteria(boolean aRecursive, IProgressObserver aProgressObserver,
			ISearchCriteria aSearchCriteria) {
		
		// Empty criteria list everything, as listFiles would. Otherwise children are filtered one
		// level deep. A file with no children tests itself, so an asset returns either itself or
		// an empty array.
		if (aSearchCriteria.isEmpty())
			return listFiles(aRecursive, aProgressObserver);
		
		List<IFile>result = new ArrayList<IFile>();
		IWebFile[] fileList = (IWebFile[])listFiles(aRecursive, aProgressObserver);
		if (fileList == null || fileList.length == 0) {
			if (this.isMatch(aSearchCriteria)) {
				LOG.finest("Is this a match ? YES " + this);
				result.add(this);
			} else {
				LOG.finest("Is this a match ? NO " + this);
			}
		} else {
			for (int i = 0; i < fileList.length; i++) {
				IWebFile aFile = fileList[i];
				if (aFile.isMatch(aSearchCriteria)) {
				   LOG.finest("Is this a match ? YES " + aFile);
					 result.add(aFile);
				} else {
					LOG.finest("Is this a match ? NO " + aFile);
				}
			}
		}
		// The array is an IWebFile array even though the return type is IFile.
		return (IFile[])result.toArray(new IWebFile[result.size()]);
	}
	
	public ActivityMetadata getActivityMetadata() {
		return metadata;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public String getExtension() {
		// The extension keeps its dot: "notes.v2.pdf" gives ".pdf", and a name with no dot gives
		// an empty string.
		String result = "";
		int idx = this.getName().lastIndexOf(".");
		if (idx != -1) {
			result = this.name.substring(idx);
		}
		return result;
	}

	@Override
	public boolean doesExist() throws FileManagementException {
		return false;
	}

	@Override
	public Icon getIcon() throws FileManagementException {
		
		File tmpFile = null;
		try {
			// An empty temp file with this extension lets the Swing file chooser supply the system
			// icon for that type; the file is removed once the icon has been read.
			tmpFile = File.createTempFile("icon", this.getExtension());
			if (fileChooser == null) fileChooser = new JFileChooser();
			Icon myIcon = fileChooser.getIcon(tmpFile);
			tmpFile.delete();
			return myIcon;
		} catch (IOException e) {
			throw new FileManagementException(new Status(e.getMessage()));
		}
	}

	public SyndFeed getSyndFeed() {
		return syndFeed;
	}
	
	public int getWebFileType() {
		return this.webFileType;
	}

	@Override
	public String toString() {
		return " WebFile [name=" + name + ", fullPath=" + fullPath 
						+ ", webFileType=" + webFileType 
						+ ", metadata=" + metadata 
						+ ", modifiedDate=" + modifiedDate
						+ ", size=" + size
						+ "]";
	}
	@Override
	public String getRenameablePortionOfName() {
		return null;
	}

	@Override
	public IFile convert(String aDestinationPath) throws FileManagementException {
		return null;
	}

	@Override
	public IFile convertToTempFile(String aName) throws FileManagementException {
		return null;
	}

	@Override
	public String[] getHierarchy() {
		return null;
	}

	@Override
	public String getPreviewString() {
		return null;
	}

	@Override
	public boolean isConvertibleFromSupported() {
		return false;
	}

	@Override
	public boolean isConvertibleToSupported() {
		return false;
	}

	@Override
	public String getTypeString() throws FileManagementException {
		return null;
	}

	@Override
	public IPXFile createFromIFile() {

		return null;
	}

	@Override
	public IFile mkUniqueLessonBundle(String aPrefix) {
		return null;
	}

	@Override
	public boolean isConverted() {
		return false;
	}

	@Override
	public void setIsConverted(boolean aIsConverted) {
		
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the parent, location, metadata
		// and feed objects.
		return (IWebFile)super.clone();
	}

	@Override
	public boolean isMatch(ISearchCriteria aCriteria) {
		// Activities defer to their metadata. Assets match when any keyword is a case-insensitive
		// substring of the display name, and an asset with no keywords does not match. Feeds never
		// match.
		boolean result = false;
		if (this.getWebFileType() == 1) {
			result = metadata.isMatch(aCriteria);
		} else if (this.getWebFileType() == 2) {
			if (aCriteria.getKeywords() == null) {
				return result;
			}
			String fileName = this.getDisplayName();
			for (String aWord : aCriteria.getKeywords()) {
				if (fileName.toLowerCase().indexOf(aWord.toLowerCase()) != -1 ) {
					return true;
				}
			}
		}
		return result;
	}

	@Override
	public int compareTo(IWebFile o) {
		// Orders files by name only.
		return this.getName().compareTo(o.getName());
	}

	public static IFile createTmpDir() throws FileManagementException {
		File tmpDirFile = null;
		String path = null;
		boolean success;
		
		try {
			// createTempFile reserves a unique name; the file is then deleted and a directory is
			// made at the same path. Each step runs only if the one before succeeded. Any failure,
			// or a directory that cannot be read or written, becomes an Err.With.Tmp.Dir status.
			path = File.createTempFile(TMP_DIR_PREFIX, "").getAbsolutePath();
			tmpDirFile = new File(path);

			/* The temp file has to be replaced by a directory of the same name */
			success = tmpDirFile.exists();
			if (success) success = tmpDirFile.delete();
		
			if (success) success = tmpDirFile.mkdir();
			if (success) tmpDirFile.deleteOnExit();
			if (!success || !tmpDirFile.canRead() || !tmpDirFile.canWrite()) {
				Status errStatus = new Status("Err.With.Tmp.Dir");
				throw new FileManagementException(errStatus);
			}
		
			return FileManagementFactory.hostFileFactory(tmpDirFile.getAbsolutePath());
		
		} catch (IOException e) {
			Status errStatus = new Status("Err.With.Tmp.Dir");
			throw new FileManagementException(errStatus);
		}
	}

	@Override
	public boolean isInitialized() {
		
		// An activity's default name carries the lesson bundle suffix, so its placeholder is
		// compared in that form.
		String name = "DEFAULT_FILE_NAME";
		
		if (getWebFileType() == 1) {
			name += ".tilb";
		}	
		
		if (name.equals(getName())) {
			return false;
		}
		return true;
	}

	public static boolean isTmpDest(IFile aTarget) {
		
		boolean result = false;
		
		// The temp directory is made on the first call. If that fails, the error is dropped, the
		// result is false, and the next call tries again.
		if (tmpDir == null) {
			try {
				WebFile.tmpDir = createTmpDir();
			} catch (Exception e) {
				// ignore
			}
		}
		
		if (tmpDir != null && aTarget != null) {
			// Returns true for any target that sits beside the temp directory and also has the WEB
			// prefix, not only for the directory itself.
			if (tmpDir.getParentPath().equals(aTarget.getParentPath())) {
				if (tmpDir.getName().startsWith(TMP_DIR_PREFIX) && aTarget.getName().startsWith(TMP_DIR_PREFIX)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * @return the name with characters outside the allowed set removed,
	 * keeping the extension
	 */
	private String getAllowedFileName() {
		// Keeps word characters, hyphen, space, tilde and plus. Example: "My Lesson (v2).tns"
		// becomes "My Lesson v2.tns", because the extension is cut off before filtering and then
		// added back unchanged.
		Pattern pattern = Pattern.compile("[^\\w\\-\\ ~\\+]");

		String noExtStr = getName().substring(0, getName().length() - getExtension().length());
	
		String str = pattern.matcher(noExtStr).replaceAll("");

		return str + getExtension();
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if (!(obj instanceof IWebFile)) {
			return false;
		}

		// Equality compares the toString text, which includes the name, path, kind, metadata, date
		// and size; hashCode uses the same text, so the two agree.
		return ((IWebFile)obj).toString().equals(toString());
	}


	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
