/*
 * Decides once, at class load, whether the host is a Mac from the os.name property, and finds the
 * system temporary directory on first request.
 */
package com.ti.et.utils.upgrade.util;

import java.io.File;
import java.io.IOException;

public class PlatformManagement {

    private static boolean isMac = false;
    
    private static File tmpDir;
    
    static{
        //Detect OS
        try{
            // Any failure here leaves isMac false, so getPlatform reports WIN.
            String os = System.getProperty("os.name");
            if( os.startsWith("Mac OS")){
                isMac = true;
            }
        }catch(Exception e){}
    }
    
    public static boolean isMac() {
        return isMac;
    }
    
    public static Platform getPlatform(){
        return (isMac)?Platform.MAC:Platform.WIN; 
    }
    
    /**
     * Creates a throwaway temp file marked for deletion on exit and caches its parent; on
     * IOException returns null and tries again next call.
     */
    public static File getTmpDir() {
        if(null == tmpDir){
            File tmpFile;
            try {
                tmpFile = File.createTempFile("tmp", null);
                tmpFile.deleteOnExit();
                tmpDir = tmpFile.getParentFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmpDir;
    }
}
