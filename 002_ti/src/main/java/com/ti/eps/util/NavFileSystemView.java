/*
 * Provides a Swing file-chooser view that lets archive files and their entries, and Windows
 * shortcuts, be browsed like folders. Most queries pass straight to the platform's default view
 * held in VIEW. Paths inside archives are built through ArchiveFile, then wrapped by
 * NonExtractingArchiveFile unless inline extraction is on, and then passed through
 * ShortcutParser.augmentLnkFile. Icons and type descriptions are looked up once and kept in static
 * maps that all instances share. getSettings fills two maps at once, so a lookup of an icon also
 * fills the type description for the same key.
 */
package com.ti.eps.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.metal.MetalIconFactory;

import sun.awt.shell.ShellFolder;

public class NavFileSystemView extends FileSystemView
{
	/**
	 * Platform default view. Static initializers run in textual order, so VIEW and the caches must
	 * stay declared above the static block that uses them.
	 */
	private static final FileSystemView VIEW = getFileSystemView();
	/**
	 * Keyed by File; seeded in the static block with the platform's shortcut-panel folders, and
	 * added to on demand by getSpecialIcon.
	 */
	private static final HashMap specialIconCache = new HashMap(); 
	/**
	 * Keyed by full file name: used for exe, bat and lnk files and for names with no usable
	 * extension.
	 */
	private static final HashMap fileIconCache = new HashMap(); 
	/**
	 * Keyed by lower-case extension, so "A.PDF" and "b.pdf" share one entry.
	 */
	private static final HashMap extensionIconCache = new HashMap();
    private static final HashMap fileTypeCache = new HashMap();
    private static final HashMap extensionTypeCache = new HashMap();

    /**
     * When false, isTraversable, createFileObject and getParentDirectory wrap archive-backed files
     * in NonExtractingArchiveFile as well.
     */
    private boolean m_extractInline = false;

    private static Icon GENAPPVAR_ICON = null;
    private static Icon DEFAULT_FILE_ICON = null;
    private static Icon DEFAULT_DIRECTORY_ICON = null;

    public static Icon getDefaultDirectoryIcon()
    {
        // Filled lazily from the look-and-feel defaults; if the key is absent the field stays null
        // and is queried again on the next call.
        if (null == DEFAULT_DIRECTORY_ICON) {
            DEFAULT_DIRECTORY_ICON = UIManager.getDefaults().getIcon("FileView.directoryIcon");
        }
        return DEFAULT_DIRECTORY_ICON;
    }

    public static Icon getDefaultFileIcon()
    {
        if (null == DEFAULT_FILE_ICON) {
            DEFAULT_FILE_ICON = UIManager.getDefaults().getIcon("FileView.fileIcon");
        }
        return DEFAULT_FILE_ICON;
    }

    public void setExtractInline(boolean x) { m_extractInline = x; }
    public boolean getExtractInline() { return m_extractInline; }

    /**
     * Must follow the null initializers of the icon fields above, or those initializers would
     * overwrite what this block assigns.
     */
    static
    {
        File[] specialDirectories = (File[])ShellFolder.get("fileChooserShortcutPanelFolders");
        for (int i = 0; i < specialDirectories.length; i++)
            specialIconCache.put(specialDirectories[i], VIEW.getSystemIcon(specialDirectories[i]));
        // Resolved relative to this class's package; if the image is absent, GENAPPVAR_ICON stays
        // null.
        URL url = NavFileSystemView.class.getResource("resources/images/genericAppvar.png");
        if (null != url) {
            GENAPPVAR_ICON = new ImageIcon(url);
        }
    }

    public boolean isRoot(File file)
    {
        return VIEW.isRoot(file);
    }

    public Boolean isTraversable(File file)
    {
        // Wrapping comes first, so augmentLnkFile can turn a shortcut whose target is a directory
        // into a ShortcutDirectory, which VIEW then judges as traversable.
        File augmented = ShortcutParser.augmentLnkFile(ArchiveFile.createFile(file));
        
        if (!m_extractInline)
            augmented = NonExtractingArchiveFile.createFile(augmented);

        return VIEW.isTraversable(augmented);
    }

