package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceFileXferException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.util.FileCopy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Mock Connectivity Implementation utilizing on Navnet technology.
 * This class pretends to implement connectivity API used by controllers.
 */
public class MockNavnetConnectivityAPI implements IConnectivityAPI {


    private ProgressStatus mStatus = null;

    /**
     * List of files sent to this device since last call to clearSentFileHistory().
     * Protected to permit unit test usage.
     */
    protected List<String> mSentFileHistory = new ArrayList<String>();
    
    /**
     * Returns the singleton instance.
     */
    public static IConnectivityAPI getInstance() 
    { 
      // The holder class is loaded on first call, so the instance and its temp root are created
      // lazily and exactly once.
      return SingletonHolderHelper.INSTANCE; 
    } 
    
    /**
     * helper to implement singleton pattern.
     */
    private static class SingletonHolderHelper 
    { 
      private static final IConnectivityAPI INSTANCE = new MockNavnetConnectivityAPI(); 
    } 
    
    /** cache top of the directory hierarchy. */
    File dummyRoot = null;
    
    /**
     * Default constructor of MockNavnetConnectivityAPI. singleton,
     * so made private.
     */
    private MockNavnetConnectivityAPI() {
        try {
            
            // create temp dir that serves as the device's root folder
            File dummy = File.createTempFile("FMT_DEVICE_ROOT","");
            String dirString = dummy.getAbsolutePath();
            dummy.delete();
            dummyRoot = new File(dirString);
            dummyRoot.mkdir();
            // Removed at JVM exit only if empty by then, since deleteOnExit does not remove a
            // non-empty directory.
            dummyRoot.deleteOnExit();

        } catch (IOException ex) {
            // no device root available
        }
    }

    @Override
    public void shutdown() {
	// mock: does nothing
    }
    
    @Override
    public void installOS(INodeID deviceAddress, String osRscFullPath,
            ProgressStatus progressStatus) {
	// mock: does nothing
    }

    public void installDictionary(DeviceAddress deviceAddress, String dictionaryPath,
            PXStatus progressStatus) {
	// mock: does nothing
    }


    /**
     * {@inheritDoc}
     */
    public byte[] getDeviceDisplayDataArray(INodeID deviceAddress, 
            int sizeKB, ProgressStatus progressStatus, Rectangle exclusion_rectangle) throws DeviceException {
        // Allocates sizeKB bytes, not kilobytes, and ignores the exclusion rectangle.
        byte[] ba = new byte[sizeKB];

        for (int i = 0; i < sizeKB; i++) {
            // Fills a repeating pattern from -127 up to 127, e.g. i=0 gives -127 and i=254 gives
            // 127, then restarts at i=255.
            ba[i] =(byte) ((i%255)-127) ;
        }

        return ba;
    }


    /**
     * @return path to users data directory
     */
    public String getUserDataPath(INodeID deviceAddr) {
        return "/";
    }
    
    /**
     * Enumerates a directory below the mock device root.
     * @param deviceAddress low level device connectivity address.
     * 
     * @param sourceDirName
     *            source directory to enumerate.
     * @return FileAttributes[] description of files.
     */
    @Override
    public FileAttributes[] enumDirectory(INodeID deviceAddress,
            String sourceDirName) {
        synchronized (this) {
            File[] fs = new File(dummyRoot, sourceDirName).listFiles();
            // A missing path, a plain file and an empty folder all give an empty array, never
            // null.
            if (fs == null || fs.length == 0) {
                return new FileAttributes[0];
            }

            FileAttributes[] rets = new FileAttributes[fs.length];
            int i = 0;

            for (File f : fs) {
                FileAttributes fa = new FileAttributes();
                // Size is a fixed placeholder of 42 for every entry, folders included.
                fa.setSize(42);
                fa.setIsFolder(f.isDirectory());
                fa.setName(f.getName());
                rets[i++] = fa;
            }
            return rets;

        }
    }

    
    /**
     * Get attributes on file or directory.
     * @param deviceAddress low level device connectivity address.
     * @param fullFileName - complete filename with low level drive encoding.
     * @return FileAttributes structure describing one file.
     * @throws DeviceFileNotFoundException 
     */
    @Override
    public synchronized FileAttributes getFileAttributes(INodeID deviceAddress,
                                                         String fullFileName) throws DeviceFileNotFoundException
    {
        File f = new File(dummyRoot, fullFileName);
        if (!f.exists()) {
            throw( new DeviceFileNotFoundException() );
        }
        FileAttributes fa = new FileAttributes();
        fa.setSize(42);
        fa.setIsFolder(f.isDirectory());
        fa.setName(f.getName());
        return fa;
    }

    @Override
    public synchronized void clearSentFileHistory(INodeID device) {
        mSentFileHistory.clear();
    }

    @Override
    public synchronized List<String> getSentFileHistory(INodeID device) {
        return mSentFileHistory;
    }


