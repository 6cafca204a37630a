package com.ti.eps.nav.integration;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The classroom model's settings (such as database.path), kept in a properties file, and where
 * files that students send unprompted land.
 */
public class NavPropertyManager {

    private final File file;
    private final File unsolicitedRoot;
    private final Properties props = new Properties();

    public NavPropertyManager(File file, File unsolicitedRoot) {
        this.file = file;
        this.unsolicitedRoot = unsolicitedRoot;
        // A missing file gives empty settings. A file that cannot be read throws
        // IllegalStateException, so construction fails.
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    // Closed even when load throws.
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + file, e);
            }
        }
    }

    public Properties getApplicationProps() {
        return props;
    }

    public void saveAppProperties() throws IOException {
        // Makes the folder so the first save works. If that fails, FileOutputStream throws.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // No comment text, so the file starts with only the date line that store writes.
            props.store(out, null);
        } finally {
            out.close();
        }
    }

    /** The folder, named for the class, that receives the files its students send unprompted. */
    public File getUnsolicitedFileLocation(ClassPeriod classPeriod) {
        // The class name is used unchanged as the folder name.
        return new File(unsolicitedRoot, classPeriod.getNameString());
    }
}
