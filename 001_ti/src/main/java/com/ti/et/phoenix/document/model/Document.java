package com.ti.et.phoenix.document.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.clink.NspireSaveable;
import com.ti.et.phoenix.clink.SaveToHandheld;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentErrorHandler;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.controller.StudentQPDocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.publisher.model.FileUtilities;
import com.ti.et.phoenix.publisher.model.PublishViewProgressDialog;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.publisher.view.PublisherViewSerializer;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The document class represents a CAS document. It
 * joins together a View component with a native object that represents
 * the actual document.
 */
public class Document {

    private static final Logger LOG = Logger.getLogger("Document");
    protected IDocumentApplication mApp;
    private String mDocumentTitle = null;
    private File mDocumentFile;
    private Settings mDocumentSettings;
    private int activeProblemId = 1;
    private int activeCardId = 1;
    private int oldCardNumber = 0;
    protected ACardStackViewer cardStackViewer;
    private TIDocumentDesktopViewer mCardViewer;
    boolean blankDoc = true;
    protected DocController mWnd;
    private NspireSaveable mNspireSaveable;
    private boolean isReadOnly = false;
    private boolean willBeReadOnly = false;
    private DocumentErrorHandler docErrorHandler;
    public int saveAndClose = 0;
    private boolean isReview = false;
    public boolean userModifiedReadOnlyFlag = false;

    // read only flag values passed to the native code
    public final int READONLY_TRUE = 1;
    public final int READONLY_FALSE = 0;

    public final int WILLBEREADONLY_TRUE = 1;
    public final int WILLBEREADONLY_FALSE = 0;
    public final int TI_OPEN_SUCCESS = 0;
    public static final byte JUPITER_MAJOR_VERSION = 5;
    public static final byte JUPITER_MINOR_VERSION = 0;

    public static final byte J3_MAJOR_VERSION = 5;
    public static final byte J3_MINOR_VERSION = 1;
    public static final int DEFAULT_VIEW = -1; // default view for newDocumentSetViewN
    public native void syncDocDirectoryAndNameN(final String name,  final String path);
    public native int saveDocumentN(long mCalcPtr, String docPathStr);
    public native int openDocumentN(long mCalcPtr, int width,  int height, long callback,  String pathStr, boolean ignoreVersion, boolean isStudentQP);
    public native int checkDocumentVersion(String docPathStr);
    public static native int getDocumentVersion(String docPathStr);
    public native int newDocumentN(long mCalcPtr, int width, int height, long callback, boolean deviceMode);
    public native int newDocumentSetViewN(long mCalcPtr, int width, int height, long callback, boolean deviceMode, int view);
    public native int setDesktopViewN(long mCalcPtr, int view);
    public native void finalizeDocumentN(long mCalcPtr);
    public native void registerDocumentN(long mCalcPtr, long callbackPtr);

    /**
     * Create an empty document. The document must be filled by one of the
     * initDocWithFile methods.
     * @param mApp Document Application.
     * @param mWnd Document Controller.
     */
    public Document(IDocumentApplication mApp, DocController mWnd, boolean isReview) {
        this.isReview = isReview;
        mNspireSaveable = new NspireSaveable();
        this.mApp = mApp;
        this.mWnd = mWnd;

        mCardViewer = this.mWnd.getCardViewer();
        // no card stack viewer in the publish view (1)
        if (this.mWnd.getDocumentDesktopView().getCurrentDocDesktopView() != 1) {
            cardStackViewer = new CardStackViewer(this.mApp, this);
        }

        mDocumentSettings = Settings.getSystemSettings(); //set to default values
        docErrorHandler = new DocumentErrorHandler();
    }

    /**
     * Open a CAS file and initialize. If the open flag is true, the file is
     * loaded, or a new document is created when the file is null; otherwise
     * the existing document is registered. The File name is set in both cases.
     * @param myFile File to open, may be null for a new document
     * @param open Flag indicating whether file should be actually opened
     * @param ignoreVersion flag for version checking, true - ignore version
     */
    public void initDocWithFile(File myFile, boolean open, boolean ignoreVersion, boolean isReadOnly) throws BadDocumentException {
        initDocWithFile(myFile, open, ignoreVersion, isReadOnly, DEFAULT_VIEW);
    }

