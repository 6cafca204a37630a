/*
 * Packs the regular files found directly inside a source directory into a flat zip archive at the
 * target path. It reports success or failure through an int status code instead of throwing.
 */
package com.ti.et.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PackageUtils {

	/**
	 * Status codes returned by packageFile: SUCCESS when every file was copied into the archive,
	 * ERR_PKG when any exception was caught.
	 */
	public final static int SUCCESS = 1;
	
	// an error occurred during the package operation
	public final static int ERR_PKG = -1;	

        private final static Logger LOG = Logger.getLogger(PackageUtils.class.getSimpleName());

        private final static int BUFFER_SIZE = 2048;
        
        /**
         * Subdirectories are skipped and each entry is named by its bare file name, so nested
         * content is left out. Any exception during the copy is logged and turned into ERR_PKG.
         */
        public static int packageFile(File source, File target) {
                int ret = SUCCESS;
                try {
                        ZipOutputStream out = null;
                        FileOutputStream fos = new FileOutputStream(target);
                        out = new ZipOutputStream(new BufferedOutputStream(fos));
                        byte data[] = new byte[BUFFER_SIZE];

                        File f = new File(source.getAbsolutePath());
                        File files[] = f.listFiles();

                        FileInputStream fi;
                        for (File file : files) {
                                if (file.isDirectory()) {
                                        continue;
                                }
                                fi = new FileInputStream(file);

                                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                                ZipEntry entry = new ZipEntry(file.getName());
                                // putNextEntry closes the entry opened on the previous pass before
                                // starting this one.
                                out.putNextEntry(entry);
                                int count;
                                // Copies in chunks of at most BUFFER_SIZE bytes, and read returns
                                // -1 once the file is exhausted.
                                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                                        out.write(data, 0, count);
                                }
                                origin.close();
                        }
                        // Closing the zip stream writes the archive's central directory and closes
                        // the wrapped file stream. Without it the zip is not readable.
                        out.close();
                } catch (Exception ex) {
                        LOG.log(Level.SEVERE, ex.getMessage(), ex);
                        ret = ERR_PKG;
                }
                return ret;
        }
}
