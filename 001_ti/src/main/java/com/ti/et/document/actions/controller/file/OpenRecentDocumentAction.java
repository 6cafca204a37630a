package com.ti.et.document.actions.controller.file;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OpenRecentDocumentAction extends MasterBaseAbstractAction {

    /**
     * @var long serialVersionUID
     */
    private static final long serialVersionUID = -8851774065703664397L;

    /**
     * Truncate file names to this many characters for display on menu items.
     */
    private static final int MAX_FILE_NAME_LENGTH = 64;

    private String mDisplayName;

    private String mPath;

    private File mFile;

    private IDocumentApplication mApp;

    /**
     * LOG to send out the info of this class.
     */
    private static final Logger LOG = Logger.getLogger(OpenRecentDocumentAction.class.getSimpleName());

    /**
     * Constructor
     * 
     * @param app
     * @param path
     * @param accelerator
     */
    public OpenRecentDocumentAction(IDocumentApplication app, String path, int accelerator) {
        mApp = app;
        mPath = path;
        mFile = new File(mPath);
        // The display name is cut to MAX_FILE_NAME_LENGTH characters so long file names keep the
        // menu item narrow.
        mDisplayName = Filename.truncate(Filename.getName(mFile), MAX_FILE_NAME_LENGTH, true);
        this.putValue(NAME, accelerator + " " + mDisplayName);

        // The mnemonic is the first digit of the accelerator, so 12 gives '1'; accelerators from
        // 10 up share a mnemonic with the single digit they start with.
        this.putValue(MNEMONIC_KEY, (int) ("" + accelerator).charAt(0));
    }

    /**
     * Helper method to format a string so that it's splitted in to several lines.
     * 
     * @param filename
     *            filename to test.
     * @param firstRowIsSmall
     *            whether checking is performed onto a short size or a long one.
     * @return the name with line breaks inserted.
     */
    public String wrapNameOnDialog(String filename, boolean firstRowIsSmall) {
        // Initializations
        String parsedName = "";
        int spaceEqualed = 0;

        // Start part-way into the first row so that it breaks earlier.
        if (!firstRowIsSmall) {
            // Starting the count at 23 puts the first break after 14 characters, so a first row
            // sharing its line with message text stays short.
            spaceEqualed = 23;
        }

        // Names of 47 characters or fewer are returned unchanged; longer ones get a newline after
        // every 37 characters.
        if (filename.length() > 47) {
            char[] characters = filename.toCharArray();

            for (int counter = 0; counter < characters.length; counter++) {
                parsedName += characters[counter];

                // The counter > 0 guard prevents a break before any character has been appended.
                if (spaceEqualed == 37 && counter > 0) {
                    spaceEqualed = 0;
                    parsedName += "\n";
                }
                spaceEqualed++;
            }
        } else {
            parsedName = filename;
        }

        return parsedName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.app.actions.controller.MasterBaseAbstractAction#actionPerformed
     * (java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String errInfo = "";

        // A modal dialog that is open takes the action, and the document is not opened.
        if (NspireModalManager.consumeAction()) {
            return;
        }

        if (mFile.exists()) {
            // Opening is deferred to a later event so the menu that fired the action can finish
            // closing first.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                        mApp.openDocuments(new String[] { mPath });
                }
            });
        } else {
            LOG.finer("File does not exist to be loaded:" + errInfo);

            String formatDScope = MessageUtils.formatMessage("action.openRecentDocument.errorMesagge.text",
                    new Object[] {
                            wrapNameOnDialog(mFile.getName(), false),
                            wrapNameOnDialog(mFile.getAbsolutePath(), true) });

            JOptionPane.showMessageDialog(mApp.getMainFrame(), formatDScope,
                    MessageUtils.lookupMessage("action.openRecentDocument.errorMesagge.title"),
                    JOptionPane.ERROR_MESSAGE);

            // Removing the non-existent file from the Recent documents menu.
            mApp.getDocumentRecentManager().removeFileFromList(mFile);

            // Enforcing the update of the list of recent documents.
            mApp.getDocumentRecentManager().updateRecentDocumentsMenu();
        }
    }
}
