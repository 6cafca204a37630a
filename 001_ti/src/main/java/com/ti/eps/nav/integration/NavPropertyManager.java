package com.ti.eps.nav.integration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The classroom model's settings (such as database.path), kept in a properties file. */
public class NavPropertyManager {

    private final File file;
    private final Properties props = new Properties();

    public NavPropertyManager(File file) {
        this.file = file;
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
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
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
    }
}
