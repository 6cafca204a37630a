package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * The action to view the program editor.
 */
public class ProgramEditorViewAction extends NspireAbstractAction {
	private static final long serialVersionUID = -1;

	/**
	 * The program editor view action.
	 * 
	 * @param mApp The document app.
	 * @param actionKey The action key.
	 * @see NspireAbstractAction#NspireAbstractAction(ADocumentApplication, String)
	 */
	public ProgramEditorViewAction(ADocumentApplication mApp, String actionKey) {
		super(mApp, actionKey);
	}


	public void actionPerformed(ActionEvent e) {
		// In publish view, select the card to insert at and activate its problem.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		// Make sure that CardViewer has keyboard focus to accept key events
		mDoc.getCardViewer().requestFocusInWindow();

		// Command 2212 runs only after the card and problem are chosen and focus is set.
		DoCommand(2200, 2212);
		// Recorded only when the last card is not a dummy and the document is still in publish
		// view after the command.
		if (!PublishViewUtilities.lastCardDummy) {
			if (PublishViewUtilities.isCurrentDocPublishView()) {
				PublisherInsertNspireObject publisherInsert = new PublisherInsertNspireObject();
				PublishViewWrapper.AddPVDoubleGenericAction(publisherInsert);
			}
		}

	}
}
