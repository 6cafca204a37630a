package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.document.model.PlayerDocument;
import com.ti.et.phoenix.app.web.nspirews.PlayerNspireApplication;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 
 * Action fired when user intends to reset the document. If a card id is set,
 * undoes all actions, or else re-opens the document. Calls for one of the two
 * methods.
 * 
 */
public class PlayerResetAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PlayerResetAction.class
			.getSimpleName());

	@Override
	public void actionPerformed(ActionEvent e) {

		LOG.log(Level.FINEST, "Reseting document...");

		// With a card id set, reset undoes everything in place; otherwise the file is reopened
		// from disk.
		if (PlayerApplet.isCardIdSet()) {
			resetThroughUndoAll();
		} else {
			resetThroughOpeningDocumentAgain();
		}
	}

	/**
	 * Opens the current document again through the document application.
	 * Shows an error if the file no longer exists.
	 */
	private void resetThroughOpeningDocumentAgain() {

		File currentDocument = PlayerApplet.getDocument();
		if (currentDocument != null) {
			if (currentDocument.exists()) {
				LOG.info("Reseting document..."
						+ currentDocument.getAbsolutePath());
				PlayerApplet.getPlayer().getDocumentApp().openDocument(
						currentDocument);
			} else {
				LOG.severe("Document [ " + currentDocument.getAbsolutePath()
						+ " ] invalid? ");
				JOptionPane.showMessageDialog(null, MessageUtils
						.lookupMessage("player.reset.error.originalFile")
						+ "\n"
						+ (MessageUtils
								.lookupMessage("player.error.originalFile")),
						MessageUtils
								.lookupMessage("player.reset.error.originalFile.title"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			LOG.finest("You have not opened a document");
		}

	}

	/**
	 * Undoes actions while undo is available, then clears the action stack.
	 */
	private void resetThroughUndoAll() {
		PlayerUndoAction undoAll = new PlayerUndoAction();
		// Loops until undo reports unavailable; if execute fails to change that state, this never
		// ends.
		while (PlayerApplet.isUndoAvailable()) {
			undoAll.execute();
		}
		// clear actions stack
		((PlayerDocument) ((PlayerNspireApplication) PlayerApplet.getPlayer()
				.getDocumentApp()).focusManager().getCurrentDocController()
				.getDocument()).clearActionStack();
	}
}
