/*
 * Tracks whether the native swap command is active. actionPerformed sends the swap command and
 * sets inSwapMode. cancelAction sends the cancel command and clears the flag, but only while the
 * flag is set.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class RearrangeWidgetAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(RearrangeWidgetAction.class.getSimpleName());
	private boolean inSwapMode = false;

	public RearrangeWidgetAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// When the modal manager consumes the action, no command is sent and the flag is left
		// unchanged.
		if (NspireModalManager.consumeAction())
			return;
		LOG.finest("Sending CMD_SWAP");
		mApp.getParentApp().setWaitCursor();
		// The command and the flag change happen under the same lock, so other code holding that
		// lock sees both together.
		synchronized (this) {
			DoCommand(2015, 0);
			inSwapMode = true;
		}
		mApp.getParentApp().setDefaultCursor();
		mWnd.getCardViewer().requestFocusInWindow();
	}

	public void cancelAction() {
		// The check reads the flag before taking the lock. When swap mode is off, cancelAction
		// does nothing.
		if (isInSwapMode()) {
			LOG.finest("Sending CMD_CANCEL_SWAP");
			mApp.getParentApp().setWaitCursor();
			synchronized (this) {
				DoCommand(2016, 0);
				inSwapMode = false;
			}
			mApp.getParentApp().setDefaultCursor();
		}
	}

	private boolean isInSwapMode() {
		return inSwapMode;
	}
}
