/*
 * Stand-in for com.jidesoft.document.DocumentPanePersistenceUtils of the commercial JIDE library,
 * which no registry serves: saves which documents a DocumentPane has open, in which group and
 * order, and the active one, to a file, and applies such a file to the pane again.
 */
package com.jidesoft.document;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DocumentPanePersistenceUtils {

    public static void save(DocumentPane pane, String fileName) throws IOException {
        OutputStream out = new FileOutputStream(fileName);
        try {
            pane.saveLayout().store(out, null);
        } finally {
            out.close();
        }
    }

    public static void load(DocumentPane pane, String fileName) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(fileName);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        pane.loadLayout(p);
    }
}
