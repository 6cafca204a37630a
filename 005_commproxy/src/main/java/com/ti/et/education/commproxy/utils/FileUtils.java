/*
 * Static file helpers: filecopy copies a whole file through NIO channels, logging and rethrowing
 * failures, and getExtension takes the suffix from the last dot in a path.
 */
package com.ti.et.education.commproxy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUtils {

	private static Logger LOG = Logger.getLogger("CommproxyFileUtils");

	public static void filecopy(File src, File dest) throws FileNotFoundException, IOException {
		try {
			FileInputStream input = new FileInputStream(src);
			FileChannel inputChannel = input.getChannel();
			FileOutputStream output = new FileOutputStream(dest);
			FileChannel outputChannel = output.getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
			input.close();
			output.close();
		}catch(Exception e){
			// Logs src and dest before rethrowing, so the caller still gets the original
			// exception.
			LOG.log(Level.SEVERE, "Error copying file src="+src+" dest="+dest, e);
			throw e;
		}
	}
	
    public static String getExtension(String filePath)
    {
        String ext = "";
        int index = filePath.lastIndexOf('.');
        // A dot at index 0, or no dot at all, gives ""; "b.txt" gives ".txt", dot included.
        if (index > 0)
            ext = filePath.substring(index, filePath.length());
        return ext;
    }

}
