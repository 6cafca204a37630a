package com.ti.et.phoenix.app.web.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that
 * filters out all files except for those type
 * extensions that it knows about.
 *
 * Extensions are of the type ".foo", which is typically found on
 * Windows and Unix boxes, but not on Macinthosh. Case is ignored.
 *
 * Example - create a new filter that filters out all
 * files but gif and jpg image files:
 *
 *     JFileChooser chooser = new JFileChooser();
 *     NspireDocumentsFilter filter = new NspireDocumentsFilter(
 *                   new String[]{"gif", "jpg"}, "JPEG & GIF Images");
 *     chooser.addChoosableFileFilter(filter);
 *     chooser.showOpenDialog(this);
 */
public class NspireDocumentsFilter extends FileFilter {

    /**
     * Extensions are stored lowercased and matched as plain suffixes, so "tns" also accepts
     * "foo.xtns"; a leading dot has to be part of the extension to require one.
     */
    String[] extensions; // an array of 1 or more extension strings
    String description;

    /**
     * Creates a file filter. A filter instance accepts
     * files that end with "ext".
     *
     * For example: new NspireDocumentsFilter("gif");
     *
     * @param ext  a file type extension to be accepted / rejected.
     */
    public NspireDocumentsFilter(String ext) {
        // A null description falls back to the first extension plus " files", for example "gif
        // files".
        this(new String[] {ext},null);
    }

    /**
     * Creates a file filter that accepts files that matches any of the
     * extensions contained in the <code>extsArray</code> string array.
     *
     * For example: new NspireDocumentsFilter(new String[]{"gif", "jpg"}, description);
     *
     * @param extsArray    an array of file type extensions to be accepted / rejected.
     * @param description  the default string description of this file type.
     */
    public NspireDocumentsFilter(String[] extsArray, String description) {
        // Copy the extsArray extensions
        extensions = new String[extsArray.length];
        // The copy keeps the caller's array unchanged. An empty array makes the description
        // fallback fail on extsArray[0], and a null element fails on toLowerCase.
        for (int i =  extsArray.length-1; i >= 0; i--) {
            extensions[i] = extsArray[i].toLowerCase();
        }

        // set the description using the given description
        this.description = (description==null) ? extsArray[0]+" files" : description;
    }


    @Override
    public boolean accept(File f) {
        // Directories are always accepted so the chooser can navigate into them.
        if (f.isDirectory()) return true;

        // The name is lowercased, so "A.TNS" matches "tns".
        String name = f.getName().toLowerCase();
        // Check if the file is of the same type as any of the extension
        // strings set by the user
        for (int i = extensions.length-1; i >= 0; i--) {
            if (name.endsWith(extensions[i])) return true;
        }
        return false;
    }

    /**
     * Returns the description (typ. family of extensions) of this filter.
     * This description is used by the file chooser to describe the
     * type of files to be accepted or rejected by this filter.
     *
     * @return the string description of this file type.
     */
    @Override
    public String getDescription() {
        return description;
    }
}
