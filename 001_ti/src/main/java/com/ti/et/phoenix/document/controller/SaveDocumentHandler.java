/*
 * Drives saving of one document. saveDocument writes an already-saved file in place; otherwise
 * showFileSaveDialog picks and checks a target, sets it on the document, and may hand the save to
 * a TNS or TNSP converter. Normal views are written through saveDocumentN with the window's exec
 * context id, and publish view through its temp directory. postProcessSave then marks the document
 * saved and refreshes the window and menus. fireDocSavedAsEvent updates the recent lists and
 * welcome images and notifies listeners. On close, the user is prompted, Lua scripts are stopped,
 * and the outcome goes into the document's saveAndClose field (1 saved, 2 discarded).
 */
package com.ti.et.phoenix.document.controller;

import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.clink.NspireSaveable;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.publisher.model.PublishViewTnsCreator;
import com.ti.et.phoenix.publisher.model.PublishViewTnspCreator;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The Class SaveDocumentHandler to handle all Save As File Operations on Document
 */
public class SaveDocumentHandler {

    private static final long serialVersionUID = -1645943509145567681L;

    private static final Logger LOG = Logger.getLogger("SaveDocumentHandler");

    /** The m app. */
    private Application mApp;

    /**
     * The document that every method reads and updates; it is set once in the constructor and is
     * not reassigned.
     */
    private Document mDoc;

    /**
     * These four strings come from message lookups, and isConverting looks up the same two
     * extension keys, so filter, typed-extension and conversion checks all compare against the
     * same values.
     */
    String extensionTns = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");; //TODO: Add.tns as constant term after property file Change.

    String descriptionTns = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.desc");;

    String extensionTnsp = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");

    String descriptionTnsp = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Desc");

    /**
     * When false, showFileSaveDialog returns true at once without showing a chooser, so callers go
     * on using the document's current file.
     */
    boolean showFileSaveDialog = true;

    /**
     * Result of isConverting: whether the chosen extension needs the document converted between
     * the normal and publish-view formats rather than saved as is.
     */
    public static enum ConvertionOption {
        NO_CONVERSION, CONVERTTO_TNS, CONVERTTO_TNSP
    }

    public SaveDocumentHandler(Document aDoc) {
        // The application singleton supplies the main frame, the remembered open/save folder and
        // the action manager used below.
        mApp = Application.getINSTANCE();
        mDoc = aDoc;
    }

    public boolean isShowFileSaveDialog() {
        return showFileSaveDialog;
    }

    public void setShowFileSaveDialog(boolean showFlag) {
        this.showFileSaveDialog = showFlag;
    }

    /**
     * Shows the save chooser and checks the chosen target. A file open elsewhere in the app, a
     * declined overwrite, a read-only file or an over-long path each warn and call this method
     * again, so the result is that of the last attempt. It returns false on cancel, on an
     * unwritable folder or when a conversion was started, and true only when the document's file
     * was set for a plain save.
     */
    public boolean showFileSaveDialog() {
        if (!showFileSaveDialog)
            return true;
        boolean needToConfirm = false;
        File f = null;
        boolean userSaved = false;
        MainFrame frame = mApp.getMainFrame();

        String startDirectory = mApp.getOpenSaveDirLocation();

        TIFileChooser chooser = new TIFileChooser(startDirectory, TIFileChooser.SAVE_DIALOG,
                PlatformManagement.ksMacPlatform, frame);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(MessageUtils.lookupMessage("documentSaveDialog.title"));

        // In publish view the TNS filter is listed first, otherwise the TNSP filter
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            chooser.addFilter(descriptionTns, extensionTns);
            chooser.addFilter(descriptionTnsp, extensionTnsp);
        } else {
            chooser.addFilter(descriptionTnsp, extensionTnsp);
            chooser.addFilter(descriptionTns, extensionTns);
        }

        if (mDoc.getDocumentFile() == null) {
            File currentDocFile = new File(mDoc.getDocumentTitle());
        }

        // The document title is offered as the suggested file name.
        File createdFile = new File(mDoc.getDocumentTitle());
        chooser.setSelectedFile(createdFile);

