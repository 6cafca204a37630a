/*
 * Restores a backup file onto the connected device. The file is unpacked into a unique temporary
 * folder on the device. A serialized BackupFilesMap read from the unpacked files picks the format:
 * the current format is checked through BackupAndRestoreProcessing, and an older format without a
 * map through SendProcessing. After the user confirms, the device root is deleted, and the
 * unpacked contents are sent to the root by the processor that matches the format. Two callbacks
 * go with the send: one reports success, the other deletes the temporary folder. The format flag
 * is an instance field shared by all calls on the single instance.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * The Class RestoreProcessing.
 */
public class RestoreProcessing
{
	/** The s instance. */
	private static RestoreProcessing sInstance = null;
        
        /**
         * Each read of the map sets this flag: false after a successful read, true after an
         * IOException. It then decides which compatibility check and which send path run.
         */
        private boolean isOldBackupFile = false;
        
        /** The Constant - Logger instance */
    	public static final Logger m_logger = Logger.getLogger( RestoreProcessing.class.getName() ); 
	
	/**
	 * Gets the single instance of RestoreProcessing.
	 *
	 * @return single instance of RestoreProcessing
	 */
	public static RestoreProcessing getInstance()
	{
		// The instance is created lazily on the first call and reused after that.
		if(null == sInstance)
		{
			sInstance = new RestoreProcessing();
		}
		
		return sInstance; 
	}
	
