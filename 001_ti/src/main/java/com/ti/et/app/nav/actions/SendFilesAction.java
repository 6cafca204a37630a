/*
 * Sends files to students of the current class through a two-step wizard: choose files, then pick
 * participants. In the Nspire perspective with a document focused, triggering the action first
 * saves that document to a unique temporary folder, sends that copy, deletes it, and restores the
 * document's original path and dirty flag. Otherwise the wizard opens with no files preselected.
 * After the wizard closes, the code warns about oversized files and invalid handheld names. It
 * then sends the list to the chosen persons once per repeat count and records the destination
 * folder in the shared recent-folders combo.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.dialogs.SelectSendFilesPanel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SendFilesAction extends NavigatorBaseAbstractAction {
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(SendFilesAction.class
			.getName());

	public SendFilesAction(IResourceManagement resourceManager, String propName) {
		super(resourceManager, propName);
	}

	public void actionPerformed(ActionEvent e) {
		sendCurrentModifiedFile();
	}

	/**
	 * Falls back to the plain wizard when the perspective is not Nspire or no document is focused.
	 */
	@SuppressWarnings({ "unused", "unused" })
	private void sendCurrentModifiedFile() {
		DocController docController = null;

		Application app = Application.getINSTANCE();
		String perspectiveKey = app.getMainFrame().getPerspectiveManager()
				.getCurrentPerspectiveKey();

		boolean isNavigatorPerspective = perspectiveKey
				.equals(Application.NSPIRE_PERSPECTIVE);

		if (isNavigatorPerspective) {
			int retval = 0;
			NspireApplication nApp = (NspireApplication) app
					.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
			docController = nApp.focusManager().getCurrentDocController();

			if (docController != null && docController.getDocument() != null) {
				boolean isDirty = docController.getDocument().isDirty();
				String targetPath = null;

				// The original path must be captured before setDocumentFile points the document at
				// the temp file, because it is the only value used to restore the document at the
				// end.
				targetPath = docController.getDocument().getDocumentFile()
						.getAbsolutePath();
				// A new unique folder is generated on each call, so the copy keeps the document's
				// own file name without clashing with earlier sends.
				File tmp = new File(getTmpFolderPath()
						+ File.separator
						+ docController.getDocument().getDocumentFileName());

				docController.getDocument().setDocumentFile(tmp);
				if (ProductConfig.isLaptopEnabled()) {
					SaveDocumentHandler saveFileHandler = new SaveDocumentHandler(
							docController.getDocument());
					// Do not show the save dialog box for save action
					saveFileHandler.setShowFileSaveDialog(false);
					saveFileHandler.saveDocument();
				} else {
					// Non-laptop builds save through the native call, passing the window's
					// execution context id and the document file, which at this point is already
					// the temp file.
					docController.getDocument().saveDocumentN(
							docController.getDocument().getWnd()
									.getExecContext().getId(),
							docController.getDocument().getDocumentFile()
									.getAbsolutePath());
				}
				ArrayList<File> files = new ArrayList<File>();
				files.add(tmp);
				// The temp copy is sent as a one-element list and deleted right after this call
				// returns.
				sendFilesFromFileArrayList(files);
				if (tmp != null) {
					tmp.delete();
				}
				// Restoring the saved path and dirty flag keeps the document pointing at its real
				// file and showing its pre-save modified state, whatever the temporary save
				// changed.
				docController.getDocument().setDocumentFile(new File(targetPath));
				docController.getDocument().setDirty(isDirty);
			} else {
				sendFiles();
			}

		} else {
			sendFiles();
		}
	}

	/**
	 * Each call creates a new folder and returns only its absolute path.
	 */
	private String getTmpFolderPath() {
		return FileUtils.generateUniqueTmpFolder().getAbsolutePath();
	}

	/**
	 * Send File(s) present in the given ArrayList of Files
	 * 
	 * @param fileArrayList
	 */
	public void sendFilesFromFileArrayList(ArrayList<File> fileArrayList) {
		// The list is tied to the class period selected in the selection manager, not the session
		// period that sendFiles uses for the participant picker.
		ClassPeriod currentClassPeriod = NavCompLocator.getInstance()
				.getAppSelectionManager().getSelectedClassPeriod();

		// An empty list or no selected period makes the method return silently without opening the
		// wizard.
		if (fileArrayList.size() > 0 && currentClassPeriod != null) {
			SendableToClassList sendableToClassList = new SendableToClassList(
					fileArrayList, currentClassPeriod);
			sendFiles(sendableToClassList);
		}
	}

	/**
	 * Null means the wizard's file panel starts with nothing preselected.
	 */
	private void sendFiles() {
		sendFiles(null);
	}

	/**
	 * Send all of the Sendable(s) present in the SendableToClassList
	 * 
	 * If there are some invalid (max file size validation) Sendable(s) , a
	 * warning is issued
	 * 
	 * @param sendableToClassList
	 */
	public void sendFiles(SendableToClassList sendableToClassList) {
		NavCompLocator locator = NavCompLocator.getInstance();
		// Panel order matters: index 0 is the file panel, whose result is read back below as
		// wizardResults[0].
		SimpleWizardPanel[] wizardPanels = new SimpleWizardPanel[2];
		JFrame appFrame = locator.getAppUtils().getAppFrame();

		ClassPeriod period = ClassSession.getCurrent().getPeriod();

		// Persons currently selected elsewhere in the app become the picker's initial selection.
		Person[] biasedSelection = locator.getAppSelectionManager()
				.getSelectedPersons();
		SelectSendFilesPanel sendFilesPanel = new SelectSendFilesPanel(
				MessageUtils.lookupMessage("sendWizard.selectFiles.title"),
				sendableToClassList);

		boolean showSelectAllList = true;
		// Laptop builds hide the select-all list in the participant picker.
		if (ProductConfig.isLaptopEnabled()) {
			showSelectAllList = false;
		}
		ParticipantPickerPanel panel = new ParticipantPickerPanel(period,
				biasedSelection, false, false, true, showSelectAllList);
		panel
				.setForceText(MessageUtils
						.lookupMessage("sendWizard.selectStudents.force.text"));
		panel.setTitle(MessageUtils
				.lookupMessage("sendWizard.selectStudents.title"));

		wizardPanels[0] = sendFilesPanel;
		wizardPanels[1] = panel;

		boolean wizardAutoDispose = true;
		// Display the wizard and get the sendable list

		Object[] wizardResults;

		// When files are already supplied, the overload taking the participant panel is used;
		// otherwise the overload taking the auto-dispose flag is used.
		if ((sendableToClassList != null) && !sendableToClassList.isEmpty()) {
			wizardResults = SimpleWizardDialog.showWizard(appFrame,
					wizardPanels, panel);
		} else {
			wizardResults = SimpleWizardDialog.showWizard(appFrame,
					wizardPanels, wizardAutoDispose);
		}

		// Abort if the user selects cancel
		if (wizardResults.length == 0) {
			logger.fine("User selected cancel");
			return;
		}

		// Snag the list from the SelectSendFilesPanel at index = 0
		sendableToClassList = (SendableToClassList) wizardResults[0];
		// We take care of users that select files that is greater than
		// max file size in the SendFilesPanel

		Person[] persons = null;

		// The picker's selection is resolved against the current class session only after the
		// wizard closes.
		persons = panel.getBiasedPersonSelection(ClassSession.getCurrent());

		if (sendableToClassList.wasInitializedWithInvalidFiles()) {
			// The limit is treated as bytes and shown in megabytes with at most two decimals; for
			// example, 5242880 gives "5" and 3670016 gives "3.5".
			int maxFileSize = NavCompLocator.getInstance().getCommProxy()
					.getMaxFileSize();
			DecimalFormat decimalFormat = new DecimalFormat("###.##");
			String maxFileSizeStr = decimalFormat
					.format((maxFileSize / (1024.0 * 1024)));
			JOptionPane
					.showMessageDialog(
							appFrame,
							MessageUtils
									.formatMessage(
											"warning.queueInvalidFiles.text",
											new Object[] { maxFileSizeStr }),
							MessageUtils
									.lookupMessage("warning.queueInvalidFiles.title"),
							JOptionPane.WARNING_MESSAGE);
		}
		for (Iterator iter = sendableToClassList.iterator(); iter.hasNext();) {
			SendableToClass sendableToClass = (SendableToClass) iter.next();
			// One warning dialog appears for every sendable whose name fails the handheld check;
			// the loop only warns and leaves the item in the list.
			if (!sendableToClass.hasValidNameForHH()) {
				JOptionPane
						.showMessageDialog(
								Application.getINSTANCE().getApp().getParentApp().getMainFrame(),
								Application
										.getINSTANCE()
										.getResourceManager()
										.lookupMessage(
												"documentSaveDialog.invalidCharactersInFileNameWin.text"),
								MessageUtils
										.lookupMessage("warning.queueInvalidFiles.title"),
								JOptionPane.WARNING_MESSAGE);
			}
		}

		// Snag the destination folder from the singleton combobox model
		HandheldFolderComboBox folderCombo = HandheldFolderComboBox
				.getInstance();
		
		// On laptop builds the first folder in the combo is selected before the destination is
		// read.
		if (ProductConfig.isLaptopEnabled()) {
			folderCombo.setSelectedIndex(0);
		}
		
		// Converts the combo's folder choice to the path form used on the device.
		String folderOnDevice = HandheldFolderComboBox.toPathOnDevice(folderCombo.getDestinationFolder());

		if ((sendableToClassList != null) && (persons != null)) {
			int repeatCount = panel.getRepeatCount();
			
			// The whole list goes to every chosen person repeatCount times; a count of zero sends
			// nothing.
			for (int i=0; i<repeatCount; i++) {
				NavOneHomeFactory.getInstance().getNavActionsFacade().sendFiles(
						sendableToClassList, persons, folderOnDevice, true);
			}
		}

		// Now that we're done with our folder, store it as a combo box choice
		HandheldFolderComboBox.getInstance().addFolder(folderOnDevice);
		// The folder is recorded and persisted even when persons is null and no send took place.
		HandheldFolderComboBox.getInstance().persistListOfRecentFolders();
	}

	/**
	 * Enabled while a class session is open
	 */
	public void updateEnableState() {
		if (ClassSession.getCurrent() != null) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
}