        // With video enabled, the native Flash player is switched to a thumbnail before a modal
        // dialog opens; the same step comes before the dialogs in the other methods.
        if (PublishViewVideo.isVideoEnabled())
            DJNativeFlashPlayer.showAsThumbNail();

        int action = chooser.showDialog(frame);

        if (action == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();

            // STATIC METHOD used.
            String selectedExtension = CustomFileFilter.getExtension(f);
            // The extension to enforce comes from the active filter or a platform default. If the
            // typed name lacks a known extension or differs from it, the extension is appended.
            // For example, "lesson" with the TNS filter active becomes "lesson." plus the TNS
            // extension. "lesson.txt" keeps ".txt" and gets the extension appended after it.
            String extension = getSelectedExtension(selectedExtension, chooser);
            // Forcing the selected extension .. If user has manually modified
            // the extension while reclicking chooser dialog
            if (!((selectedExtension != null) && ((selectedExtension.equals(extensionTns))
                    || selectedExtension.equals(extensionTnsp)) && ((extension.equalsIgnoreCase(selectedExtension))))) {
                LOG.log(Level.FINEST,
                        "showFileSaveDialog " + "The user changed the extension unexpectidly in chooser!");
                // The extension is appended to the whole name and does not replace an existing
                // suffix.
                f = new File(f.toString().concat(".").concat(extension));
                // On Mac an existing file only gets the overwrite prompt when this flag is set,
                // that is, when the name was changed here.
                needToConfirm = true;
            }
            // A file already open in this application cannot be the target, so the user is warned
            // and the chooser opens again.
            if (mApp.getDocumentApp().isFileOpen(f)) {
                userSaved = false;
                showWarningMessage(f, "documentSaveDialog.error.documentAlreadyOpened.text",
                        "Error.FileAlreadyExists.title");
                return showFileSaveDialog();
            } else {
                boolean fileExists = f.exists();
                // Off Mac any existing file gets the overwrite prompt. On Mac it is prompted only
                // when an extension was appended above.
                if (fileExists && (!PlatformManagement.isMac() || (fileExists && PlatformManagement.isMac()
                        && needToConfirm))) {
                    File file = f;
                    // The name is cut to 100 characters so the prompt stays readable.
                    String name = Filename.truncate(file.getName(), 100, true);// 100
                                                                               // characters

                    String message = MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text", name);
                    String title = MessageUtils.lookupMessage("documentSaveDialog.title");
                    int choice = JOptionPane.showConfirmDialog(frame, MessageUtils.wordWrap(message), title,
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (choice != JOptionPane.YES_OPTION) {
                        LOG.log(Level.FINEST, "showFileSaveDialog " + "user aborted replacement of the file!");
                        userSaved = false;
                        // The folder is remembered so the reopened chooser starts where the user
                        // left off.
                        mApp.setOpenSaveDirLocation(chooser.getSelectedDirectory());
                        return showFileSaveDialog();
                    }
                }
                // userSaved is still false at this point, so the test reduces to an existing file
                // that isReadOnly reports as read-only, whether from file permissions or the
                // document's flag.
                if (f.exists() && isReadOnly(f) && userSaved == false) {
                    LOG.log(Level.FINEST, "showFileSaveDialog "
                            + "The File already existed doing confirm action to verify!");
                    userSaved = false;
                    showWarningMessage(f, "documentSaveDialog.documentReadOnly.text", "documentSaveDialog.title");
                    LOG.log(Level.FINEST, "showFileSaveDialog " + "user failed to rename readonly file after 2 warnings!");
                    return showFileSaveDialog();
                }

                chooser.directoryExists(f);
                // if the parent exists we need to check to see if it is writable
                // by the user!
                File pFile = f.getParentFile();
                // An unwritable parent folder ends the attempt with false instead of reopening the
                // chooser.
                if (!Filename.isFolderWritable(pFile)) {
                    String message = MessageUtils.formatMessage("documentSaveDialog.folderReadOnly.text",
                            MessageUtils.wordWrap(f.getParentFile().getAbsolutePath()));
                    String title = MessageUtils.lookupMessage("documentSaveDialog.title");
                    JOptionPane.showMessageDialog(mApp.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                String docDirPath = PlatformManagement.getApplicationDocumentsFolder();
                File docDir = new File(docDirPath);
                // A path that FilePathValidator rejects as too long reopens the chooser after an
                // error message.
                if ((f.getParentFile() != docDir) && !(new FilePathValidator(f).isPathLengthValid())) {
                    String message = "";
                    String title = "";
                    message = MessageUtils.formatMessage("documentSaveDialog.fileNameTooLong.text",
                            MessageUtils.wordWrap(f.getName()));
                    title = MessageUtils.lookupMessage("documentSaveDialog.title");
                    JOptionPane.showMessageDialog(mApp.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);
                    return showFileSaveDialog();
                }
                // The target is accepted. The document gets a fresh NspireSaveable and the new
                // file before any conversion or save, and the folder is remembered for the next
                // chooser.
                mDoc.setNspireSaveable(new NspireSaveable());
                mDoc.setDocumentFile(f);
				mApp.setOpenSaveDirLocation(chooser.getSelectedDirectory());
				// When the extension calls for a conversion, the converter does the save and false
				// is returned, so saveDocument skips its own write.
				if (isConverting(extension) == ConvertionOption.CONVERTTO_TNS) {
					PublishViewTnsCreator tnsCreator = new PublishViewTnsCreator(
							mDoc);
					tnsCreator.initConversionProcess(f, true);
					return false;
					} else if (isConverting(extension) == ConvertionOption.CONVERTTO_TNSP) {
						PublishViewTnspCreator tnspCreator = new PublishViewTnspCreator(
								mDoc);
						tnspCreator.initConversionProcess(f, true);
						return false;
					}
				// Plain save: only this path makes the final return true.
				userSaved = true;
            }

        } else if (action == JFileChooser.CANCEL_OPTION) {
            // Cancel still remembers the folder the user browsed to.
            LOG.log(Level.FINEST, "showFileSaveDialog " + "User canceled chooser dialog!");
            mApp.setOpenSaveDirLocation(chooser.getSelectedDirectory());
            return false;
        }

        // True only when the user approved a target; a dialog result other than approve or cancel
        // (closing or error) returns false.
        return userSaved;
    }

    /**
     * To handle tns and tnsp
     * 
     * @param extension
     * @return ConvertionOption based extension and current docView Mode.
     */
    public ConvertionOption isConverting(String extension) {
        // In desktop view 1, choosing the TNS extension needs conversion. In any other view,
        // choosing TNSP does. Any other pairing gives NO_CONVERSION; for example, view 1 with the
        // TNSP extension. Matching is case-sensitive.
        ConvertionOption isConvert = ConvertionOption.NO_CONVERSION;
        String tns = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");
        String tnsp = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
        if (mDoc.getWnd().getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
            if (extension.equals(tns)) {
                isConvert = ConvertionOption.CONVERTTO_TNS;
            }
        } else {
            if (extension.equals(tnsp)) {
                isConvert = ConvertionOption.CONVERTTO_TNSP;
            }
        }
        return isConvert;
    }

    /**
     * On Mac, a typed extension is kept if it is one of the two known ones; otherwise the default
     * is TNSP in publish view and TNS elsewhere. On other platforms the active filter's
     * description decides, and the result stays an empty string if it matches neither description.
     */
    private String getSelectedExtension(String selectedExtension, TIFileChooser chooser) {
        String extension = "";
        if (PlatformManagement.ksMacPlatform) {
            if (selectedExtension != null
                    && ((selectedExtension.equals(extensionTns)) || selectedExtension.equals(extensionTnsp)))
                extension = selectedExtension;
            else if (PublishViewUtilities.isCurrentDocPublishView())
                extension = extensionTnsp;
            else
                extension = extensionTns;
        } else {
            // Off Mac the typed extension plays no part here; only the selected filter counts.
            String currentDescription = chooser.getJFileChooser().getFileFilter().getDescription();
            if (currentDescription.equals(descriptionTns))
                extension = extensionTns;
            else if (currentDescription.equals(descriptionTnsp))
                extension = extensionTnsp;
        }
        return extension;
    }

    /**
     * Save document if the mDoc file is already existed.
     * 
     * @return true, if successful
     */
    public boolean saveDocument() {

        boolean saved = false;

        // An existing file that has already been saved is written in place; in every other case
        // the chooser runs first.
        if ((mDoc != null) && (mDoc.getDocumentFile() != null) && mDoc.getDocumentFile().exists()
                && mDoc.isSavedFile()) {
            DocumentRecentManager documentRecentManager = Application.getINSTANCE().getDocumentApp()
                    .getDocumentRecentManager();
            // Save recently open related info
            if (mDoc.isSavedFile() && !mDoc.isDocFromHandheld()) {
                // Preview windows skip the recent list and welcome-screen images; the image saved
                // depends on publish view, device mode or neither.
                if (!mDoc.getWnd().isPreview()) {
                    documentRecentManager.addToRecentDocumentList(mDoc.getDocumentFile());
                    WelcomeScreenRecentManager.renameImages();
                    if (mDoc.isPublishView())
                        WelcomeScreenRecentManager.savePublishViewImage(mApp);
                    else if (mDoc.getWnd().getDocumentMode().isDeviceMode())
                        WelcomeScreenRecentManager.saveImage();
                    else
                        WelcomeScreenRecentManager.saveImageRecentlyOpen();
                    documentRecentManager.storeRecentDocuments();
                }

            }

            // Handheld documents are saved through the document's own save and return its result,
            // skipping the read-only handling below.
            if (mDoc.isDocFromHandheld()) {
                return mDoc.save();
            }

            // The read-only flag is cleared unless the document is marked to stay read-only, so
            // isReadOnly below then depends on file permissions alone.
            if (!mDoc.getWillBeReadOnly()) {
                mDoc.setReadOnly(false);
            }
            // A read-only target triggers a warning and a new chooser. Only if the user picks a
            // writable target are the flags cleared and the document saved there. Otherwise saved
            // stays false.
            if (isReadOnly(mDoc.getDocumentFile())) {
                showWarningMessage(mDoc.getDocumentFile(), "documentSaveDialog.documentReadOnly.text",
                        "documentSaveDialog.title");
                if (showFileSaveDialog()) {
                    mDoc.setReadOnly(false);
                    mDoc.setWillBeReadOnly(false);
                    saved = saveDocToCommonCode();
                    fireDocSavedAsEvent(false, null);
                    // Update the save and save As menu item
                    mApp.getActionManager().updateActions(new String[] { "action.saveDocument" },
                            new boolean[] { !mDoc.isReadOnly() });
                    mApp.getActionManager().getAction("action.saveAs")
                            .putValue(javax.swing.Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(""));
                }
            } else if (mDoc.isPublishView()) {
                // Publish view writes through its temp directory, and success is read back from
                // isSavedFile.
                savePublishViewDocument();
                saved = mDoc.isSavedFile();
            } else {
                saved = saveDocToCommonCode();
            }
        } else {
            // Without a usable file the chooser decides. On cancel or a started conversion nothing
            // is written here and false is returned.
            if (showFileSaveDialog()) {
                if (mDoc.isPublishView()) {
                    savePublishViewDocument();
                    saved = mDoc.isSavedFile();
                } else {
                    saved = saveDocToCommonCode();
                }
                fireDocSavedAsEvent(false, null);

            }

        }
        return saved;
    }

    /**
     * Runs only after a successful write. It syncs the native directory and name, marks the
     * document saved, and refreshes the window and the opened-documents menu unless the window is
     * a preview.
     */
    public void postProcessSave() {
        mDoc.syncDocDirectoryAndNameN(mDoc.getDocumentFileName(), mDoc.getCurrDocPath());
        mDoc.setSavedFile(true);
        if (!mDoc.getWnd().isPreview()) {
            mDoc.getWnd().updateDocComponent();
            mApp.getDocumentApp().getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
        }
    }

    public boolean saveDocToCommonCode() {
        // A negative result from saveDocumentN means failure; postProcessSave then does not run,
        // so the document is not marked saved.
        if (mDoc.saveDocumentN(mDoc.getWnd().getExecContext().getId(),
                mDoc.getDocumentFile().getAbsolutePath()) < 0) {
            return false;
        }
        postProcessSave();
        return true;
    }

    public void savePublishViewDocument() {
        if (mDoc.isPublishView()) {
            if (PublishViewVideo.isVideoEnabled())
                DJNativeFlashPlayer.showAsThumbNail();

            // The TNS file name inside the temp directory is set from the document's file name
            // before the TNSP file is built at the full path.
            final PublisherViewDirHandler publisherViewTempDir = mDoc.getWnd().getPublishViewPanel()
                    .getPublisherViewTempDir();
            final String fullFilePath = mDoc.getDocumentFile().getAbsolutePath();
            boolean isTnsp = true;
            publisherViewTempDir.setTnsFileName(publisherViewTempDir.getItsTnsExtensionName(mDoc.getDocumentFile()
                    .getName()));
            publisherViewTempDir.createTnspFileFromTempDir(fullFilePath, isTnsp);
        }
    }

    /**
     * Save the document.
     */
    public void saveAsDocument(boolean isNew, String savePath) {
        // With isNew and a path (not publish view), the document first takes the new file and a
        // fresh NspireSaveable. When isNew is true no write is made here, only post-processing. An
        // already-saved normal document also has its read-only flags cleared and the Save action
        // enabled.
        if (mDoc != null) {
            if (isNew && savePath != null && !mDoc.isPublishView()) {
                NspireSaveable saveable = new NspireSaveable();
                mDoc.setNspireSaveable(saveable);
                File docFile = new File(savePath);
                mDoc.setDocumentFile(docFile);
            }
            if (mDoc.isSavedFile() && !mDoc.isPublishView()) {
                mDoc.setWillBeReadOnly(false);
                mDoc.setReadOnly(false);
                IActionManager iActionManager = mApp.getApp().getActionManager();
                iActionManager.enableActions(new String[] { "action.saveDocument" });
                iActionManager.getAction("action.saveAs").putValue(javax.swing.Action.ACCELERATOR_KEY,
                        KeyStroke.getKeyStroke(""));

            }
            mApp.updateTitle();
            if (mDoc.isPublishView()) {
                savePublishViewDocument();
            } else {
                if (!isNew) {
                    mDoc.saveDocumentN(mDoc.getWnd().getExecContext().getId(), mDoc.getDocumentFile().getAbsolutePath());
                }
                postProcessSave();

            }
            fireDocSavedAsEvent(isNew, null);
        }
    }

    public void fireDocSavedAsEvent(boolean isNew, String savePath) {
        // Handheld documents and unsaved documents are kept out of the recent list.
        if (mDoc.isSavedFile() && !mDoc.isDocFromHandheld()) {
            Application.getINSTANCE().getDocumentApp().getDocumentRecentManager()
                    .addToRecentDocumentList(mDoc.getDocumentFile());
        }

        // Notify the listeners that the document was saved as

        DocumentSavedAsEvent e = new DocumentSavedAsEvent(this,
                0, mDoc.getWnd(), mApp.getDocumentApp().focusManager()
                        .getCurrentDocController());
        // Every saved-as listener gets an event built with id 0, the document window and the
        // current focused controller. Welcome images are then renamed and resaved and the recent
        // list is stored.
        mApp.getDocumentApp().focusManager().getDocumentSavedAsListenerIterator().fireDocumentSavedAs(e);
        WelcomeScreenRecentManager.renameImages();
        if (mDoc.isPublishView())
            WelcomeScreenRecentManager.savePublishViewImage(mApp);
        else
            WelcomeScreenRecentManager.saveImage();
        Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().storeRecentDocuments();
    }

    /**
     * Prompt user if want to save as.
     * 
     * @return answer
     */
    public int promptUserIfWantToSave() {
        // Returns a JOptionPane option value, or -1 when the dialog closes without a choice.
        LOG.fine("promptUserIfWantToSave() : SwingUtilities.isEventDispatchThread "
                + SwingUtilities.isEventDispatchThread());

        String documentFileName = mDoc.getDocumentFileName();
        int answer = -1;
        JOptionPane optionPane = null;
        boolean isStudent = false;
        // Prompt user to save the document try to salvage documents but if database
        // has been disconnected we will not be able too.
        String message = MessageUtils.formatMessage("windowClosing.promptToSave",
                new Object[] { Filename.truncate(documentFileName, 50, true) });
        // In the classroom edition with a disconnected database, only Yes and No are offered, so
        // the close cannot be cancelled.
        if (ProductConfig.isClassroomEdition()) {
            DatabaseState databaseState = NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState();
            if (databaseState.equals(DatabaseState.DISCONNECTED)) {
                optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                isStudent = true;
                LOG.info("Closing application due to a disconnected database, prompting if want to save");
            } else {
                optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
            }
        } else {
            optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
        }
        JDialog dialog = optionPane.createDialog(mApp.getMainFrame(),
                MessageUtils.lookupMessage("windowClosing.promptToSave.title"));
        // A null location centres the dialog on the screen rather than on the main frame.
        dialog.setLocationRelativeTo(null);
        if (PublishViewVideo.isVideoEnabled())
            DJNativeFlashPlayer.showAsThumbNail();

        dialog.setVisible(true);

        Object userInput = optionPane.getValue();
        // Closing the dialog leaves a null or non-Integer value, so answer stays -1.
        if (userInput != null & userInput instanceof Integer) {
            answer = ((Integer) userInput).intValue();
        }

        // In the disconnected case, a closed dialog counts as No, so the document closes unsaved.
        if (isStudent && (answer == -1)) {
            answer = JOptionPane.NO_OPTION;
        }

        return answer;
    }

    /**
     * Checks if is read only.
     * 
     * @param f
     *            the f
     * @return true, if is read only
     */
    public boolean isReadOnly(File f) {
        boolean readOnly = false;
        // A null or missing file is never read-only. A readable but unwritable file is. Otherwise
        // the document's own flag decides; for example, a writable file of a document flagged
        // read-only still returns true.
        if ((f == null) || (!f.exists())) {
            return readOnly;
        }
        if (f.canRead() && !f.canWrite())
            return true;
        else if (mDoc.isReadOnly()) {
            return true;
        }
        return readOnly;
    }

    /**
     * This method will provide an warning messages popup box appropriate to method called
     * 
     * @param f
     *            the f
     * @param errorString
     *            the error string
     */
    public void showWarningMessage(File f, String errorString, String titleError) {
        try {
            MainFrame frame = mApp.getMainFrame();
            String compStr = null;
            String fileName = "";
            // With a file, its name (cut to 100 characters) is formatted into the message. Without
            // one, the message key is looked up as plain text.
            if (f != null) {
                File file = f;
                String name = Filename.truncate(file.getName(), 100, true);// 100 characters
                fileName = name;
                compStr = MessageUtils.formatMessage(errorString, fileName);
            } else {
                compStr = MessageUtils.lookupMessage(errorString);
            }

            String wrapStr = MessageUtils.wordWrap(compStr);
            JOptionPane.showMessageDialog(frame, wrapStr, MessageUtils.lookupMessage(titleError),
                    JOptionPane.WARNING_MESSAGE);
            LOG.log(Level.FINEST, "showWarningMessage " + "complete");
        } catch (RuntimeException e) {
            // Runtime failures while showing the warning are only logged, so the calling save flow
            // continues.
            LOG.log(Level.FINEST, "showWarningMessage " + "RuntimeException:", e);
        }
    }

    /**
     * A little different. Document is about to break away from normal program flow. We will try to save, and if that fails, log the condition.
     */
    public void forceSave() {
        // Saves without prompting. Only success sets saveAndClose to 1; a failure is just logged.
        if (!mDoc.save()) {
            if (ProductConfig.isClassroomEdition()) {
                DatabaseState databaseState = NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState();
                if (databaseState.equals(DatabaseState.DISCONNECTED)) {
                    // The database is disconnected, therefore, attempts to save to the database will not succeed.
                    LOG.info("Document was not saved, closing application");
                }
            }
            LOG.info("Did not save dirty document: " + mDoc.getDocumentFileName());
        } else {
            // The document was successfully saved, therefore we set the
            // saveAndClose variable to 1.
            mDoc.saveAndClose = 1;
        }
    }

    public boolean askToSaveUponCloseAndSaveIfNecessary() {
        // Returns whether the document may close. Cancel or a closed dialog falls to option 3 and
        // returns false.
        boolean isReadyForClose = false;
        // Ask the user if he wants to save the document.
        // Option 1: User wants to save. Document gets saved and may close (saveAndClose = 1).
        // Option 2: User does NOT want to save. Document NOT saved and may close (saveAndClose = 2).
        // Option 3: User cancels. Document NOT saved. Does NOT close.
        // The return value tells the caller whether the document is ready to close.
        boolean isLuaAllowedToClose = true;
        int wantToSave = promptUserIfWantToSave();
        if (JOptionPane.YES_OPTION == wantToSave) { // option 1
            // Kill any LUA scripts that might be running
            if (LuaIdeApplication.getInstance() != null) {
                // On the save path, scripts are closed with true, and their result gates the save.
                // If Lua refuses, nothing is saved and false is returned.
                isLuaAllowedToClose = LuaIdeApplication.getInstance()
                        .closeScriptsForExecId(mDoc.getWnd().getExecContext().getId(), true);
            }

            if (isLuaAllowedToClose) {
                if (!mDoc.save()) {
                    if (ProductConfig.isClassroomEdition()) {
                        DatabaseState databaseState = NavOneHomeFactory.getInstance().getNavDataStoreHelper()
                                .getDatabaseState();
                        if (databaseState.equals(DatabaseState.DISCONNECTED)) {
                            // The database is disconnected, therefore, attempts to save to the database will not succeed.
                            // We should still exit the application.
                            LOG.info("Document was not saved, closing application");
                            // A disconnected classroom database lets the close proceed even though
                            // nothing was saved; saveAndClose is left unchanged.
                            return true;
                        }
                    }
                    // Could not save document
                    LOG.info("Did not save dirty document: " + mDoc.getDocumentFileName());

                } else {
                    // The document was successfully saved, therefore we set the
                    // saveAndClose variable to 1.
                    mDoc.saveAndClose = 1;
                    isReadyForClose = true;
                }
            }
        } else if (JOptionPane.NO_OPTION == wantToSave) { // option 2
            // Kill any LUA scripts that might be running
            if (LuaIdeApplication.getInstance() != null) {
                // On the discard path the result of closing scripts is not checked; the document
                // may close regardless.
                LuaIdeApplication.getInstance().closeScriptsForExecId(mDoc.getWnd().getExecContext().getId(), false);
            }
            mDoc.saveAndClose = 2;
            isReadyForClose = true;
        } else {
            // Option 3
            LOG.info("askToSaveUponCloseAndSaveIfNecessary..wantToSave " + wantToSave);
        }
        return isReadyForClose;
    }

    /**
     * Saves the document to the given temporary path.
     */
    public File doTempSaveAction(String temporaryPath) {
        // Writes a copy to the given path without changing the document's file or saved state. It
        // returns that file on a non-negative result, and null on failure, a null path or a
        // runtime exception (which is logged).
        File temporaryFile = null;
        try {
            if (temporaryPath != null) {
                File temp = new File(temporaryPath);
                if (temp != null && mDoc.saveDocumentN(mDoc.getWnd().getExecContext().getId(), temporaryPath) >= 0) {
                    temporaryFile = temp;
                }
            }

        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "doTempSaveAction " + "RuntimeException:", e);
        }
        return temporaryFile;
    }
}