    public String getSystemDisplayName(File file)
    {
        // Entries inside an archive are shown by their bare name rather than asked of the
        // platform.
        if (ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath()))
            return file.getName();
        else
            return VIEW.getSystemDisplayName(file);
    }

    public String getSystemTypeDescription(File file)
    {
        String ret = "";
        if (ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath()))
            ret = getTypeDescription(file);
        else
            ret = VIEW.getSystemTypeDescription(file);
        // A null from either source, for example when getSettings failed, falls back to the
        // localized folder or file label.
        if (null == ret)
            if (file.isDirectory())
                return ResourceManagement.getRes().getString("FileChooser.viewTypeFolder");
            else
                return ResourceManagement.getRes().getString("FileChooser.viewTypeFile");
        else
            return ret;
    }

    public Icon getSystemIcon(File file)
    {
        Icon icon = null;
        // Checks run in this order: drives, roots and computer nodes first, then plain files, then
        // archives. Archives get a file icon even when they are not plain files. Cached shortcut
        // folders come next, and the generic directory icon is used last.
        if (VIEW.isComputerNode(file) ||
            VIEW.isDrive(file) ||
            VIEW.isRoot(file) ||
            VIEW.isFileSystemRoot(file) ||
            VIEW.isFloppyDrive(file))
        {
            icon = getSpecialIcon(file);
        }   
        else if (file.isFile())
        {
            icon = getFileIcon(file);
        }
        else if (ArchiveFileUtilities.isArchiveFile(file.getAbsolutePath()))
        {
            icon = getFileIcon(file);
        }
        else if (specialIconCache.containsKey(file))
        {
            icon = getSpecialIcon(file);
        }
        else
            icon = UIManager.getIcon("FileView.directoryIcon");
        return icon;
    }

    public boolean isParent(File folder, File file)
    {
    	return VIEW.isParent(folder, file);
    }
    
    public File getChild(File parent, String fileName)
    {
        // Goes through createFileObject(String) rather than VIEW, so a child path inside an
        // archive gets the same archive and shortcut wrapping.
        return createFileObject(parent.getAbsolutePath() + File.separator + fileName);
    }
    
    public boolean isFileSystem(File file)
    {
        return VIEW.isFileSystem(file);
    }

    public File createNewFolder(File containingDir) throws IOException
    {
        return VIEW.createNewFolder(containingDir);
    }

    public boolean isHiddenFile(File file)
    {
        return VIEW.isHiddenFile(file);
    }

    public boolean isFileSystemRoot(File dir)
    {
        return VIEW.isFileSystemRoot(dir);
    }

    public boolean isDrive(File dir)
    {
        return VIEW.isDrive(dir);
    }
    
    public boolean isFloppyDrive(File dir)
    {
        return VIEW.isFloppyDrive(dir);
    }
    
    public boolean isComputerNode(File dir)
    {
        return VIEW.isComputerNode(dir);
    }
    
    public File[] getRoots()
    {
        return VIEW.getRoots();
    }
    
    public File getHomeDirectory()
    {
        return VIEW.getHomeDirectory();
    }
    
    public File getDefaultDirectory()
    {
        return VIEW.getDefaultDirectory();
    }

    public File createFileObject(File dir, String filename)
    {
        return VIEW.createFileObject(dir, filename);
    }

    public File createFileObject(String path)
    {
        File af = null;
        // Paths that name an archive, or an entry inside one, get the wrapping chain; all other
        // paths get a plain platform file.
        if (ArchiveFileUtilities.isArchiveFile(path) || ArchiveFileUtilities.isArchiveChild(path))
        {
        	af = ShortcutParser.augmentLnkFile(ArchiveFile.createFile(path));
        	if (!m_extractInline)
        	    af = NonExtractingArchiveFile.createFile(af);
        }
        else
            af = VIEW.createFileObject(path);
        return af;
    }

    public File[] getFiles(File dir, boolean useFileHiding)
    {
        // make sure the application's file conversion API is set up before listing
    	PXConnectApp.getInstance().getFileConversionAPI();
        return VIEW.getFiles(dir, useFileHiding);
    }

    public File getParentDirectory(File actualDir)
    {
    	File ret = null;
    	// For an archive entry, the parent is rebuilt with the same wrapping as createFileObject,
    	// so navigating up stays inside the archive view.
    	if (isInArchiveFile(actualDir))
    	{
    		File archive = ArchiveFile.createFile(actualDir.getParentFile());
    		if (!m_extractInline)
    		    archive = NonExtractingArchiveFile.createFile(archive);
    		ret = ShortcutParser.augmentLnkFile(archive);
    	}
    	else
    		ret = VIEW.getParentDirectory(actualDir);
    	return ret;
    }
    
    private boolean isArchiveFile(File file)
    {
    	return ArchiveFileUtilities.isArchiveFile(file.getName());
    }
    
    private boolean isInArchiveFile(File file)
    {
		return ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath());
    }
    
    private static Icon getSpecialIcon(File file)
    {
    	Icon icon = (Icon)specialIconCache.get(file);
    	// A null icon from VIEW is stored, but it reads back as null, so it is requested again on
    	// the next call.
    	if (icon == null)
    	{
    		icon = VIEW.getSystemIcon(file);
    		specialIconCache.put(file, icon);
    	}
    	return icon;
    }
    
    private String getTypeDescription(File file)
    {
        String fileName = file.getName();
        String extension = "";
        
        if (fileName != null)
        {
            int i = fileName.lastIndexOf('.');
        	// Only a dot that is neither first nor last counts. "Setup.EXE" gives "exe", while
        	// ".profile" and "notes." have no extension and fall through to the name-keyed lookup
        	// below.
        	if ( i > 0 && i < fileName.length() - 1)
            {
                extension = fileName.toLowerCase().substring(i+1);
                // These types are keyed by full name, so two .exe files get separate entries.
                // Because fileTypeCache is passed as both maps, the type description is the value
                // left under the name.
                if (extension.equals("exe") ||
                		extension.equals("bat") ||
                        extension.equals("lnk"))
                {
                	if (fileTypeCache.containsKey(fileName))
                		return (String)fileTypeCache.get(fileName);
                	else
                	{
                		getSettings(file, fileName, fileTypeCache, fileTypeCache);
                		return (String)fileTypeCache.get(fileName);
                	}
                }
                else                
                {
                	if (extensionTypeCache.containsKey(extension))
                        return (String)extensionTypeCache.get(extension);
                    else
                    {
                        getSettings(file, extension, extensionTypeCache, extensionTypeCache);
                        return (String)extensionTypeCache.get(extension);
                    }                    	
                }
                		
            }
            
            // Reached when the name has no usable extension; the name itself is the key.
            if (fileTypeCache.containsKey(fileName))
        		return (String)fileTypeCache.get(fileName);
        	else
        	{
        		getSettings(file, fileName, fileIconCache, fileTypeCache);
        		return (String)fileTypeCache.get(fileName);
        	}
        }
        
        // Only when getName returned null.
        return null;
    }
    
    /**
     * Same rule as getTypeDescription: "a.tar.gz" gives "gz", and a leading or trailing dot gives
     * "".
     */
    private static String getExtension(String fileName)
    {
    	String extension = "";
    	int i = fileName.lastIndexOf('.');

    	if ( i > 0 && i < fileName.length() - 1)
        {
            extension = fileName.toLowerCase().substring(i+1);
        }
    	return extension;
    }

    /*
     * Returns the icon for a file, looked up by extension or, for
     * special file types, by file name; the cache is filled on first use
     */

    private Icon getFileIcon(File file)
    {
        String fileName = file.getName();
        String extension = getExtension(file.getName());
        Icon retIcon = null;
        
        if (fileName != null)
        {
        	if (!extension.equals(""))
        	{
        		// for specialized file types we need to
        		// cache store the icon against the file
	        	if (extension.equals("exe") || 
	        			extension.equals("bat") || 
	        			extension.equals("lnk"))
	        	{
	        		// Keyed by full name so each executable or shortcut keeps its own icon; the
	        		// fetch also fills fileTypeCache under that name.
	        		if (fileIconCache.containsKey(fileName))
	        			return (Icon)fileIconCache.get(fileName);
	        		else
	        		{
	        			getSettings(file, fileName, fileIconCache, fileTypeCache);
	        			return (Icon)fileIconCache.get(fileName);
	        		}
	        	}
        		else        			
        		{
        			String lowerCaseExtension = extension.toLowerCase();
                	if (extensionIconCache.containsKey(lowerCaseExtension))
                		return (Icon)extensionIconCache.get(lowerCaseExtension);
                	else
                	{
                		// One call fills both the icon and type maps for this extension, so a
                		// later getTypeDescription for the same extension is served from cache.
                		getSettings(file, lowerCaseExtension, extensionIconCache, extensionTypeCache);
                		return (Icon)extensionIconCache.get(lowerCaseExtension);
                	}
        		}
        	}
        	else
        	{
        		if (fileIconCache.containsKey(fileName))
        			return (Icon)fileIconCache.get(fileName);
        		else
        		{
        			getSettings(file, fileName, fileIconCache, fileTypeCache);
        			return (Icon)fileIconCache.get(fileName);
        		}
        	}
        }
        else
            return MetalIconFactory.getTreeLeafIcon();
    }
    
    /**
     * Puts the platform icon and type description for file into the two maps under tag. Archive
     * entries have no real file on disk, so an empty file with the same name is made in the temp
     * folder and queried instead; the platform answers from the name. Any exception leaves both
     * maps without the tag, so callers return null and retry on the next lookup.
     */
    void getSettings(File file, String tag, Map iconCache, Map typeCache)
    {
        try {
            File dest = file;
            if (isInArchiveFile(file)) {
                // need to export this file to get the extension info
                File tempFile = new File(PlatformManagement.getTempFolder(),
                                         new File(file.getAbsolutePath()).getName());
                // Opening and then closing the stream creates the file, or truncates it, leaving
                // it empty.
                FileOutputStream fos = new FileOutputStream(tempFile);
                fos.flush();
                fos.close();
                dest = tempFile;
                // The placeholder is removed when the JVM exits, not right after use.
                tempFile.deleteOnExit();
            }
            iconCache.put(tag, VIEW.getSystemIcon(dest));
            typeCache.put(tag, VIEW.getSystemTypeDescription(dest));
        } catch (Exception e) {

        }
    }
    
    /**
     * Prints how many roots exist, replaces the first root with a fixed desktop path, and lists
     * that one directory's children as name and absolute path.
     */
    public static void main(String[] args)
    {
        NavFileSystemView fsv = new NavFileSystemView();
        
        File[] files = fsv.getRoots();
        System.out.println(files.length);
        files[0] = new File("c:\\Documents and Settings\\jdoe\\Desktop");
        for (int i = 0; i < 1; i++)
        {
            System.out.println(files[i].getAbsolutePath());
            File[] subf = fsv.getFiles(files[i], false);
            for (int j = 0; j < subf.length; j++)
            {
                System.out.println("  " + subf[j].getName() + "|" + subf[j].getAbsolutePath());
            }
        }     
    }
}
