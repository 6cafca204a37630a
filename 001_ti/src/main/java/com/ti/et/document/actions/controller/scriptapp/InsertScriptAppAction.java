package com.ti.et.document.actions.controller.scriptapp;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * An action that provides a Lua scripting app in a doc window.
 */
public class InsertScriptAppAction extends NspireAbstractAction {
	private static final long serialVersionUID = -1;

	/**
	 * Ctor.
	 * 
	 * @param mApp The document app.
	 * @param actionKey The action key.
	 */
	public InsertScriptAppAction(ADocumentApplication mApp, String actionKey) {
		super(mApp, actionKey);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// In publish view, select the card to insert at and activate its problem.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		// Make sure that CardViewer has keyboard focus.
		mDoc.getCardViewer().requestFocusInWindow();
		
		// The script app is inserted before the IDE instance is looked up, so the tab opens for
		// the new script.
		DoCommand(2200, 2208);

		// Reuses the existing IDE instance; one is created only when none exists yet.
		LuaIdeApplication finalApp = LuaIdeApplication.getInstance();
		if (finalApp == null) {
			finalApp = new LuaIdeApplication(mApp);
		}
		
        // Restore the default cursor
        mApp.getParentApp().setDefaultCursor();

		// Recorded only when the last card is not a dummy and the document is still in publish
		// view.
		if (!PublishViewUtilities.lastCardDummy)
			if (PublishViewUtilities.isCurrentDocPublishView()) {
				PublisherInsertNspireObject publisherInsert = new PublisherInsertNspireObject();
				PublishViewWrapper.AddPVDoubleGenericAction(publisherInsert);
			}

		// An effectively final copy is kept because the anonymous Runnable cannot capture the
		// reassigned variable.
		final LuaIdeApplication finalApp1 = finalApp;

		// Open the script tab once the pending events have run.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The IDE window is shown only when a tab for the current script was opened.
				if (finalApp1.openTabForCurrentScript(mWnd, true))
					finalApp1.setVisible(true);
			}
		});
	}
}