    public void initDocWithFile(File myFile, boolean open, boolean ignoreVersion, boolean isReadOnly , int PopulateDeskTopFlag) throws BadDocumentException {
        int returnCode = TI_OPEN_SUCCESS;
        long startTime = System.currentTimeMillis();

        // Default value used in the case of a blank document
        if (myFile == null) {
            blankDoc = true;
        } else {
            blankDoc = false;
        }

        // Open document
        if (open) {
            if (myFile != null) {
                if (!ignoreVersion) {
                    docErrorHandler.checkMinorVersion(this, myFile);
                }

                // Student QP documents keep their preview mode.
                if (!(this.mWnd instanceof StudentQPDocController)) {
                    mWnd.getDocumentMode().setDeviceMode(true);
                }

                returnCode = openDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                        (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), myFile.getAbsolutePath(), ignoreVersion, this.mWnd instanceof StudentQPDocController);
            } else {
                if(PopulateDeskTopFlag == DEFAULT_VIEW ){
                   returnCode = newDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                        (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), mWnd.getDocumentMode().isDeviceMode());
                }
                else{
                // leave the publish view before creating the document with the given view
                if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
                        mWnd.getDocumentMode().switchViewMode(false);
                }

                   returnCode = newDocumentSetViewN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                        (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), mWnd.getDocumentMode().isDeviceMode(), PopulateDeskTopFlag);
                }
            }
            if (TI_OPEN_SUCCESS != returnCode) {
                LOG.severe("Error: Could not open document");
                // When versions are ignored, the error handler builds the exception to throw;
                // otherwise the error is reported and a generic BadDocumentException is thrown.
                if (ignoreVersion) {
                    throw docErrorHandler.checkError(this, returnCode, ignoreVersion);
                }
                this.checkError(returnCode);
                throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
            }
        } else {
            // Register the already existing document.
            registerDocumentN(mWnd.getExecContext().getId(), mCardViewer.graphicsContext().getGC());

        }

        // Set the file name
        String docTitle;
        // A blank document gets a path in the application documents folder from its untitled name;
        // only a real file is synced with the native directory and name.
        if (blankDoc) {
            docTitle = PlatformManagement.getApplicationDocumentsFolder() + this.getDocumentFileName();
        } else {
            docTitle = myFile.getAbsolutePath();
        }
        this.mDocumentFile = new File(docTitle);

        // Initialize document settings
        this.mDocumentSettings = ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId());

        if (!blankDoc) {
            syncDocDirectoryAndNameN(getDocumentFileName(), getCurrDocPath());
        }

        this.updateReadOnlyFlag(isReadOnly);
        // The time difference is kept as a float, so for example 1500 ms is logged as 1.5s.
        float timeDiff = System.currentTimeMillis() - startTime; // in msec
        LOG.info("Opened: " + docTitle + " (" + timeDiff / 1000 + "s)");
    }

    public void checkError(int errCode) {
        docErrorHandler.checkError(this, errCode);
    }

    /**
     * Open a CAS file and initialize. If the open flag is true, the file is
     * loaded, or a new document is created when the file is null; otherwise
     * the existing document is registered. The File name is set in both cases.
     * @param myFile File to open, may be null for a new document
     * @param open Flag indicating whether file should be actually opened
     * @param ignoreVersion flag for version checking, true - ignore version
     */
    public void initDocWithFile(File myFile, boolean open, boolean ignoreVersion) throws BadDocumentException {
        initDocWithFile(myFile, open, ignoreVersion, false);
    }

    public void initDocWithTnspFile(File tnspFileToLoad) throws BadDocumentException {

        final String translationKey = "publishView.progressBar.progress.text";
        String progressBarTitle = MessageUtils.lookupMessage(translationKey);
        String progressBarMessage = MessageUtils.lookupMessage("publishView.progressBar.waiting.text");
        final int numberProgresses = 2;

        if (tnspFileToLoad != null) {
            final File finalTnspFileToLoad = tnspFileToLoad;
            final PublishViewPanel currentPublisherViewInstance = mWnd.getPublishViewPanel();
            final PublisherViewDirHandler tempDirHandler = currentPublisherViewInstance.getPublisherViewTempDir();
            IApplication applicationInstance = Application.getINSTANCE();

            final PublishViewProgressDialog progressDialog = new PublishViewProgressDialog(applicationInstance.getParentApp().getMainFrame(), progressBarTitle,
                    progressBarMessage, numberProgresses, true);

            Runnable openingRunnable = new Runnable() {
                @Override
                public void run() {
                    currentPublisherViewInstance.setOnTnspOpenningProcess(true);
                    int statusUnzip = ZipPublisherHandler.TI_UnzipFile(finalTnspFileToLoad.getAbsolutePath(), tempDirHandler.getAbsolutePath(), progressDialog);

                    // A non-zero unzip status is kept on the dialog and read back after the wait;
                    // the document is not opened in that case.
                    if (statusUnzip != 0) {
                        progressDialog.setProcessStatus(statusUnzip);
                        progressDialog.setDone(true);
                        progressDialog.setVisible(false);
                    } else {
                        progressDialog.progressUpdate();
                        String tnspXMLFileToLoad = tempDirHandler.getAbsolutePath() + File.separator + "Publisher.xml";
                        String xmlText = FileUtilities.fileToString(new File(tnspXMLFileToLoad));
                        PublisherViewSerializer serializerTnsp = new PublisherViewSerializer();
                        serializerTnsp.deserialize(mWnd.getPublishViewPanel(), xmlText);
                        progressDialog.progressUpdate();
                        currentPublisherViewInstance.setOnTnspOpenningProcess(false);
                        // The extracted Publisher.xml is removed once it has been deserialized;
                        // the rest of the temporary directory stays, because the .tns file inside
                        // it is opened next.
                        tempDirHandler.deletePublishViewXmlFile();
                        progressDialog.finishProgress();
                    }
                }
            };

            Thread openingThread = new Thread(openingRunnable);
            openingThread.start();
            // The dialog is shown only after the worker starts, so progress updates from the
            // worker reach a dialog that already exists.
            progressDialog.setVisible(true);

            // Spins until the worker thread marks the dialog done or the user cancels; nothing
            // else ends the loop, so every path in the worker must end in setDone or
            // finishProgress.
            while (!(progressDialog.isDone() || progressDialog.isCancelled())) 
            {
            }

            int status = progressDialog.getProcessStatus();

            if (0 != status) {
                tempDirHandler.delete();
                LOG.severe("Error: Could not open the tnsp file.");
                this.checkError(status);
                throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
            } else {
                String tnsFileToLoadInDir = tempDirHandler.getTnsNameFromTempDir();
                String tnspDir = tempDirHandler.getAbsolutePath() + File.separator + tnsFileToLoadInDir;
                tempDirHandler.setTnsFileName(tnsFileToLoadInDir);

                // The opening flag is set only around the native open of the .tns file inside the
                // package and is cleared right after, whatever status comes back.
                PublishViewWrapper.setOpeningPVFlag(true);
                status = openDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                        (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), tnspDir, false, this.mWnd instanceof StudentQPDocController);
                PublishViewWrapper.setOpeningPVFlag(false);

                if (0 != status) {
                    tempDirHandler.delete();
                    LOG.severe("Error: Could not open tns document inside tnsp file");
                    this.checkError(status);
                    throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
                } else {
                    // A document loaded from a .tnsp file is switched to desktop view 1, the
                    // publish view, before its components and z-order are rebuilt.
                    setDesktopViewN(mWnd.getExecContext().getId(), 1);
                    mWnd.getPublishViewPanel().getNspireComponentList().setComponentsUsingListNTnsFile();
                    mWnd.getPublishViewPanel().getPagePanel().setOriginalZOrderForAllItems();
                    mWnd.getDocumentMode().setDeviceMode(false);
                    mWnd.getDocumentMode().switchViewMode(false);
                    if ( ! mWnd.isPreview())
                        mWnd.getMediator().notifyBoldnessChange();
                }
            }
        }
        // These steps run even when tnspFileToLoad is null, so a null argument fails here when
        // getAbsolutePath is called.
        blankDoc = false;
        mDocumentFile = new File(tnspFileToLoad.getAbsolutePath());

        // Initialize document settings
        mDocumentSettings = ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId());
        syncDocDirectoryAndNameN(getDocumentFileName(), getCurrDocPath());
    }

    /**
     * Opens a file with the given card size and no graphics context.
     * @param myFile
     * @param width
     * @param height
     */
    public void initDocWithFile(File myFile, int width, int height) throws BadDocumentException {
        int returnCode = TI_OPEN_SUCCESS;
        if (myFile != null) {

            mWnd.getDocumentMode().setDeviceMode(false);

            returnCode = openDocumentN(mWnd.getExecContext().getId(), width, height, 0L, myFile.getAbsolutePath(), false, this.mWnd instanceof StudentQPDocController);
        }

        // In this form a failed open is reported and logged but nothing is thrown, and the file
        // path is still recorded.
        if (TI_OPEN_SUCCESS != returnCode) {

            this.checkError(returnCode);

            LOG.severe("Error: Could not open document");
        }
        // Set the file name
        String docTitle;
        // myFile must not be null here, even though the open above is skipped for null.
        docTitle = myFile.getAbsolutePath();
        this.mDocumentFile = new File(docTitle);

    }

    public boolean isReview() {
        return isReview;
    }

    public void updateReadOnlyFlag(boolean isReadOnly) {
        // the document is read only if its read only mode is on
        // or if the caller asks for it
        if (!(ApplWrapper.GetReadOnlyMode(mWnd.getExecContext().getId()) == 0) || isReadOnly) {
            this.isReadOnly = true;
            this.willBeReadOnly = true;
        } else {
            this.isReadOnly = false;
            this.willBeReadOnly = false;
        }
    }

    /**
     * @return the document controller
     */
    public DocController getWnd() {
        return mWnd;
    }

    public TIDocumentDesktopViewer getCardViewer() {
        return this.mCardViewer;
    }

    public void setCardViewer(CardViewer aCardViewer) {
        this.mCardViewer = aCardViewer;
    }

    public String getProblemName(int problemIndex) {
        if (cardStackViewer != null) {
            DefaultMutableTreeNode problem = cardStackViewer.getDocumentNode(problemIndex);
            if (problem != null) {
                return problem.getUserObject().toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public int getProblemId() {
        return activeProblemId; // count on 1 based
    }

    public void setProblemId(int id) {
        activeProblemId = id;
    }

    public void setPageId(int id) {
        activeCardId = id;
    }

    public void setProblemIdAndPageId(int problemId, int pageId) {
        // The viewer is told to move only when the problem or page actually changes, which avoids
        // a second move to the same card.
        if ((activeCardId != pageId) || (activeProblemId != problemId)) {
            this.activeProblemId = problemId;
            this.activeCardId = pageId;
            // cardStackViewer is null in the publish view and after closeHelper, so this call
            // needs a document that has a card stack viewer.
            cardStackViewer.gotoCard(problemId, pageId);
        }
    }

    public ACardStackViewer getCardStackViewer() {
        return cardStackViewer;
    }

    /**
     * Each document can have its own Settings.
     * @return the Settings belonging to the document.
     */
    public Settings getDocumentSettings() {
        return mDocumentSettings;
    }

    /**
     *
     * @param aSettings
     */
    public void setDocumentSettings(Settings aSettings) {
        this.mDocumentSettings = aSettings;
    }

    public String getDocumentTitle() {
        // The title always follows the current document file, if there is one
        if (null != this.mDocumentFile) {
            mDocumentTitle = CustomFileFilter.getName(this.mDocumentFile);
        } else if (null == this.mDocumentTitle) {
            mDocumentTitle = MessageUtils.lookupMessage("untitledDocument") + mApp.getParentApp().getNextUntitledDocNumber();
        }

        return mDocumentTitle;
    }

    /**
     * Each call takes the next untitled number, so calling this twice gives two different names.
     */
    public String getNextUntitledDocumentName() {
        return MessageUtils.lookupMessage("untitledDocument") + mApp.getParentApp().getNextUntitledDocNumber();
    }

    public String getDocumentFileName() {
        // Desktop view 1 is the publish view, which uses its own file extension.
        if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
            return this.getDocumentTitle() + "." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
        } else {
            return this.getDocumentTitle() + "." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
        }
    }

    /**
     * A standard setter for the mDocumentFile field.
     * @param aFile
     */
    public void setDocumentFile(File aFile) {
        mDocumentFile = aFile;
    }

    public File getDocumentFile() {
        return mDocumentFile;
    }

    /**
     * File locking is not supported; does nothing.
     */
    public void lockFile(File aFile) {
    }

    /**
     * File locking is not supported; does nothing.
     */
    public void unlockFile() {
    }

    /**
     * Helper function to determine if the current document is 'dirty'.  A
     * document is 'dirty' if it contains changes that have not been saved.
     * @return Boolean value that is true if document is dirty.
     */
    public boolean isDirty() {
        // Integer property 0 holds the dirty flag, where 1 means there are unsaved changes.
        return ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, 0) == 1;
    }

    /**
     * Sets the document's 'dirty' status, which determines whether a document
     * has changes that have not been saved.
     * @param isDirty
     */
    public void setDirty(boolean isDirty) {
        ApplWrapper.SetIntegerProperty(
                mWnd.getExecContext().getId(),
                0,
                isDirty ? 1 : 0, 0);
    }

    /**
     * Returns whether or not the document has been saved to a file.
     * @return True if the document is not a blank document.
     */
    public boolean isSavedFile() {
        return !this.blankDoc;
    }

    /**
     * Marks the document as saved or unsaved.
     * @param isSavedFile
     */
    public void setSavedFile(boolean isSavedFile) {
        this.blankDoc = !isSavedFile;
    }

    /**
     * Save the document to the selected or default location.
     */
    public boolean save() {
        return this.save(true);
    }

    /**
     * Save the document to the selected or default location.
     * @param useSaveDialog true if we should use the save dialog.
     */
    public boolean save(boolean useSaveDialog) {
        boolean success;
        // The shortcut to report success without saving applies only when the save dialog is
        // allowed; with useSaveDialog false a clean document is still written.
        if (!this.isDirty() && (useSaveDialog) && (!this.checkForNonExistingDoc())) {
            success = true;
        } // if not dirty and the file still exists, return okay
        else if (this.mNspireSaveable.isAssociated()) {
            success = SaveToHandheld.doSaveToHandheld(this);
        } else {
            SaveDocumentHandler saver = new SaveDocumentHandler(this);
            saver.setShowFileSaveDialog(useSaveDialog);
            success = saver.saveDocument();
        }

        if (success) {
            this.setSavedFile(true);
        }

        mWnd.updateDocComponent();
        return success;
    }

    public boolean isDocFromHandheld() {
        return this.mNspireSaveable.isAssociated();
    }

    /**
     * Method to get the handheld content information
     * @return the mNspireSaveable
     */
    public NspireSaveable getNspireSaveable() {
        return mNspireSaveable;
    }

    /**
     * Set the handheld information. If the new one is not associated,
     * the document is detached from the previous one.
     * @param nspireSaveable the mNspireSaveable to set
     */
    public void setNspireSaveable(NspireSaveable nspireSaveable) {
        // Replacing an associated handheld link with one that is not associated detaches this
        // document from the old link and clears the file, so later saves do not go to the handheld
        // path.
        if (!nspireSaveable.isAssociated() && this.mNspireSaveable != null) {
            Document hhDoc = this.mNspireSaveable.getDocument();
            if (hhDoc != null) {
                this.mNspireSaveable.setDocument(null);
                this.setDocumentFile(null);
            }
        }
        this.mNspireSaveable = nspireSaveable;
    }

    /**
     * Save document to handheld.
     * Saves the document to the given path through the native code
     * and syncs the document directory and name.
     * @param fullPathAndExt
     */
    public void saveToHandheld(String fullPathAndExt) {
        this.blankDoc = false;
        this.setDocumentFile(new File(fullPathAndExt));
        saveDocumentN(mWnd.getExecContext().getId(), this.getDocumentFile().getAbsolutePath());
        this.syncDocDirectoryAndNameN(getDocumentFileName(), getCurrDocPath());
    }

    /**
     * Close the current Document.
     * @return true if the close was successful.
     */
    public boolean close() {
        return this.close(false);
    }

    /**
     * Close the current Document.
     * @param skipChecks skip any checks to see if the document should be closed.
     * @return true if the close was successful.
     */
    public boolean close(boolean skipChecks) {
        // a forced close counts as "no save" (2)
        if (skipChecks) {
            saveAndClose = 2;
        }
        boolean shouldClose = skipChecks || this.shouldClose();

        if (shouldClose) {
            if (userModifiedReadOnlyFlag) {
                // 1 means the user chose to save
                if (saveAndClose == 1 && this.getWillBeReadOnly() != this.isReadOnly()) {
                    // set will be read only flag again
                    this.setReadOnly(willBeReadOnly);

                    SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(this);
                    saveDocHandler.saveDocToCommonCode();
                }

                // With saveAndClose set to 2 nothing is written; with any other value a pending
                // read-only change is still applied and saved.
                if (saveAndClose == 2) {
                    // do nothing
                    LOG.fine("User selected No action for read only save");
                } else if (this.getWillBeReadOnly() != this.isReadOnly()) {
                    // set will be read only flag again
                    this.setReadOnly(willBeReadOnly);

                    SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(this);
                    saveDocHandler.saveDocToCommonCode();
                }
            }

            if (this.isPublishView()) {
                PublishViewPanel panel = mWnd.getPublishViewPanel();
                if (panel != null) {
                    panel.deletePublisherViewDirHandler();
                    panel.freeImages();
                }
            }

            // The card stack viewer and the handheld link are released before the controller is
            // deactivated and the native document is finalized.
            closeHelper();

            // Failures while deactivating or finalizing are logged and do not change the result,
            // so the method still reports that the document closed.
            try {
                mWnd.deactivate();
                finalizeDocumentN(mWnd.getExecContext().getId());
            } catch (Exception e) {
                LOG.severe(e.getMessage());
                e.printStackTrace();
            }
        }

        return shouldClose;
    }

    private boolean checkForNonExistingDoc() {
        // True only for a document that was saved before, whose file is gone from disk, while the
        // Nspire perspective is active.
        return (!this.getDocumentFile().exists()
                && (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equalsIgnoreCase(Application.NSPIRE_PERSPECTIVE))
                && !blankDoc);
    }

    public boolean shouldClose() {
        boolean shouldClose;
        if (this.getWnd().isStudentQP()) {
            shouldClose = dismissPoll();
        } else {
            // A clean document whose file still exists may close without a prompt, but open Lua
            // scripts for this context are closed first, which can mark the document dirty again
            // and force a save.
            if (!isDirty() && (!checkForNonExistingDoc())) {
                if (LuaIdeApplication.getInstance() != null) {
                    shouldClose = LuaIdeApplication.getInstance().closeScriptsForExecId(mWnd.getExecContext().getId(), true);
                    if (shouldClose && this.isDirty()) {
                        SaveDocumentHandler saver = new SaveDocumentHandler(this);
                        saver.forceSave();
                    }
                } else {
                    shouldClose = true;
                }
            } else {
                // The save prompt is shown from the Nspire perspective, so the user is switched
                // there first when needed.
                if (!mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equalsIgnoreCase(Application.NSPIRE_PERSPECTIVE)) {
                    mApp.getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);
                }
                SaveDocumentHandler saveDoc = new SaveDocumentHandler(this);
                shouldClose = saveDoc.askToSaveUponCloseAndSaveIfNecessary();
            }
        }

        return shouldClose;
    }

    /**
     * Dismiss poll notification dialog.
     */
    private boolean dismissPoll() {
        boolean shouldClose = false;
        DocController wnd = this.getWnd();

        if (wnd.isStudentQP()) {
            // Check if QP auto-closing
            if (((StudentQPDocController) wnd).isStudentQPAutoClosing()) {
                shouldClose = true;
            } else {
                String dismissPollNotificationTitle = mApp.getResourceManager().lookupMessage("dialog.dismiss.poll.text");
                String dismissPollNotificationText = mApp.getResourceManager().lookupMessage("dialog.dismiss.poll.desc");

                // dialog with yes/no options
                Object[] options = {mApp.getResourceManager().lookupMessage("changeLocaleDialog.yes"),
                    mApp.getResourceManager().lookupMessage("changeLocaleDialog.no")};

                int pollNotificationSelection = JOptionPane.showOptionDialog(mApp.getMainFrame(),
                        dismissPollNotificationText,
                        dismissPollNotificationTitle,
                        JOptionPane.YES_NO_OPTION, // set of options
                        JOptionPane.QUESTION_MESSAGE, // message type
                        null, // icon object
                        options, // options
                        options[1]); // default button

                // Only an explicit Yes closes the poll; No, the default, or closing the dialog
                // keeps it open.
                if (pollNotificationSelection == JOptionPane.YES_OPTION) {
                    shouldClose = true;
                }
            }
        }
        return shouldClose;
    }

    /**
     * Shut down the card stack viewer and reset the handheld information.
     */
    public void closeHelper() {
        if (cardStackViewer != null) {
            cardStackViewer.shutdown();
            cardStackViewer = null;
        }
        this.setNspireSaveable(new NspireSaveable());
    }

    public String getFilePath() {
        String filepath = "";
        if (this.isDocFromHandheld()) {
            filepath = this.mNspireSaveable.getHandheldFolderPath();
            // The handheld folder and file name are joined with "/" no matter what the local
            // separator is.
            if (!filepath.endsWith("/")) {
                filepath = filepath + "/";
            }
            filepath = filepath + this.mNspireSaveable.getHandheldFilename();
        } else if (this.getDocumentFile() != null) {
            if (this.isSavedFile()) {
                filepath = this.getDocumentFile().getAbsolutePath();
            } else {
                // An unsaved document shows only its file name, not the path in the documents
                // folder.
                filepath = this.getDocumentFile().getName();
            }
        }
        return filepath;
    }

    public String getCurrDocPath() {
        String sCurDocFilePath = "";
        try {
            File file = this.getDocumentFile();

            // An empty string means there is no file or it is not on disk; a null file and a
            // missing file are treated the same.
            if (file == null || file.exists() == false) {
                // unsaved file or new file or File does not exist on file system.
                LOG.fine("unsaved file, returning empty string");
                return sCurDocFilePath;
            }
            String sApplicationDocumentsPath = PlatformManagement.getApplicationDocumentsFolder();
            // inside the documents folder the path is relative to it
            if (file.getPath().startsWith(sApplicationDocumentsPath)) {
                sCurDocFilePath = file.getAbsoluteFile().getParent() + File.separatorChar;
                int index = sApplicationDocumentsPath.length();
                // length() is never -1, so this branch always runs.
                if (index != -1) {
                    sCurDocFilePath = sCurDocFilePath.substring(index);
                    LOG.fine("Opened document is within My Emulator Documents" + "\\" + sCurDocFilePath);
                }
            } else {
                // open document does not exist in emulator directory
                sCurDocFilePath = file.getAbsoluteFile().getParent();
                LOG.fine("Opened document is without emulator Documents: " + sCurDocFilePath);

            }
        } catch (RuntimeException re) {
            sCurDocFilePath = "";
            LOG.log(Level.SEVERE, "getCurrDocFilePath", re);
        }
        return sCurDocFilePath;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
        int flag = isReadOnly ? READONLY_TRUE : READONLY_FALSE;
        ApplWrapper.SetReadOnlyMode(mWnd.getExecContext().getId(), flag);
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public boolean getWillBeReadOnly() {
        return willBeReadOnly;
    }

    public void setWillBeReadOnly(boolean willBeReadOnly) {
        this.willBeReadOnly = willBeReadOnly;
        int flag;
        if (willBeReadOnly) {
            flag = WILLBEREADONLY_TRUE;
        } else {
            flag = WILLBEREADONLY_FALSE;
        }
        ApplWrapper.SetWillBeReadOnlyMode(mWnd.getExecContext().getId(), flag);
    }

    public int getNumberOfPages() {
        return DocProperty.getProperty(getWnd().getExecContext().getId(), 1);
    }

    public int getPageId() {
        return activeCardId;
    }

    public int getRelativePageId() {
        // Turns a page id that is local to its problem into a page number across the whole
        // document. For example, with problems holding 3 and 2 pages, problem 3 page 1 gives 1 + 3
        // + 2 = 6.
        int relativeCardId = this.activeCardId; // holder for the whole id including problems
        // adjust if it's not problem 1
        if ((activeProblemId > 1) && (activeProblemId <= cardStackViewer.getRoot().getChildCount())) {
            for (int problem = 1; problem < activeProblemId; problem++) {
                relativeCardId += cardStackViewer.getRoot().getChildAt(problem - 1).getChildCount();
            }
        }
        return relativeCardId;
    }

    public int goToCard(int id) {

        int status = ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2008, id);

        return status;

    }

    public void resetOldCardnumber() {
        oldCardNumber = 0;
    }

    public int goToPVCard(int id) {
        int status = 0;
        // Moves are skipped when the id equals the last one used; resetOldCardnumber sets that
        // value back to 0, so the next move always runs.
        if (oldCardNumber != id) {
            oldCardNumber = id;
            PublishViewUtilities.setAllowSelectCard(true);
            status = ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, id);
        }
        return status;
    }

    public int noVisibleGoToPVCard(int id) {
        int status = 0;
        if (oldCardNumber != id) {
            oldCardNumber = id;
            // Same as goToPVCard, but card selection is turned off for this move.
            PublishViewUtilities.setAllowSelectCard(false);
            status = ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, id);
        }
        return status;
    }

    public String getAggregatedDataId() {
        return "";
    }

    /**
     * returns true if the current desktop view is the publish view
     */
    public boolean isPublishView() {
        boolean publishView = false;
        if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
            publishView = true;
        }
        return publishView;
    }

    public void createEmptyDocWithName(String untitledName) throws BadDocumentException {
        int returnCode= TI_OPEN_SUCCESS;
        returnCode = newDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), mWnd.getDocumentMode().isDeviceMode());

     
        if (TI_OPEN_SUCCESS != returnCode) {
            LOG.severe("Error: Could not open document");
            // Unlike initDocWithFile, the untitled name is given by the caller and the document
            // file is never synced with the native directory and name.
            docErrorHandler.checkError(this, returnCode);
            throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
        }

        // Set the file name
        String docTitle = PlatformManagement.getApplicationDocumentsFolder() + untitledName;
        this.mDocumentFile = new File(docTitle);

        // Initialize document settings
        this.mDocumentSettings = ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId());
        this.updateReadOnlyFlag(false);
    }

      public native void clearActionStackN();
      public void clearActionStack() {
        this.clearActionStackN();
    }

}