    /**
     * Transfer file to device
     * @param deviceAddress low level device connectivity address.
     * @param userFullPathName - complete local file name.
     * @param deviceFullPathName - pattern used for ET Device communication
     *     no special characters will be forwarded so "<name1>:/abc/xyz.dlc" 
     *     would lead to an error throw
     *     or weird behavior depending ont the device firmware
     * @param progressStatus
     * @throws DeviceException
     */
    @Override
    public synchronized void sendFile(INodeID deviceAddress, String userFullPathName,
                                      String deviceFullPathName,
                                      ProgressStatus progressStatus) throws DeviceException 
    {
      // Stored in a shared field, so calls are kept synchronized to avoid overwriting another
      // call's status.
      mStatus  = progressStatus; 
      System.out.println("Mock sendFile() called: "
          + " srcFullPath=" + userFullPathName 
          + " destFullPath=" + deviceFullPathName);

      
      // Runs for i = 0 and 50 only, sleeping 20 ms each and checking for cancel before each
      // update; 100 is set after the copy.
      for (int i = 0; i < 100; i+=50) { 
        // setup a precentage complete status for the thread operation
        try {
          Thread.sleep(20);
        } catch (InterruptedException ex) {
        }
        // A cancel is reported by setting an error on the status and returning, not by throwing,
        // so nothing is copied or recorded.
        if (mStatus.hasBeenCancelled()) {
          mStatus.setError("Error.OperationCancelled");
          return;
        }
        mStatus.setProgressPercentage(i);
      }     

      File srcFile = new File(userFullPathName);
      File destFile = new File(dummyRoot, deviceFullPathName);
      if (!srcFile.exists()){
        throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");          
      }

      // Only the parent folder must exist; an existing destination file is overwritten by the
      // copy.
      if( destFile.getParentFile().exists() == false )
      {
        throw new DeviceFileXferException("Error.DestinationFileNotFound");   
      }

      try {
          FileCopy.copy(srcFile, destFile);
          destFile.deleteOnExit();
      } catch (IOException ex){
        throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
      }

      mStatus.setProgressPercentage(100);

      // Records the host source path, not the device path.
      mSentFileHistory.add(userFullPathName);

    }

    /**
     * Get a file from device and copies to destination
     * @param deviceAddress low level device connectivity address.
     * @param deviceFileNameFullPath - the device file complete path.
     * @param userFileNameFullPath - path of file to be created
     * @param progressStatus
     * @throws DeviceException
     */
    @Override
    public synchronized void getFile(INodeID deviceAddress, String deviceFileNameFullPath, 
                                     String userFileNameFullPath, 
                                     ProgressStatus progressStatus) throws DeviceException {
      mStatus  = progressStatus; 
      System.out.println("Mock getFile() called: "
          + " srcFullPath=" + deviceFileNameFullPath 
          + " destFullPath=" + userFileNameFullPath);

      
      for (int i = 0; i < 100; i+=50) { 
        // setup a precentage complete status for the thread operation
        try {
          Thread.sleep(20);
        } catch (InterruptedException ex) {
        }
        if (mStatus.hasBeenCancelled()) {
          mStatus.setError("Error.OperationCancelled");
          return;
        }
        mStatus.setProgressPercentage(i);
      }     

      File srcFile = new File(dummyRoot, deviceFileNameFullPath);
      File destFile = new File(userFileNameFullPath);
      if (!srcFile.exists()){
        throw new DeviceFileXferException("Error.DeviceFileNotFound");          
      }

      // Checks the host parent folder; getParentFile returns null for a bare name, which would
      // throw here.
      if( destFile.getParentFile().exists() == false )
      {
        throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");   
      }

      try {
          FileCopy.copy(srcFile, destFile);
          destFile.deleteOnExit();
      } catch (IOException ex){
        throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
      }

      mStatus.setProgressPercentage(100);

      // Records into the same history as sendFile, so getFile calls show up in sent-file history
      // as well.
      mSentFileHistory.add(deviceFileNameFullPath);

    }    
    
