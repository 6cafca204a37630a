package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.FileDialog;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Lets the user choose the file a download is saved to.
 */
public class SaveAsDialog {
    private File selectedFile;

    private JDialog parent;

    private String extension;

    private JFileChooser fc;

    private FileDialog fd;

    private boolean isMac;

    /**
     * Default constructor
     * 
     * @param parent
     *            the main dialog
     * @param selectedFile
     *            the currently selected file
     * @param isMac
     *            is current OS Mac
     */
    public SaveAsDialog(JDialog parent, File selectedFile, boolean isMac) {
        this.parent = parent;
        this.selectedFile = selectedFile;
        this.isMac = isMac;
        // Includes the leading dot, for example ".zip"; it is empty when the default name has no
        // dot.
        extension = getExtension(this.selectedFile.getName());

        if (!this.isMac) {
            fc = new JFileChooser(this.selectedFile.getParentFile());
            String[] exts = new String[1];

            exts[0] = extension;
            // The filter only adds a choice; it is not made the selected filter, so "All files"
            // may still be active.
            fc.addChoosableFileFilter(new CustomFileFilter("*" + extension, exts));
            fc.setSelectedFile(selectedFile);

        } else {
            int mode = FileDialog.SAVE;
            String title = ResourceManagement.getString("upgrade.macfilechooser.title");

            fd = new java.awt.FileDialog(parent, title, mode);
            fd.setName("Save Dialog");
            // getParent may be null for a bare file name, leaving the default directory.
            fd.setDirectory(this.selectedFile.getParent());
            fd.setFile(this.selectedFile.getName());
        }
    }
    
    /**
     * Opens the dialog and returns the file which has been chosen.
     * 
     * @return the chosen file, or <code>null</code>
     */
    public File getSelectedFile() {
        int ret = 0;
        boolean done = false;

        if (isMac) {
            // The AWT save dialog is modal and blocks until the user answers. It offers no
            // overwrite prompt here, so none is shown.
            fd.setVisible(true);

            String fileName = fd.getFile();

            if (fileName != null) {
                // check if the file name has the expected extension,
                // if not, it will add the extension

                String dir = fd.getDirectory();
                selectedFile = new File(dir + File.separator + fileName);

                // A name like "update" or "update.txt" with extension ".zip" becomes "update.zip"
                // or "update.txt.zip".
                if (!getExtension(selectedFile.getName()).equalsIgnoreCase(extension)) {
                    selectedFile = new File(dir + File.separator + fileName + extension);
                }
            } else {
                selectedFile = null;
            }
        } else {
            // The loop repeats until the user confirms an overwrite, picks a new name, or cancels.
            // Declining an overwrite reopens the chooser.
            while (!done) {
                // user open dialog
                ret = fc.showSaveDialog(parent);

                // user selected a file
                if (ret == JFileChooser.APPROVE_OPTION) {
                    selectedFile = fc.getSelectedFile();

                    String ext = getExtension(selectedFile.getName());

                    // file entered without extension
                    if (ext.trim().length() == 0 || !ext.equalsIgnoreCase(extension)) {
                        // append the extension
                        selectedFile = new File(selectedFile.getParentFile(),
                                selectedFile.getName() + extension);
                    }

                    // The existence check uses the name after the extension is appended, so the
                    // prompt names the file that will actually be written.
                    if (selectedFile.exists()) {
                        // file already exists
                        if (acceptOverWrite(parent, selectedFile.getName())) {
                            done = true;
                        }
                    } else
                        // new filename
                        done = true;
                }
                // user pressed Cancel (exit with null result)
                else {
                    selectedFile = null;
                    done = true;
                }
            }
        }

        return selectedFile;
    }

    /*
     * Returns the file extension.
     */
    private String getExtension(String fullname) {
        String res = "";
        int dot = fullname.lastIndexOf(".");

        if (-1 != dot) {
            // The result includes the dot, for example "a.tar.gz" gives ".gz". For a dotfile like
            // ".profile" the whole name is taken as the extension.
            res = fullname.substring(dot);
        }

        return res;
    }

    /**
     * Asks the user whether an already existing file may be overwritten.
     * 
     * @param parent
     *            the parent window
     * @param fileName
     *            the name of the file which already exists
     * @return <code>true</code> if the user agreed to overwrite the file
     */
    public static boolean acceptOverWrite(JDialog parent, String fileName) {
        boolean res = false;
        // A null parent gives an empty title and centres the option pane on the screen.
        String title = parent == null ? "" : parent.getTitle();
        String yes = ResourceManagement.getString("upgrade.yes");
        String no = ResourceManagement.getString("upgrade.no");
        Object[] options = { yes, no };

        int choice = JOptionPane.showOptionDialog(parent,
                ResourceManagement.formatMessage("upgrade.filealreadyexists", fileName), title,
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);

        if (choice == JOptionPane.YES_OPTION) {
            res = true;
        }
        return res;
    }

    private class CustomFileFilter extends FileFilter {
        private String description;

        private String[] extensions;

        public CustomFileFilter(String desc, String[] extensions) {
            this.description = desc;
            this.extensions = extensions;
        }

        public boolean accept(File f) {
            boolean res = false;

            // Directories always pass so the user can navigate into them.
            if (f.isDirectory()) {
                res = true;
            } else {
                String ext = getExtension(f.getName());

                for (String extension : Arrays.asList(this.extensions)) {
                    if (extension.equalsIgnoreCase(ext)) {
                        res = true;
                        break;
                    }
                }
            }
            return res;
        }

        public String getDescription() {
            return this.description;
        }
    }
}
