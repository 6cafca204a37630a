/*
 * Passes getCommand() and 2209 to DoCommand to insert into the active document, after giving the
 * card viewer keyboard focus. In publish view it first selects the insert card and activates its
 * problem, and afterwards records a publisher insert action. The default cursor is restored at the
 * end in every case.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertVernierDataQuestAction extends NspireAbstractAction {
	private static final long serialVersionUID = 6457580333333682395L;

	public InsertVernierDataQuestAction() {
		super();
	}

	/**
	 * Creates a new instance of InsertVernierDataQuestAction.
	 */
	public InsertVernierDataQuestAction(ADocumentApplication app, String actionKey) {
		super(app, actionKey, 2200);
	}


	public void actionPerformed(ActionEvent e) {

		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}

		mDoc.getCardViewer().requestFocusInWindow();
		DoCommand(getCommand(), 2209);

		// Both conditions must hold, so no publisher insert is recorded while lastCardDummy is
		// set, even in publish view.
		if (!PublishViewUtilities.lastCardDummy)
			if (PublishViewUtilities.isCurrentDocPublishView()) {
				PublisherInsertNspireObject publisherInsert = new PublisherInsertNspireObject();
				PublishViewWrapper.AddPVDoubleGenericAction(publisherInsert);
			}

        // Restore the default cursor
        mApp.getParentApp().setDefaultCursor();
	}
}
