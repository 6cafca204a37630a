/*
 * Performs redo on the focused document's controller once the native command 2011 reports it is
 * available. In device mode it sends an event through ProcessEvent; otherwise it runs DoCommand
 * directly. It then clears the card stack tree selection, returns focus to the card viewer and,
 * outside card view, refreshes the scroll bar.
 */
package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.nspirews.PlayerNspireApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * 
 * Action fired when User selects to 'Redo'. Checks for availability of command
 * Performs actual Redo.
 * 
 */
public class PlayerRedoAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PlayerRedoAction.class
			.getSimpleName());

	@Override
	public void actionPerformed(ActionEvent e) {

		if (PlayerApplet.getDocument() != null) {
			DocController docController = PlayerApplet.getPlayer()
					.getDocumentApp().focusManager().getCurrentDocController();

			// 2011 is the redo command
			if (ApplWrapper.IsCommandAvailable(docController.getExecContext()
					.getId(), 2011, 0) != 0) {

				Document tmpDocument = docController.getDocument();


				// Device mode sends an event stamped with the current time, truncated to int,
				// instead of calling DoCommand.
				if (docController.getDocumentMode().isDeviceMode()) {
					ApplWrapper.ProcessEvent(docController.getExecContext()
							.getId(), new EventClass(704,
							0, 2, (int) System
									.currentTimeMillis()));
				} else {
					if (tmpDocument != null
							&& tmpDocument.getCardStackViewer() != null) {
						// beginProcessing and endProcessing bracket DoCommand; endProcessing still
						// runs when DoCommand throws a RuntimeException, because that exception is
						// caught and logged here.
						tmpDocument.getCardStackViewer().beginProcessing();
					}
					try {
						PopupWindow.hidePopup();
						 ApplWrapper.DoCommand(
						 docController.getExecContext().getId(),
						 2011, 0);
					} catch (RuntimeException re) {

						LOG.log(Level.SEVERE, "DoCommand:", re);
					}
					if (tmpDocument != null
							&& tmpDocument.getCardStackViewer() != null) {
						tmpDocument.getCardStackViewer().endProcessing();
					}

				}
				// This runs in both modes, after the command, so the card viewer regains focus
				// with no tree node selected.
				if (tmpDocument != null
						&& tmpDocument.getCardStackViewer() != null) {
					tmpDocument.getCardStackViewer().getCardStackTree()
							.setSelectionPath(null);
					tmpDocument.getCardViewer().requestFocusInWindow();
				}
			}

			// This runs whenever a document is open, even when redo was unavailable. The cast
			// throws ClassCastException if the document app is not a PlayerNspireApplication.
			PlayerNspireApplication app = (PlayerNspireApplication) PlayerApplet
					.getPlayer().getDocumentApp();

			int view = app.getDocController().getDocumentDesktopView()
					.getCurrentDocDesktopView();

			/*
			 * Refresh the scroll bar unless the desktop is in card view (1) or
			 * a card id is set
			 */
			if ((view != 1)
					&& !PlayerApplet.isCardIdSet()) {
				app.updateScrollBar();
			}

		}
	}
}
