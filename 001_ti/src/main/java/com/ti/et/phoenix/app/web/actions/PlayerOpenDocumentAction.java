package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.utils.NspireDocumentsFilter;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Random;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * Action fired when user clicks on 'Open' button in Menu or Toolbar. Provides
 * a FileChooser dialog from which user can choose a valid document to be
 * opened. Saves paths for subsequent opening operations.
 * 
 */
public class PlayerOpenDocumentAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger
			.getLogger(PlayerOpenDocumentAction.class.getSimpleName());
	NspireDocumentsFilter nspireExtensions;
	File document;

	/**
	 * Constructor Adds nspire supported file extensions to filter.
	 */
	public PlayerOpenDocumentAction() {
		String[] extensions = new String[] { ".tns", ".tnsp" };
		nspireExtensions = new NspireDocumentsFilter(extensions, MessageUtils
				.lookupMessage("player.open.type.title")
				+ " (*.tns, *.tnsp)");
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		execute();
	}

	/**
	 * Gets file chosen in JFileChooser and passes its value as parameter
	 * to open() method.
	 */
	public void execute() {
		JFileChooser chooserMenu = new JFileChooser() {
			private static final long serialVersionUID = 1L;

			@Override
			protected JDialog createDialog(Component parent)
					throws HeadlessException {

				// The chooser dialog is always parented to the applet frame, whatever parent
				// showDialog receives.
				return super.createDialog(PlayerApplet.getParentFrame());
			}

			@Override
			public void addChoosableFileFilter(FileFilter filter) {
				// Only filters whose description matches the .tns/.tnsp filter are kept. The
				// accept-all filter is re-added by setAcceptAllFileFilterUsed, which does not go
				// through this method.
				if (filter.getDescription().equalsIgnoreCase(
						nspireExtensions.getDescription())) {
					super.addChoosableFileFilter(filter);
				}
			}
		};
		String lastOpenSaveDirString = UserPropertyManagement
				.getUserProperty("lastOpenSaveDir");
		if (lastOpenSaveDirString != null) {
			// The fixed seed 999 makes the name the same on every call. A temporary subfolder is
			// entered and then left by moving to its parent so the chooser opens in the last
			// directory, after which the folder is deleted.
			Random ran = new Random(999);
			File tempDirectory = new File(lastOpenSaveDirString
					+ File.separator + "tmpfoldersystemforsortingfilesonfilechooser"
					+ ran.nextInt());
			tempDirectory.mkdir();
			chooserMenu.setCurrentDirectory(tempDirectory);
			chooserMenu.changeToParentDirectory();
			tempDirectory.delete();
		}
		chooserMenu.setMultiSelectionEnabled(false);
		chooserMenu.setName("player.openfile.filechooser");
		chooserMenu.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooserMenu.addChoosableFileFilter(nspireExtensions);
		chooserMenu.setAcceptAllFileFilterUsed(true);
		chooserMenu.setApproveButtonMnemonic(MessageUtils.lookupMessage(
				"player.open.button.title").charAt(0));
		int doOpen = chooserMenu.showDialog(null, MessageUtils
				.lookupMessage("player.open.button.title"));
		if (doOpen == JFileChooser.APPROVE_OPTION) {
			this.document = chooserMenu.getSelectedFile();
			// Clearing the document URL marks this document as opened from a local file.
			PlayerUtilities.setDocumentURL("");
			this.open(document);
		}
	}

	/**
	 * Opens selected file and saves its directory into properties for later
	 * use.
	 * 
	 * @param selectedFile
	 *            chosen file to be opened into the player.
	 */
	public void open(File selectedFile) {
		// Opening a different file than the current one asks for confirmation; any answer other
		// than the first option, including closing the dialog, cancels.
		if (PlayerApplet.getDocument() != null
				&& !(PlayerApplet.getDocument().getAbsolutePath()
						.equalsIgnoreCase(selectedFile.getAbsolutePath()))) {
			Object[] choiceOptions = {
					MessageUtils.lookupMessage("player.open.warning.accept"),
					MessageUtils.lookupMessage("player.open.warning.cancel") };

			int choice = JOptionPane
					.showOptionDialog(null, MessageUtils
							.lookupMessage("player.open.warning.message"),
							MessageUtils
									.lookupMessage("player.open.warning.title"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, choiceOptions,
							choiceOptions[0]);
			if (choice != 0) {
				return;
			}

		}

		LOG.finest("Opening document..." + selectedFile.getAbsolutePath());

		if (selectedFile.exists()) {
			PlayerApplet.getPlayer().getDocumentApp()
					.openDocument(selectedFile);
			// Re-opening clears the card-id flag, so Reset will then reopen the file instead of
			// undoing all actions.
			PlayerApplet.setCardIdSet(false);
			// reset last save/opened directory
			UserPropertyManagement.setUserProperty(
					"lastOpenSaveDir", selectedFile
							.getParent());
		} else {
			LOG.severe("documentOpen failed "
					+ selectedFile.getAbsolutePath() + " invalid? ");
			JOptionPane.showMessageDialog(null, MessageUtils
					.lookupMessage("player.open.error.originalFile.ui"),
					MessageUtils
							.lookupMessage("player.open.error.originalFile.title"),
					JOptionPane.ERROR_MESSAGE);
			// On a missing file the chooser is shown again, so the user can keep retrying.
			this.execute();
		}
	}

	/**
	 * Opens document from string file path by Creating File object.
	 * 
	 * @param filePath
	 *            located in the system
	 */
	public void open(final String filePath) {
		File file = new File(filePath);
		// new File never returns null, so this check always passes.
		if (file != null) {
			this.open(file);
		}
	}
}
