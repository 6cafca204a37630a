/*
 * Exports the current document as a .fig file inside a folder the user picks. The constructor
 * loads the native file converter and enables the action only if it reports .fig support. On each
 * run, actionPerformed builds a fresh directory chooser, then doExportAction asks for a folder,
 * checks path length, makes sure an up-to-date .tns exists, creates a uniquely named subfolder and
 * converts the .tns into it. Errors reach the user through dialogs or go only to the log.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ExportAction  extends NspireAbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("ExportAction");
	/**
	 * User property that holds the starting directory for the chooser.
	 */
	private String preferenceKey = "lastExportDir";
	/**
	 * True only when the converter initialized and its .fig query returned 0; it also drives
	 * setEnabled.
	 */
	public boolean isReady = false;
	/**
	 * Replaced on each actionPerformed by initTIFileChooser, and null until the first run.
	 */
	public TIFileChooser mTIFileChooser;

	/**
	 * Constructor to enable checks for converter
	 */
	public ExportAction (ADocumentApplication aApp, String aActionName) {
		super(aApp, aActionName);
		// Stays -1 when no converter jar is found, which counts as a failed initialization.
		int achRet = - 1;
		String installPath = UserPropertyManagement.getInstallPath();
		// The install path is concatenated without a separator, so it must already end with one.
		// On macOS the bundle's Java/ext folder is tried first, then lib/ext if that jar is
		// missing or initialization returned nonzero; other platforms use lib\ext.
		if ( PlatformManagement.isMac() ) {
			File f = new File(installPath.concat("Java/ext/appinterface.jar"));
			if (f.exists() ) {
				achRet = FileConverter.CATInitialize(installPath.concat("Java/ext"));
			}
			if (achRet != 0 ) {
				LOG.fine("FileConverter.CATInitialize using app bundle failed: " + achRet);
				f = new File(installPath.concat("lib/ext/appinterface.jar"));
				if (f.exists() ) {
					achRet = FileConverter.CATInitialize(installPath.concat("lib/ext"));
				}
			}
		} else {
			achRet = FileConverter.CATInitialize(installPath.concat("lib\\ext"));
		}

		// Test to see if everything is ready
		if ( achRet == 0 ) {
			LOG.info("Loading file converter, initialize: Success!");
			// Only queried after CATInitialize returns 0; a failed init leaves isReady false and
			// the action disabled.
			isReady = ( 0 == FileConverter.CATQueryOne(".fig", 1) );
			LOG.info("TNS -> FIG file converter ready:" + isReady);
		} else {
			LOG.severe("FileConverter.CATInitialize failed: " +
					achRet);
		}
		setEnabled(isReady);
	}

	/**
	 * Returns the chooser's selected directory string, or an empty string when there is no
	 * chooser. An invalid value is returned as it is after logging. If the selected file is not
	 * yet a directory, mkdirs creates it, and a failure there is only logged.
	 */
	public String getSelectedDir(){
		String dir = "";
		try {
			if (mTIFileChooser == null) {
				LOG.severe("getSelectedDir failed mTIFileChooser is null");
				return dir;
			}
			dir = mTIFileChooser.getSelectedDirectory();
			if (!isInputValid(dir)) {
				LOG.severe("getSelectedDir selected directory value is invalid form:" + dir );
				return dir;
			}
			File exportDir = mTIFileChooser.getSelectedFile();
			if (!exportDir.isDirectory()){
				if (!exportDir.mkdirs()){
					LOG.severe("Unable to create directory:" + exportDir.getPath());
				} else{
					LOG.fine("getSelectedDir created new directory:" + dir);
				}
			}
		} catch (Exception aEx) {
           LOG.severe("getSelectedDir Exception:" + aEx.toString() );
		}
		return dir;
	}

	public void actionPerformed(ActionEvent aEvt) {
		if (NspireModalManager.consumeAction()) return;

		// initTIFileChooser fails only when the dialog title message is missing, and then nothing
		// is exported.
		if (initTIFileChooser()){
			try {
				doExportAction();
			} catch (RuntimeException aRTEx) {
				LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", aRTEx);
			}
		} else {
			LOG.severe("actionPerformed initTIFileChooser failed!");
		}
	}

	/**
	 * Returns the chooser's result, or 1 without showing anything when no chooser exists;
	 * doExportAction continues only on APPROVE_OPTION.
	 */
	public int showExportDialog() {
		if (mTIFileChooser == null) {
			LOG.severe("showBrowserDialog failed mTIFileChooser is null");
			return 1;
		}
		return mTIFileChooser.showDirDialog( mApp.getMainFrame() );
	}

	/**
	 * Rejects null, the empty string and ###; e.g. "" and "###" give false, while "/home" gives
	 * true.
	 */
	private boolean isInputValid(String aValue ){
		if ( (aValue != null)
				&& (!aValue.equalsIgnoreCase("")
				&& !aValue.equalsIgnoreCase("###"))){
			return true;
		} else {
			return false;
		}
	}

	private void doExportAction(){
		if ( showExportDialog() != TIFileChooser.APPROVE_OPTION ) {
			return;
		}

		File srcFile = null;
		String exportFolder = getSelectedDir();
		LOG.info("Export folder:" + exportFolder);

		// Check selected path length and prompt if too long
		File pathLengthTestFile = new File( exportFolder + File.separator
				+ "temp.tns" );
		FilePathValidator validator = new FilePathValidator( pathLengthTestFile );
		if (! validator.isPathLengthValid()) {
			doErrorMsg(pathLengthTestFile,
					"documentSaveDialog.fileNameTooLong.text");
			return;							// early exit
		}


		File destinationFolder = null;
		
		srcFile = mDoc.getDocumentFile();
		long execContextMasterId = mFocusManager.getCurrentDocController().getExecContext().getId();
		String srcFilePath;
		// if we don't have a real file, save document locally
		if ( ( srcFile == null ) ) {
			// The title becomes a .tns name in the system temp dir, and getNextUniqueFilename
			// avoids reusing an existing file; e.g. title Quiz gives <tmp>/Quiz.tns or the next
			// free variant.
			String tmpFilePath =
				System.getProperty("java.io.tmpdir") + File.separator + mDoc.getDocumentTitle() + ".tns";
			srcFile = Filename.getNextUniqueFilename(new File(tmpFilePath), "tns");
			
			// The document is saved there so the converter has a .tns file to read.
			mDoc.saveDocumentN(execContextMasterId, srcFile.getAbsolutePath());
			srcFilePath = srcFile.getAbsolutePath();
			LOG.info("Document was never saved, doing a temp save before exporting:" + srcFilePath);
		} else {
			// fig exports only from a tns file -
			// if dirty bit set, save first then export
			srcFilePath = mDoc.getDocumentFile().getAbsolutePath();
			// The native property tells whether the document has unsaved changes; a dirty document
			// is saved over its own file first, so the export matches the current content.
			int isDirty = ApplWrapper.GetIntegerProperty(execContextMasterId, 0, 0);
			// 1 = dirty, 0 = clean
		 	if (isDirty == 1) {
				LOG.info("Document is dirty, doing a save before exporting:" + srcFilePath);
		 		mDoc.saveDocumentN(execContextMasterId, srcFilePath);
		 	}
		}

		LOG.fine("Export: TNS -> FIG");
		LOG.fine("The TNS source path:" + srcFilePath);
		LOG.fine("User selected or created destination directory:" + exportFolder);
			
		// get unique folder name from the source file name; the .fig file is created inside it
		File destinationFile = Filename.getNextUniqueFilename(new File(exportFolder + File.separator + srcFile.getName()), null);
		// A null result is reported with the path-length message and ends the export.
		if (destinationFile == null) {
			doErrorMsg(pathLengthTestFile, 
				"documentSaveDialog.fileNameTooLong.text");
			return;								// early exit
		}
		// The subfolder takes the unique name derived from the source file name inside the export
		// folder, and the .fig inside it is named from Filename.getName of the source.
		destinationFolder = 
			new File(exportFolder + File.separator + destinationFile.getName());
		// Creates the subfolder, with any missing parents, before the converter writes into it.
		destinationFolder.mkdirs();
		String destinationFilePath =
			destinationFolder.getAbsolutePath() + File.separator + Filename.getName(srcFile) + ".fig";
		int converseResult = -1;
		LOG.fine("Destination Folder/File:" + destinationFolder.getAbsolutePath());
		//Convert File
		mApp.getParentApp().setWaitCursor();
		converseResult = FileConverter.CCConvertFile(srcFilePath, destinationFilePath, ".tns", ".fig");
		mApp.getParentApp().setDefaultCursor();

		// 0 means success; any other code is shown to the user with the source path cut to 100 and
		// the generic conversion error text.
		if (converseResult == 0) {
			LOG.fine("File Conversion success from:" + srcFilePath + " -> " + exportFolder);
		} else {
			LOG.severe("File Conversion failed error:" + converseResult + " File:" + srcFilePath + " -> " + exportFolder);
			JOptionPane.showMessageDialog( mApp.getMainFrame(),
					MessageUtils.wordWrap(
						"[" + MessageUtils.lookupMessage("app.error") + ":" + converseResult + "]\n" +
						Filename.truncate(srcFile.getAbsolutePath(),100, true)
						+ "\n" + MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion")),
						MessageUtils.lookupMessage("action.export.text"),
						JOptionPane.ERROR_MESSAGE
						);
		}
	}

	/**
	 * Mirrors ExportAbstractAction.doErrorMsg; this class extends NspireAbstractAction directly,
	 * so it has its own copy.
	 */
	private void doErrorMsg(File aErrFile, String aMsgKey) {
		MainFrame frame = mApp.getMainFrame();
        String msg = null;
        if (aErrFile != null) {
        	msg = MessageUtils.formatMessage(aMsgKey, Filename.truncate(aErrFile.getName(),100, true));
        } else {
        	msg = MessageUtils.lookupMessage(aMsgKey);
        }
        JOptionPane.showMessageDialog(
      		  frame,
    		  MessageUtils.wordWrap(msg),
    		  MessageUtils.lookupMessage("app.error"),
    		  JOptionPane.ERROR_MESSAGE
        );
    }

	/**
	 * Starts from the lastExportDir property and falls back to the documents folder; if both are
	 * invalid it only warns and still builds the chooser. Returns false only when the
	 * action.export.desc title is missing, and the new chooser stays in place even then.
	 */
	private boolean initTIFileChooser(){
		String basePath = UserPropertyManagement.getUserProperty( preferenceKey );
		if (!isInputValid(basePath)){
			basePath = PlatformManagement.getApplicationDocumentsFolder();
			if (!isInputValid(basePath)) {
				LOG.warning("initTIFileChooser no user export directory found and getApplicationDocumentsFolder failed!");				
			}
		}
		mTIFileChooser = new TIFileChooser(
				basePath,
				TIFileChooser.OK_DIRDIALOG, PlatformManagement.isMac(),
				mApp.getMainFrame());
		String desc = MessageUtils.lookupMessage("action.export.desc");
		if (!isInputValid(desc)) {
			LOG.severe("initTIFileChooser did not find value action.export.desc");
			return false;
		}
		mTIFileChooser.setDialogTitle(desc);
		mTIFileChooser.setMultiSelectionEnabled(false);
		return true;
	}
}