    /**
     * Copies a single file on the Device from source to a device destination directory
     * If the destination directory does not exist, the copy won't be successful.
     * If the destination file does exist, it will be overwritten.
     * @param deviceAddress low level device connectivity address.
     * @param sourceFullPathName - complete device file name.
     * @param destFullPathName - path of file to be created
     * @param progressStatus
     * @throws DeviceException
     */
    @Override
    public synchronized void copyFile(INodeID deviceAddress, String sourceFullPathName, 
                                      String destFullPathName, 
                                      ProgressStatus progressStatus) throws DeviceException {
      mStatus  = progressStatus; 
      System.out.println("Mock copyFile() called: "
          + " srcFullPath=" + sourceFullPathName 
          + " destFullPath=" + destFullPathName);

      
      for (int i = 0; i < 100; i+=50) { 
        // setup a precentage complete status for the thread operation
        try {
          Thread.sleep(20);
        } catch (InterruptedException ex) {
        }
        if (mStatus.hasBeenCancelled()) {
          mStatus.setError("Error.OperationCancelled");
          return;
        }
        mStatus.setProgressPercentage(i);
      }     

      File srcFile = new File(dummyRoot, sourceFullPathName);
      File destFile = new File(dummyRoot, destFullPathName);
      if (!srcFile.exists()){
        throw new DeviceFileXferException("Error.DeviceFileNotFound");          
      }

      if( destFile.getParentFile().exists() == false )
      {
        throw new DeviceFileXferException("Error.DestinationFileNotFound");   
      }

      try {
          FileCopy.copy(srcFile, destFile);
          destFile.deleteOnExit();
      } catch (IOException ex){
        throw new DeviceFileXferException("Error.DeviceFileNotFound");
      }

      mStatus.setProgressPercentage(100);

      // The device source path is what gets added to the history.
      mSentFileHistory.add(sourceFullPathName);

    }    
        
    /**
     * Make directory
     * @param deviceAddr low level device connectivity address.
     * @param path - complete path to new directory.
     * @throws DeviceException
     */
    @Override
    public synchronized void mkDir(INodeID deviceAddr, String path) throws DeviceException {
        System.out.println("Mock mkDir( " + path + " ) called.");

        File f = new File(dummyRoot, path);
        // Registered before creating so the folder is cleaned up at exit if it is empty; mkdirs
        // also creates any missing parents.
        f.deleteOnExit();
        // mkdirs returns false when the folder already exists, so an existing directory is
        // reported as a failure.
        if (!f.mkdirs()) {
            throw( new MkDirException() );
        }

    }


    /**
     * Mock delete (file or directory)
     * @param deviceAddr low level device connectivity address.
     * @param path - complete path of object to be deleted.
     * @throws DeviceException
     */
    @Override
    public synchronized void delete(INodeID deviceAddr, String path) throws DeviceException {
        System.out.println("Mock delete() called.");
        // Works on files and on empty folders; any failed delete, not only a missing file, is
        // reported as file not found.
        if (!new File(dummyRoot, path).delete()) {
            throw( new DeviceFileNotFoundException() );
        }
    }


    /**
     * Mock rename file
     * @param deviceAddr low level device connectivity address.
     * @param from - the original complete path of object to  renamed.
     * @param to - the new name, placed in the same directory.
     * @throws DeviceException
     */
    @Override
    public void rename(INodeID deviceAddr, String from, String to)
                                            throws DeviceException {

        File f = new File(dummyRoot, from);
        // The new name is put in the source's own folder, so to must be a bare name, not a path.
        if (!(f.renameTo(new File(f.getParentFile(), to)))) {
            throw (new RenameFileException());
        }
    }

    /**
     * Mock remove directory
     * @param deviceAddr low level device connectivity address.
     * @param path - complete path to empty directory to be removed.
     * @throws DeviceException
     */
    @Override
    public synchronized void rmDir(INodeID deviceAddr, String path) throws DeviceException {
        System.out.println("Mock rmDir() called.");
        // Same call as delete, so a plain file is removed here as well and a non-empty folder
        // fails.
        if (!new File(dummyRoot, path).delete()) {
            throw( new DeviceFileNotFoundException() );
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void addNodeNotificationListener(DeviceConnectionListener mock) {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void removeNodeNotificationListener(
            DeviceConnectionListener listener) {
        // NOOP
    }

    /**
     * Mock method that does nothing.
     * @param deviceAddress
     * @param enable true shows identification, false removes identification.
     */
    @Override
    public void identifyDevice(INodeID deviceAddress, boolean enable) {
        // NOOP
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void getDeviceInfo(INodeID deviceAddress,
            DeviceInfo deviceInfoBlock) throws DeviceException {
        deviceInfoBlock.setTotalMemoryKB(64000);
        deviceInfoBlock.setAvailableMemoryKB(32000);
        deviceInfoBlock.setBatteryLevel(100);
        deviceInfoBlock.setImageBitsPerPixel(4);
        deviceInfoBlock.setImageWidth(320);
        deviceInfoBlock.setImageHeight(240);
        // Bytes for the whole screen: 320*240 pixels at 4 bits each is 307200 bits, or 38400
        // bytes.
        deviceInfoBlock.setDisplaySize((320*240*4)/8);
        // Uses the node ID's string form as the electronic ID.
        deviceInfoBlock.setElectronicID(deviceAddress.toString());
    }

    /**
     * Not real as this is a mock device; always responsive.
     * @param deviceAddress mock device address
     */

    @Override
    public boolean isDeviceStillResponsive(INodeID deviceAddress){
        return true;
    }
    
}
