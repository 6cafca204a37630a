package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel.CompTypeForUndoRedoSpace;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.event.ActionEvent;

import javax.swing.JLayeredPane;

/**
 * The action executed whenever the user wants to send 
 * an item in PublishView to back
 */
public class SendToBackAction extends NspireAbstractAction {

	private static final long serialVersionUID = 2813560380958451973L;
	
	private IDocFocusManager focusManager;

	/**
	 * Constructor
	 * @param app
	 * @param actionCommand
	 */
	public SendToBackAction(ADocumentApplication app, String actionCommand) {
		super(app, actionCommand);
		focusManager = app.focusManager();
	}

	/**
	 * Execute the action
	 */
	public void actionPerformed(ActionEvent e) {
		// Only publish view components can be reordered; any other focused item is ignored.
		if (focusManager.getCurrentFocusedComponent() instanceof PublishViewComponent) {
			PublishViewComponent cp = (PublishViewComponent) focusManager.getCurrentFocusedComponent();
			CompTypeForUndoRedoSpace compType;
			int pnumber;
			int cnumber;
			// Nspire objects are numbered by problem and card for undo; other items use their page
			// and index within the page.
			if (cp.getCompToResize() instanceof NspireObject) {
				CardViewer cv = cp.getCardViewer();
				compType = CompTypeForUndoRedoSpace.NSPIRE_OBJECT;
				pnumber = cp.getProblemNumber();
				cnumber = cv.getCardNumber();
			} else {
				compType = CompTypeForUndoRedoSpace.MULTIMEDIA;
				pnumber = cp.getDrawPanel().getPageNumber();
				cnumber = cp.getIndexInPage();
			}

			// cp cannot be null here because instanceof already failed for null.
			if (cp != null) {
				JLayeredPane layeredPane = cp.getDrawPanel().getLayeredPane();
				// The undo entry records the position before the move.
				cp.getComponentListener().getPopUp().addUndoRedoAction(cp,
						layeredPane.getComponentCount()-1, compType, pnumber, cnumber);
				DrawPanel panel = cp.getDrawPanel();
				panel.setOriginalZOrder();
				// The item is first placed last so arrangeZOrder orders the rest without it, then
				// it is moved to the last index, which is the bottom.
				layeredPane.setComponentZOrder(cp, layeredPane.getComponentCount() - 1);
				panel.arrangeZOrder();
				layeredPane.setComponentZOrder(cp, layeredPane.getComponentCount() - 1);

			}
		}
	}

}