	/**
	 * Instantiates a new restore processing.
	 */
    private RestoreProcessing()
    {    	
    }
	
    
	/**
	 * Do restore processing.
	 *
	 * @param backupFile the backup file
	 */
	public synchronized void doRestoreProcessing(IPXFile backupFile)
	{			
		final IUserInfoAndPrompt userInfoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		final MainFrame mainFrame = (MainFrame)userInfoAndPrompt.getMainFrame();

		if (backupFile == null)
			return;
		
		try
		{               
			// A DeviceException from creating this folder, or from any later device call, goes to
			// the outer catch.
			final IPXFile tempRestoreFolder = backupFile.getDevice().getTempFolder().mkUniqueChildDir("restore");
                        
			File restoreDirFile = new File(tempRestoreFolder.getFullPath());
                        
			// If unpacking fails, the backup path is reported as corrupted and the method returns
			// before any compatibility check or deletion.
			if (!JarExtractor.extractBackupFileToTempFolder(new File(backupFile.getFullPath()), restoreDirFile))
			{
				userInfoAndPrompt.displayError(
					ResourceManagement.getFormattedString("Error.CorruptedBackupFile",
    				new Object[] {backupFile.getFullPath()}));
				return;
			}
                        
                        BackupFilesMap map = null;
                        Object  o = null;
                        Object  o1 = null;
                        try{
                            FileInputStream saveFile=new FileInputStream(restoreDirFile.getAbsolutePath()
                                                        + File.separator + BackupAndRestoreProcessing.MAP_FILE_NAME
                                                        + SupportedFileTypes.bckFileMapExt);
                            // resolveClass accepts only BackupFilesMap, its nested classes, and
                            // classes in java.lang or java.util. Any other class throws
                            // InvalidClassException, which is an IOException, so the catch below
                            // then treats the backup as the old format.
                            ObjectInputStream restore=new ObjectInputStream(saveFile) {
                                protected Class<?> resolveClass(ObjectStreamClass desc)
                                        throws IOException, ClassNotFoundException {
                                    String name = desc.getName();
                                    int dims = 0;
                                    // Counts the leading '[' characters; for example
                                    // "[[Ljava.lang.String;" gives dims 2.
                                    while (dims < name.length() && name.charAt(dims) == '[')
                                        dims++;
                                    if (dims > 0) {
                                        // Primitive arrays such as "[I" have no 'L' after the
                                        // brackets and are resolved directly. Object arrays such
                                        // as "[Ljava.util.HashMap;" lose the brackets, the 'L' and
                                        // the trailing ';' to become "java.util.HashMap" before
                                        // the package test.
                                        if (dims >= name.length() || name.charAt(dims) != 'L')
                                            return super.resolveClass(desc);
                                        name = name.substring(dims + 1, name.length() - 1);
                                    }
                                    int lastDot = name.lastIndexOf('.');
                                    // A name with no dot gets the package "", which fails both
                                    // package tests.
                                    String pkg = lastDot > 0 ? name.substring(0, lastDot) : "";
                                    if (name.equals(BackupFilesMap.class.getName())
                                            || name.startsWith(BackupFilesMap.class.getName() + "$")
                                            || pkg.equals("java.lang")
                                            || pkg.equals("java.util"))
                                        return super.resolveClass(desc);
                                    throw new InvalidClassException(name, "Unexpected class in backup file map");
                                }
                            };
                            
                            /* Read back stored objects. */
                            map= (BackupFilesMap)restore.readObject();
                            restore.close();
                            isOldBackupFile = false;
                        } 
                        catch(IOException e){
                            /* Old backup file do not contain the map file */
                            isOldBackupFile = true;
                            m_logger.info("Backup file without map file!!!");
                        } catch(ClassNotFoundException e) {
                            e.printStackTrace();
                        } 
                                                                        	
			//check for compatibility
			IPXFile root = PXConnectApp.getInstance().connectedDevice().getRoot();
                        
                        final IPXFile tempFolder = tempRestoreFolder;
                        IPXFile oldBackupFolder = null;
                        
                        if(!isOldBackupFile){
                            // Only regular top-level files ending in docExt are collected; folders
                            // are handled through the map's list of folder keys.
                            File [] list = restoreDirFile.listFiles(new FileFilter() {
                                    public boolean accept(File file) {
                                        return file.isFile() && file.getName().endsWith(SupportedFileTypes.docExt);
                                    }
                                });                       

                            String[] docTypeList = new String[list.length];

                            for(int i = 0; i < list.length; i++) 
                                docTypeList[i] = map.get(list[i].getName());

                            List foldersKeysList = map.getFoldersKeysList();

                            String[] folderList = new String[foldersKeysList.size()];
                            int i = 0; 
                            Iterator iterator = foldersKeysList.iterator();
                            while(iterator.hasNext())
                                folderList[i++] = map.get(iterator.next());


                            //check for compatibility
                            BackupAndRestoreProcessing.getInstance().compatibilityCheckForRestore(docTypeList,folderList,root);
                        }
                        else{
                            // In the old format, the first entry in the temporary folder is taken
                            // as the folder that holds the backed-up files, and its children are
                            // checked.
                            oldBackupFolder = tempFolder.listFiles()[0];
                            IPXFile [] list = oldBackupFolder.listFiles();
                            //check for compatibility
                            SendProcessing.getInstance().compatibilityCheck(list, root);
                            
                        }
                        
			// Any nonzero answer cancels the restore. notifyAll wakes threads waiting on this
			// instance's monitor, which this synchronized method holds.
			if(0 != userInfoAndPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("Restore.RestoreConsequence.Message")))
                        {
                            notifyAll();
                            return;
                        }
                        
			// The device root's existing contents are deleted before the restore sends anything.
			if(root.doesExist())
				DeleteProcessing.getInstance().doDeleteProcessing(new IPXFile[] {root},null,true, true);

			Runnable runnable = new Runnable()
			{
				public void run()
				{
					String msg = ResourceManagement.getRes().getString("Restore.Success");
					userInfoAndPrompt.displayInfo(msg);
				}
			};
			
			Runnable runnable2 = new Runnable()
			{
				public void run()
				{
					try
					{
						DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[] {tempFolder}, true);
					}
					catch(DeviceException e) {e.printStackTrace();}
				}
			};
						
			// If the deletion was cancelled, the file browser is refreshed to show the device's
			// current state, and the cleanup callback runs directly on this thread.
			if (DeleteProcessing.getInstance().hasBeenCancelled())
			{
                                        mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser().refresh();
					runnable2.run();
					return;
			}
			
                        // The current format sends every top-level unpacked entry together with
                        // the map; the old format sends only the children of the old backup
                        // folder.
                        if(!isOldBackupFile){
                            BackupAndRestoreProcessing.getInstance().doBackupAndRestoreProcessing(
				false,
				tempFolder.listFiles(),
				root,
				mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser(),
				ResourceManagement.getRes().getString("Restore.Progress.Title"),
				runnable,
				runnable2,       
				null,
                                true,
                                map);
                        }
                        else
                            SendProcessing.getInstance().doSendProcessing(
                            oldBackupFolder.listFiles(),
                            root,
                             mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser(),
                                    ResourceManagement.getRes().getString("Restore.Progress.Title"),
                                     runnable,
                                      runnable2
                                    );

		}
		catch(DeviceException e)
		{
			// The exception's message is used as a resource key to look up the text to display.
			userInfoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
		}
	}
}
