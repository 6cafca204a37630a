package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * The action to open a program file.
 */
public class ProgramEditorOpenAction  extends NspireAbstractAction {
	private static final long   serialVersionUID = -1;

	/**
	 * Ctor.
	 * 
	 * @param mApp The document app.
	 * @param actionKey The action key.
	 */
	public ProgramEditorOpenAction(ADocumentApplication mApp, String actionKey) {
		super(mApp, actionKey);
	}

	@Override
  public void actionPerformed(ActionEvent e) {
		// In publish view, select the card to insert at and activate its problem.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		// Make sure that CardViewer has keyboard focus to accept key events
		mDoc.getCardViewer().requestFocusInWindow();

		// Unlike the new and view actions, opening records no publish view insert afterwards.
		DoCommand(2200, 2210);
	}
}
