/*
 * Part of the stand-ins for the commercial JIDE library (no registry serves it): where a
 * LayoutPersistence keeps its saved layouts, as properties in a file of the layout directory
 * ("<profile>.<layout name>.layout") or in the user preferences (node com/jidesoft/<profile>).
 */
package com.jidesoft.swing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.prefs.Preferences;

public class LayoutStore {

    private String profileKey = "default";
    private boolean usePref = true;
    private String layoutDirectory = System.getProperty("user.home");

    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    public void setUsePref(boolean usePref) {
        this.usePref = usePref;
    }

    public void setLayoutDirectory(String layoutDirectory) {
        this.layoutDirectory = layoutDirectory;
    }

    private File file(String layoutName) {
        return new File(layoutDirectory, profileKey + "." + layoutName + ".layout");
    }

    private Preferences node() {
        return Preferences.userRoot().node("com/jidesoft/" + profileKey);
    }

    public boolean exists(String layoutName) {
        if (usePref) {
            return node().get(layoutName, null) != null;
        }
        return file(layoutName).isFile();
    }

    /** Reads a saved layout; throws IllegalStateException when there is none or it can't be read. */
    public Properties load(String layoutName) {
        Properties p = new Properties();
        try {
            if (usePref) {
                String text = node().get(layoutName, null);
                if (text == null) {
                    throw new IllegalStateException("No layout " + layoutName);
                }
                p.load(new StringReader(text));
            } else {
                InputStream in = new FileInputStream(file(layoutName));
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read layout " + layoutName, e);
        }
        return p;
    }

    /** Writes a layout; throws IllegalStateException when it can't be written. */
    public void save(String layoutName, Properties p) {
        try {
            if (usePref) {
                StringWriter w = new StringWriter();
                p.store(w, null);
                node().put(layoutName, w.toString());
            } else {
                File f = file(layoutName);
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                try {
                    p.store(out, null);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write layout " + layoutName, e);
        }
    }
}
