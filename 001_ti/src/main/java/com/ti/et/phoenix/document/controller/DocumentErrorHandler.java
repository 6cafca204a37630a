/*
 * Turns numeric document error codes into a user response. Each response logs a line, then either
 * shows a Swing dialog on the application's main frame, prompts a license close, or returns a
 * BadDocumentException for the preview path. checkMinorVersion and the two-argument checkError
 * send version codes to showVersionUpgradeDialog, which calls the application's updateApp when the
 * upgrade button is chosen. The application singleton is read once in the constructor and used by
 * every method.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Error handling operations for DocumentController.java
 */
public class DocumentErrorHandler {
	/**
	 * Document error codes
	 */
	public static final int TI_SDA_LICENCE_CHECK_FAILED = -1;
	/**
	 * Codes compared against the results of Document.checkDocumentVersion and against codes passed
	 * in by callers. The license failure is the only negative one.
	 */
	public static final int TI_DS_INVALID_FORMAT = 1;
	public static final int TI_DS_VERSION_ERROR = 2;
	public static final int TI_DS_NO_MEMORY = 3;
	public static final int TI_DS_NEED_UPGRADE = 4;
	public static final int TI_DS_MINOR_VER_ERR = 5;
	public static final int TI_DS_FORMAT_ERROR = 6;
	public static final int TI_DS_CANCELED_IN_OPEN_PROCESS = 7;

	private static final Logger LOG = Logger.getLogger("DocumentErrorHandler");
	/**
	 * Application singleton used for the main frame, the parent app's license object and
	 * updateApp.
	 */
	private Application mApp;

	public DocumentErrorHandler() {
		mApp = Application.getINSTANCE();
	}

	// Check Minor Version
	public void checkMinorVersion(Document mDoc, File aFile) {
		// Acts only when the version check on the file's absolute path returns TI_DS_MINOR_VER_ERR
		// (5). Every other result, including other error codes, is ignored here.
		int retCode;

		// Check if it is minor version error (TI_DS_MINOR_VER_ERR)
		retCode = mDoc.checkDocumentVersion(aFile.getAbsolutePath());
		if (retCode == TI_DS_MINOR_VER_ERR) {
			String msgString;

			msgString = "Minor Version found for Document: "
					+ mDoc.getDocumentFileName();

			LOG.info(msgString);

			showVersionUpgradeDialog(retCode);
		}
	}

