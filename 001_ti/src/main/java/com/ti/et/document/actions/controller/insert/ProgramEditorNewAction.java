package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * The action to create a new program.
 */
public class ProgramEditorNewAction extends NspireAbstractAction {
	private static final long serialVersionUID = -1;

	/**
	 * Ctor.
	 * 
	 * @param mApp The document app.
	 * @param actionKey The action key.
	 */
	public ProgramEditorNewAction(ADocumentApplication mApp, String actionKey) {
		super(mApp, actionKey);
	}

	@Override
  public void actionPerformed(ActionEvent e) {
		// In publish view, selects the card to insert at and activates its problem before the
		// command runs.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		// Make sure that CardViewer has keyboard focus to accept key events
		mDoc.getCardViewer().requestFocusInWindow();

		// Command 2211 runs after the focus request so the card viewer receives the resulting key
		// events.
		DoCommand(2200, 2211);
		// Recorded only when the last card is not a dummy and the document is still in publish
		// view after the command.
		if (!PublishViewUtilities.lastCardDummy)
			if (PublishViewUtilities.isCurrentDocPublishView()) {
				PublisherInsertNspireObject publisherInsert = new PublisherInsertNspireObject();
				PublishViewWrapper.AddPVDoubleGenericAction(publisherInsert);
			}

	}
}
