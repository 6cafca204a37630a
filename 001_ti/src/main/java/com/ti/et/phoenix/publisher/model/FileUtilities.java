package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generic file utilities
 */
public class FileUtilities {

    /**
     * Logs under the name "PublishViewComponent", not this class name.
     */
    private static final Logger LOG = Logger.getLogger("PublishViewComponent"); 	
    /*
     * Copies a file from source to destination.
     * @param source
     * @param destination
     * @return true if copies. false otherwise.
     */
    public static boolean copy(String source, String destination) {
        boolean result = true;
        try {
            File sourceFile = new File(source);
            FileInputStream readFile = null;
               try {
                   // A missing image file is replaced by the bundled placeholder; a missing
                   // non-image file leaves readFile null, which ends in the catch below and
                   // returns false.
                   readFile = new FileInputStream(sourceFile);
               } catch (FileNotFoundException fnfe) {
                   // if it is an image and the file wasn't found, copy the placeholder image instead.
                   if (PublishViewImage.isImage(sourceFile.getName())) {
                       final String imgPath = "/appicons/noimage.png";
                       File imageFile = new File(FileUtilities.class.getResource(imgPath).toURI());
                       readFile = new FileInputStream(imageFile);
                   }
            }
            FileChannel input = readFile.getChannel();
            FileChannel output = null;
            try {
                File destinationFile = new File(destination);
                output = new FileOutputStream(destinationFile).getChannel();

                try {
                    // The mapping is only a probe: when the whole file cannot be mapped, the chunked
                    // copy is used instead.
                    input.map(FileChannel.MapMode.READ_ONLY, 0, input.size());
                }catch (IOException excep){
                	LOG.info("Attempted to open buffer of size: "+ input.size() + ". Will copy really big file!!!!!!!!");
                	output.close();
                	input.close();
                	System.gc();
                	return copyBigFile(source,destination);
                }
                output.transferFrom(input, 0, input.size());
            } finally {
                if (output != null) {
                    output.close();
                }
                input.close();
            }

        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error copying file src=" + source + " dest=" + destination, e);
            result = false;

        }
        return result;
    }
    
    /**
     * 
     * Copy a large file from source to destination.
     * The file is copied in part.
     * @param source
     * @param destination
     */
    private static boolean copyBigFile(String source, String destination){
        boolean result = true;
        // Lets change the cursor
        PagePanel pagePanel = Application.getINSTANCE().getDocumentApp().focusManager().
        getCurrentDocController().getPublishViewPanel().getPagePanel();
        try
        {
            PublishViewUtilities.startWaitCursor(pagePanel);
            long before=System.currentTimeMillis();
            File uriFile1OC = new File(source);
            File uriFile2OC = new File(destination);
            FileInputStream readFile = new FileInputStream(uriFile1OC);
            FileOutputStream writeFile = new FileOutputStream(uriFile2OC);
            FileChannel input,output;
            
            // A 2 KB direct buffer is reused for each chunk; flip before the write and clear after
            // it are both needed, or data gets lost or repeated.
            ByteBuffer buffer = ByteBuffer.allocateDirect(2*1024);
            input=readFile.getChannel();
            output=writeFile.getChannel();

            while(input.read(buffer)>0){
            	buffer.flip();
                output.write(buffer);
                buffer.clear();
            }
            
            output.close();
            input.close();
            long after=System.currentTimeMillis();
            LOG.info("Time to Copy: "+(after-before)+" milis");

        }
        catch (Exception e)
        {
            LOG.log(Level.SEVERE, "Error copying file src=" + source + " dest=" + destination, e);
            result = false;

        } finally{
        	// Lets revert to the default cursor
        	PublishViewUtilities.stopWaitCursor(pagePanel);
        }
        return result;
    }

    /**
     * Tells if a file is protected.
     * @param file
     * @return
     */
    public static boolean isProtected(File file) {
        // Anything that cannot be written counts as protected, and that includes files that do not
        // exist.
        boolean result = true;
        if (file.canWrite()) {
            result = false;
        }
        return result;
    }
    /**
     * 
     * @param src
     * 	full path (with file name included)
     * @return true if file was deleted
     */
    public static boolean deleteFile(String src){
    	File source = new File(src);
    	boolean result=false;
    	
  	  	// Directories are never deleted here, only plain writable files.
  	  	if( (source.exists()) &&  (! isProtected(source)) ){
  		  if (!source.isDirectory()){
  			result = source.delete();
  		  }
  	  	} 
	  	return result;
  } 
  public static String fileToString(File file){
  	String temp = new String();
  	String line = "";
  	FileReader fr;
  	BufferedReader br;
  	try{
  		fr = new FileReader(file);
  		br = new BufferedReader(fr);
  		while((line = br.readLine())!= null ){
  			// Line breaks are dropped, so lines run together. On a read error the text read so far
  			// is returned.
  			temp = temp + line;
  		}
  		br.close();
  		br = null;
  	}
  	catch(Exception e){
  		String InFile = "Error in pass a file to a String.";
  		LOG.severe(InFile);
      } 
      return temp;   	  
  }
  
  
  /**
   * Delete the entity (file or folder) in the absolute path indicated, and if the path points to 
   * a non-empty folder, then the folder is deleted recursively.
   * @param absolutePath	Absolute path to the entity we want to delete
   * @return true if the whole operation was successful. False otherwise. Note that if a file or folder
   * couldn't be deleted, then no others next to it will be deleted.
   */
  public static boolean deleteEntityRecursively(String absolutePath){
	  boolean ret = true;
	  File myFile = new File(absolutePath);
	  if (myFile.exists() == false)
		  return ret;		//nothing to delete, the file doesn't exist
	  
	  // Children go first, because File.delete fails on a non-empty directory.
	  if (myFile.isDirectory()){
		  String[] filesAndDirsInside = myFile.list();
		  for (int i = 0; i < filesAndDirsInside.length; i++){
			  ret = deleteEntityRecursively(myFile.getAbsolutePath() + File.separator + filesAndDirsInside[i]);
			  if (ret == false){
				  break;	//if something went wrong when deleting one point in the path, stop
			  }
		  }
		  if (ret){
			  ret = myFile.delete();
		  }
	  }
	  else{
		  ret = myFile.delete();
	  }
	  return ret;
  }
  
  /**
   * Counts the path itself plus everything under it, so a directory holding two files gives 3, and
   * a missing path gives 0.
   */
  public static int absoluteNumberOfEntities( String absolutePath ){
	  int count = 0;
	  
	  File myFile = new File( absolutePath );
	  if( myFile.exists() == false )
		  return count;		//nothing to count, the file doesn't exist
	  
	  if( myFile.isDirectory() ){
		  count++;
		  String[] filesAndDirsInside = myFile.list();
		  for( int i = 0; i < filesAndDirsInside.length; i++ ){
			  count = count + absoluteNumberOfEntities(myFile.getAbsolutePath() + File.separator + filesAndDirsInside[i]);
		  }
	  }
	  else{
		  count++;
	  }
	  
	  return count;
  }
}