	/**
	 * common error handling method
	 * 
	 * @param df
	 *            the Document instance
	 * @param errorCode
	 */
	public void checkError(Document df, int errorCode) {
		// Every branch except TI_DS_CANCELED_IN_OPEN_PROCESS logs a message that includes the
		// document file name. Each branch then either prompts a license close, shows the upgrade
		// dialog, or shows a modal error dialog parented on this frame.
		MainFrame frame = mApp.getMainFrame();
		String msgString;
		switch (errorCode) {
		case DocumentErrorHandler.TI_SDA_LICENCE_CHECK_FAILED:
			msgString = "Error License revalidate failed for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			// No dialog is shown for a license failure; the license object's closeWithPrompt
			// handles the user prompt.
			mApp.getParentApp().license().closeWithPrompt();

			break;
		case DocumentErrorHandler.TI_DS_NEED_UPGRADE:
		case DocumentErrorHandler.TI_DS_VERSION_ERROR:
		case DocumentErrorHandler.TI_DS_MINOR_VER_ERR:
			msgString = "Version check found error: " + errorCode
					+ " for Document: " + df.getDocumentFileName();

			LOG.info(msgString);

			showVersionUpgradeDialog(errorCode);

			break;
		case DocumentErrorHandler.TI_DS_INVALID_FORMAT:
			msgString = "Error: InvalidFileFormat for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			JOptionPane.showMessageDialog(frame,
					MessageUtils
							.lookupMessage("Error.OpenDocument.invalidFileFormatMessage"),
					MessageUtils
							.lookupMessage("Error.OpenDocument.invalidFileFormatTitle"),
					JOptionPane.ERROR_MESSAGE);
			break;
		case DocumentErrorHandler.TI_DS_NO_MEMORY:
			msgString = "Error Out of Memory for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			JOptionPane
					.showMessageDialog(
							frame,
							MessageUtils
									.lookupMessage("Error.OpenDocument.text"),
							MessageUtils
									.lookupMessage("Error.OpenDocument.lowMemoryTitle"),
							JOptionPane.ERROR_MESSAGE);
			break;
		// A cancel during open is treated as a user choice, so nothing is logged or shown.
		case DocumentErrorHandler.TI_DS_CANCELED_IN_OPEN_PROCESS:
			break;
		// Codes without their own case, such as TI_DS_FORMAT_ERROR (6), get the generic
		// file-format message under the invalid-format title.
		default:
			msgString = "Error: FileFormatError for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			JOptionPane
					.showMessageDialog(
							frame,
							MessageUtils
									.lookupMessage("Error.OpenDocument.FileFormatErrorMessage"),
							MessageUtils
									.lookupMessage("Error.OpenDocument.invalidFileFormatTitle"),
							JOptionPane.ERROR_MESSAGE);
			break;
		}
	}

	/**
	 * specific error handling method for java preview
	 * 
	 * @param df
	 *            the Document instance
	 * @param errorCode
	 * @return BadDocumentException
	 */
	public BadDocumentException checkError(Document df, int errorCode,
			boolean switchBack) {
		// This variant shows no JOptionPane of its own. It maps the code to a BadDocumentException
		// carrying a preview message key and returns it rather than throwing it, so the caller
		// decides how to report it. Codes 1, 6, 7 and any unlisted code all reach the default
		// branch.
		String msgString = null;

		BadDocumentException exception;
		switch (errorCode) {
		case DocumentErrorHandler.TI_SDA_LICENCE_CHECK_FAILED:
			msgString = "Error License revalidate failed for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			// The license close prompt still runs here, as in the dialog variant, before the
			// exception is built.
			mApp.getParentApp().license().closeWithPrompt();

			exception = new BadDocumentException(
					"preview.message.licenseCheckFailed");
			break;
		case DocumentErrorHandler.TI_DS_MINOR_VER_ERR:
			msgString = "Version check found error: " + errorCode
					+ " for Document: " + df.getDocumentFileName();

			LOG.info(msgString);

			exception = new BadDocumentException(
					"preview.message.upgradeSwLatestMajorMessage");
			break;
		case DocumentErrorHandler.TI_DS_NEED_UPGRADE:
		case DocumentErrorHandler.TI_DS_VERSION_ERROR:
			msgString = "Version check found error: " + errorCode
					+ " for Document: " + df.getDocumentFileName();

			LOG.info(msgString);

			exception = new BadDocumentException(
					"preview.message.upgradeSwLatestMinorMessage");
			break;
		case DocumentErrorHandler.TI_DS_NO_MEMORY:
			msgString = "Error Out of Memory for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			exception = new BadDocumentException("preview.message.couldNotOpen");
			break;
		// For example, code 7 (cancel) is logged as an invalid-format error here and produces the
		// invalid-format key.
		default:
			msgString = "Error: InvalidFileFormat for Document: "
					+ df.getDocumentFileName();

			LOG.severe(msgString);

			exception = new BadDocumentException(
					"preview.message.invalidFileFormatMessage");
			break;
		}

		// The result is never null, because every branch, including default, assigns the
		// exception.
		return exception;
	}

	/**
	 * version upgrade dialog
	 * 
	 * @param errorCode
	 */
	public void showVersionUpgradeDialog(int errorCode) {
		// The dialog offers two buttons. The second button's label and the message depend on
		// whether the code is TI_DS_MINOR_VER_ERR.
		MainFrame frame = mApp.getMainFrame();
		String titleString = "";
		String msgString = "";
		String buttonUpgradeString = "";
		String buttonCancelCloseString = "";
		Object[] optionValues;
		Object defaultValue;
		Object selectedValue;

		titleString = MessageUtils
				.lookupMessage("versionUpgradeDialog.warningTitle");
		buttonUpgradeString = MessageUtils
				.lookupMessage("versionUpgradeDialog.updateButton");

		selectedValue = null;
		// A minor version error gets a close button and the minor-version message. Every other
		// code gets a cancel button and the major-version message.
		if (errorCode == DocumentErrorHandler.TI_DS_MINOR_VER_ERR) {
			buttonCancelCloseString = MessageUtils
					.lookupMessage("versionUpgradeDialog.closeButton");
			msgString = MessageUtils
					.lookupMessage("versionUpgradeDialog.upgradeSwLatestMinorMessage");
		} else {
			buttonCancelCloseString = MessageUtils
					.lookupMessage("versionUpgradeDialog.cancelButton");
			msgString = MessageUtils
					.lookupMessage("versionUpgradeDialog.upgradeSwLatestMajorMessage");
		}

		optionValues = new Object[] { buttonUpgradeString,
				buttonCancelCloseString };
		// Upgrade is preselected, so pressing Enter chooses it.
		defaultValue = optionValues[0];

		selectedValue = JOptionPane.showOptionDialog(frame, msgString,
				titleString, JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, optionValues, defaultValue);

		// showOptionDialog returns the index of the chosen option as a boxed int, so index 0,
		// which is the upgrade button, compares equal to OK_OPTION (0). Choosing the second button
		// returns 1 and closing the window returns CLOSED_OPTION (-1); neither triggers the
		// update.
		if (selectedValue.equals(JOptionPane.OK_OPTION)) {
			mApp.updateApp();
		}
	}
}
