/*
 * Menu action that, unless the modal manager consumes it, moves focus to the document's card
 * viewer and forwards a native event to the handheld's execution context. When the viewer already
 * had focus, handheld popups are dismissed first.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;

public class VariableLinkingAction extends NspireAbstractAction
{
	private static final long serialVersionUID = 2907435459861225037L;

	public VariableLinkingAction(ADocumentApplication app, String menuPath)
	{
		super(app, menuPath);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// When consumeAction reports true, the action stops here without touching focus or sending
		// the event.
		if (NspireModalManager.consumeAction())
			return;

		if (mDoc == null)
			return;

		// Checked before focus is requested below, so popups are dismissed only when the viewer
		// held focus at the time of the click.
		if (mDoc.getCardViewer().hasFocus())
			ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());

		mDoc.getCardViewer().requestFocusInWindow();
		// event id 500 is handled natively by the handheld
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(500));
	}
}
