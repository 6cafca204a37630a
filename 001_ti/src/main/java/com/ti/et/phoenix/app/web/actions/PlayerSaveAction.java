package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.utils.NspireDocumentsFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 *
 * This class describes Save Action and its behaviour for TI-Nspire Document Player App.
 */
public class PlayerSaveAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    public static Logger LOG = Logger.getLogger(PlayerSaveAction.class.getSimpleName());

    /**
     * Asks for a destination file and copies the opened document there.
     *
     * @param theACtionEvent the triggering event
     */
    public void actionPerformed(ActionEvent theACtionEvent) {

        if (PlayerApplet.getDocument() != null) {

            JFileChooser fc = createFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(false);
            int returnVal = fc.showDialog(null, MessageUtils.lookupMessage("player.save.button.title"));

            File newDocument = addExtensionIfNeeded(fc.getSelectedFile());
            int yesno = 1; // Nonzero so the overwrite question is asked at least once
            boolean saved = false;

            // Loops until a copy succeeds or the user cancels a chooser dialog; each failed
            // attempt reopens the chooser.
            while (!saved && returnVal == JFileChooser.APPROVE_OPTION) {
                // Asks about overwriting only while the chosen file exists; choosing Yes (option
                // 0) stops the loop and keeps the existing file as the target.
                while (returnVal == JFileChooser.APPROVE_OPTION && newDocument.exists() && yesno != 0) {
                    // a nspire document exists, ask if want to replace it or not
                    String message = MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text", newDocument.getName());
                    Object[] options = {MessageUtils.lookupMessage("player.save.overwrite.yes"), // Yes, overwrite
                            MessageUtils.lookupMessage("player.save.overwrite.no")}; // No, return to selection of new filename

                    yesno = JOptionPane.showOptionDialog(
                            null, //parent Frame
                            message, //message
                            MessageUtils.lookupMessage("player.save.overwrite.title"), //title
                            JOptionPane.YES_NO_OPTION, //type
                            JOptionPane.WARNING_MESSAGE, //messagetype
                            null, //image
                            options, //buttons
                            options[1]); // default button
                    // Any answer other than Yes, including closing the dialog (-1), reopens the
                    // chooser for another name.
                    if (yesno != 0) {
                        // not write over, ask for new option through dialog box
                        returnVal = fc.showDialog(null, MessageUtils.lookupMessage("player.save.button.title"));
                        newDocument = fc.getSelectedFile();
                    }
                    // Runs after every answer, so a newly picked name also gets the original
                    // extension before the exists check repeats.
                    newDocument = addExtensionIfNeeded(newDocument);
                }

                if (returnVal == JFileChooser.APPROVE_OPTION) {

                    saved = false;
                    try {
                        if (!invalidDocument(newDocument)) {
                            // Saving onto the opened document itself counts as saved without
                            // copying, since copying a file onto itself would truncate it first.
                            // The comparison ignores case.
                            if (newDocument.getAbsolutePath().equalsIgnoreCase(PlayerApplet.getDocument().getAbsolutePath())) {
                                // No action
                                saved = true;
                            } else {
                                // copy
                                BufferedInputStream input = new BufferedInputStream(new FileInputStream(PlayerApplet.getDocument()));
                                // Creating the output stream truncates or creates the target, so
                                // the FileNotFoundException handlers below can fire here as well
                                // as on the input.
                                BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(newDocument));
                                int readint = 0;
                                // Copies one byte at a time; the buffered streams keep this from
                                // becoming one system call per byte.
                                while ((readint = input.read()) != -1) {
                                    output.write(readint);
                                }
                                input.close();
                                // The last directory is recorded only after a successful copy, so
                                // the next chooser opens there.
                                UserPropertyManagement.setUserProperty("lastOpenSaveDir",
                                        newDocument.getParent());
                                output.close();
                                saved = true;
                                JOptionPane.showMessageDialog(null, MessageUtils.lookupMessage("player.save.successful.text")
                                        + "\n" + newDocument.toString(), MessageUtils.lookupMessage("player.save.overwrite.title"),
                                        JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // A missing destination folder reopens the chooser. If the folder exists
                        // and the source is present too, saved stays false and the chooser also
                        // reopens.
                        if (!newDocument.getParentFile().exists()) {
                            LOG.severe("Error, file not found");
                            saved = false;
                            JOptionPane.showMessageDialog(null, MessageUtils.lookupMessage("player.save.error.destFolder"),
                                    MessageUtils.lookupMessage("player.save.overwrite.title"), JOptionPane.ERROR_MESSAGE);
                        } else if (!PlayerApplet.getDocument().exists()) {
                            // Marked saved so the loop ends: with the source file gone, choosing
                            // another destination cannot succeed.
                            saved = true;
                            JOptionPane.showMessageDialog(null, MessageUtils.lookupMessage("player.save.error.originalFile")
                                    + "\n" + MessageUtils.lookupMessage("player.error.originalFile"),
                                    MessageUtils.lookupMessage("player.save.error.originalFile.title"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } catch (IOException e) {
                        // saved stays false after an I/O error, so the user is asked for a new
                        // name.
                        LOG.severe("Error. io exception");
                    }

                    if (!saved) {
                        //Demand a new selection for name on filechooser
                        returnVal = fc.showDialog(null, MessageUtils.lookupMessage("player.save.button.title"));
                        newDocument = fc.getSelectedFile();
                        yesno = 1;
                    }
                }
            }

        } else {
            LOG.severe("No opened document");
        }
    }

    // helper method that adds extensions when it is necessary to save doc

    private File addExtensionIfNeeded(File file) {
        // lastIndexOf returns -1 when there is no dot, so index is 0 here, never -1, and the -1
        // test below never holds. With index 0 the whole name is compared to the original
        // extension. For example, "a.tns" gives index 2 and compares "tns".
        int index = file.getName().lastIndexOf(".") + 1; // Index is that of the first character after "."
        // For an original named "doc.tnsp", originalExtensionIndex is 4, so "tnsp" is compared and
        // ".tnsp" is appended.
        int originalExtensionIndex = PlayerApplet.getDocument().getName().lastIndexOf(".") + 1; //Tentative new file is going to have the same
        // extension that the original document
        if (index == -1 || !PlayerApplet.getDocument().getName().substring(originalExtensionIndex).equalsIgnoreCase(
                file.getName().substring(index))) {
            // no old extension or old extension not equal to the one to be added, then add extension
            file = new File(file.getAbsolutePath() + PlayerApplet.getDocument().getName().substring(originalExtensionIndex - 1)); //-1 to include the . in the extension
        }
        return file;
    }

    // helper method that creates the File Chooser
    private JFileChooser createFileChooser() {
        JFileChooser fc = new JFileChooser() {

            private static final long serialVersionUID = 1L;

            @Override
            protected JDialog createDialog(Component parent)
                    throws HeadlessException {
                // Parent the dialog to the applet's frame
                return super.createDialog(PlayerApplet.getParentFrame());
            }
        };
        // Stored by a successful save; it is null until the first save.
        String lastDirPref = UserPropertyManagement.getUserProperty("lastOpenSaveDir");
        if (lastDirPref != null) {
            // Open the chooser in the last used directory by entering a temporary subfolder and going back up
            Random deleteme = new Random(999);
            File mytmpfolder = new File(lastDirPref + File.separator + "tmpfoldersystemforsortingfilesonfilechooser" + deleteme.nextInt());
            mytmpfolder.mkdir();
            fc.setCurrentDirectory(mytmpfolder);
            fc.changeToParentDirectory();
            mytmpfolder.delete();
        }
        fc.addChoosableFileFilter(getNspireDocumentsFilter());
        // Gives the approve button the S keyboard mnemonic.
        fc.setApproveButtonMnemonic("S".charAt(0));
        // Preselects the opened document, so the suggested name and directory come from it.
        fc.setSelectedFile(PlayerApplet.getDocument());
        return fc;
    }

    // helper method that validates the document to be saved
    private boolean invalidDocument(File newDocument) {
        boolean invalid = false;
        String msgInvalidName = "";
        FilePathValidator fpv = new FilePathValidator(newDocument);

        // Each later check overwrites the message, so when several checks fail only the last
        // failing check's message is shown.
        if (!fpv.isPathLengthValid() || !fpv.isFileNameLengthValid()) { //path or filename too large
            msgInvalidName = MessageUtils.formatMessage("documentSaveDialog.fileNameTooLong.text", newDocument.getName());
            invalid = true; //don't save
        }
        if (fpv.containsIllegalCharacters()) { //invalid characters
            //check OS for the matching message
            if (PlatformManagement.isMac()) {
                msgInvalidName = MessageUtils.formatMessage("documentSaveDialog.invalidCharactersInFileNameMac.text", newDocument.getName());
            }
            else {
                msgInvalidName = MessageUtils.formatMessage("documentSaveDialog.invalidCharactersInFileNameWin.text", newDocument.getName());
            }
            invalid = true; //don't save
        }

        if (fpv.isIllegalName()) { //invalid filename
            invalid = true; //don't save
            msgInvalidName = MessageUtils.formatMessage("documentSaveDialog.invalidFileName.text", newDocument.getName());
        }
        if (invalid) {
            // If invalid, error dialog
            JOptionPane.showMessageDialog(null, msgInvalidName, MessageUtils.lookupMessage("player.save.overwrite.title"),
                    JOptionPane.ERROR_MESSAGE);
        }
        return invalid;
    }

    /**
     * Creates a filter for .tns and .tnsp documents.
     *
     * @return The filter for .tns and .tnsp documents
     */
    private NspireDocumentsFilter getNspireDocumentsFilter() {
        String[] extensions = new String[]{".tns", ".tnsp"};
        String description = MessageUtils.lookupMessage("player.open.type.title") + " (*.tns, *.tnsp)";
        return new NspireDocumentsFilter(extensions, description);
    }
}
